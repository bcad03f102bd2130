/*
 * Shows the caller's room list in a popup so the user can pick one or ask to add a new one. The
 * constructor looks up the add button, the background view and the list right after the super
 * call, so those views must already exist by then. Picking a row or tapping add goes to the
 * callback and then closes the popup. A tap on the background only closes it.
 */
package com.dalraria.dialog.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalraria.adapter.EZRoomAdapter;
import com.dalraria.bean.LocationBean;
import com.ezopenlibrary.R;

import java.util.List;

public class EZSelectRoomPopup extends EZBasePopupWindow implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private List<LocationBean> locationBeans;
	private ChoseRoomCallBackimp choseRoomCallBackimp;

	public EZSelectRoomPopup(Activity context,
			List<LocationBean> data, ChoseRoomCallBackimp cb) {
		super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		locationBeans = data;
		choseRoomCallBackimp = cb;
		findViewById(R.id.tvAddRoom).setOnClickListener(this);
		findViewById(R.id.all_view).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listViewRoom);
		ezRoomAdapter = new EZRoomAdapter(context, data);
		listView.setAdapter(ezRoomAdapter);
		listView.setOnItemClickListener(this);

		// Dismissal is driven by the click listeners above: the background view, the add button or
		// a row.
		setDismissWhenTouchOuside(false);
		initData();
	}

	private void initData() {
		notificationRefish();
	}

	private ListView listView;
	private EZRoomAdapter ezRoomAdapter;

	/**
	 * Scrolls to the last room, for example position 4 when there are 5 rooms. An empty list
	 * passes -1.
	 */
	public void selectLast() {
		if (listView != null) {
			listView.setSelection(locationBeans.size() - 1);
		}
	}

	/**
	 * Redraws the list after its data changes. The null check covers calls made before the adapter
	 * is created.
	 */
	public void notificationRefish() {
		if (ezRoomAdapter != null)
			ezRoomAdapter.notifyDataSetChanged();
	}

	/**
	 * Creates the popup content view.
	 */
	@Override
	public View onCreatePopupView() {
		return createPopupById(R.layout.ez_add_camerar_room_layout);
	}

	@Override
	public void onClick(View v) {
		// Without a callback, tapping add does nothing and the popup stays open.
		if (v.getId() == R.id.tvAddRoom) {
			if (choseRoomCallBackimp != null) {
				choseRoomCallBackimp.addRoom();
				this.dismiss();
			}
		} else if (v.getId() == R.id.all_view) {
			this.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(choseRoomCallBackimp!=null){
			// The click position is used directly as the adapter index, since no header rows are
			// added to this list.
			LocationBean item = (LocationBean) ezRoomAdapter.getItem(position);
			choseRoomCallBackimp.choseRoomCallback(item);
			this.dismiss();
		}
	}

	/**
	 * No show animation, animated view or click-to-dismiss view is supplied; all three return
	 * null.
	 */
	@Override
	protected Animation initShowAnimation() {
		return null;
	}

	@Override
	public View getClickToDismissView() {
		return null;
	}

	@Override
	public View initAnimaView() {
		return null;
	}
}
