/*
 * Shows nearby Wi-Fi networks in a pull-to-refresh list and opens a connect screen for the network
 * the user taps. initWiFiView builds the view, sets the host activity's title and back listener,
 * and creates the helper and the child fragments. initData then fills the shared wifiList from the
 * last scan results and starts a new scan. Each refresh filters the helper's results, refills the
 * same wifiList object that the adapter holds, and notifies the adapter. A tap hands the matching
 * ScanResult to ConnectWiFiFragment.
 */
package com.fenrorel.phonecn.fragment;

import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.WiFiActivity;
import com.fenrorel.phonecn.adapter.WiFiAdapter;
import com.fenrorel.phonecn.base.BaseWiFiFragment;
import com.fenrorel.wifi.FTWifiHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class WiFiListFragment extends BaseWiFiFragment implements AdapterView.OnItemClickListener, WiFiActivity.OnWifiBackClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private WiFiAdapter wifiAdapter;
	private FTWifiHelper wifiHelper;
	/**
	 * One list instance is shared with the adapter, so refreshes clear and refill it rather than
	 * replace it.
	 */
	private List<ScanResult> wifiList;
	private PullToRefreshListView pullToRefreshListView;
	private ListView wifiListView;
	private ConnectWiFiFragment connectWiFiFragment;
	private ScanResult scanResult;
	private WiFiConnectionSuccessfulFragment successfulFragment;

	public void setCurrentScanResult(ScanResult scanResult)
	{
		this.scanResult = scanResult;
	}

	/**
	 * Any message this handler receives only makes the adapter redraw wifiList, on the thread that
	 * created the fragment.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			wifiAdapter.notifyDataSetChanged();
			wifiAdapter.notifyDataSetInvalidated();
		};
	};

	@Override
	protected View initWiFiView()
	{
		View wifiListView = View.inflate(mActivity, R.layout.fragment_wifi_list_layout, null);
		((WiFiActivity)mActivity).setWifiTitle(getString(R.string.wifi_ap_to_wifi_title));
		((WiFiActivity)mActivity).setOnWifiBackClickListener(this);

		pullToRefreshListView = (PullToRefreshListView)wifiListView.findViewById(R.id.oomi_wifi_list_view);
		// Only the pull-down gesture at the top of the list triggers onRefresh.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshListView.setOnRefreshListener(this);
		this.wifiListView = pullToRefreshListView.getRefreshableView();
		this.wifiListView.setOnItemClickListener(this);
		wifiHelper = FTWifiHelper.getInstance(mActivity);
		// Both child fragments are built once here and reused for every tap.
		connectWiFiFragment = new ConnectWiFiFragment();
		successfulFragment = new WiFiConnectionSuccessfulFragment();
		return wifiListView;
	}

	@Override
	protected void initData()
	{
		wifiList = new ArrayList<ScanResult>();
		wifiList.addAll(getFTWifiList(wifiHelper.getScanResults()));
		wifiAdapter = new WiFiAdapter(mActivity);
		wifiAdapter.setWifiList(wifiList);
		wifiListView.setAdapter(wifiAdapter);
		// The first fill uses whatever results the helper already holds, and this call then starts
		// a fresh scan and refills the list.
		refreshFTWiFiList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		scanResult = (ScanResult)parent.getAdapter().getItem(position);
		// position - 1 assumes one header row above the data rows, so the first network, at
		// position 1, maps to wifiList index 0.
		connectWiFiFragment.setScanResult(wifiList.get(position - 1));
		((WiFiActivity)mActivity).replaceFragment(R.id.add_wifi_fragment, connectWiFiFragment);
	}

	@Override
	public void wifiBack()
	{
		mActivity.finish();
	}

	@Override
	public void onRefresh(final PullToRefreshBase<ListView> pullToRefreshBase)
	{
		refreshFTWiFiList();
		// The refresh indicator closes after a fixed 1000 ms, without waiting for new scan
		// results.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run()
			{
				pullToRefreshBase.onRefreshComplete();
			}
		}, 1000);

	}

	/**
	 * 获取Wi-Fi 列表
	 *
	 * @param scanResults
	 * @return
	 */
	private List<ScanResult> getFTWifiList(List<ScanResult> scanResults)
	{
		// Drops entries above 5000 MHz (the 5 GHz band) and entries with a blank SSID, editing the
		// given list in place and returning it. A null or empty list comes back unchanged.
		if (scanResults != null && scanResults.size() > 0)
		{
			// j counts the leng original entries while i follows the shrinking list. For
			// frequencies 2412, 5180 and 2437, the 5180 entry is removed at i = 1, i drops to 0
			// and then rises to 1, which now holds 2437.
			for (int i = 0, j = 0, leng = scanResults.size(); j < leng; i++, j++)
			{
				ScanResult result = scanResults.get(i);
				if (result.frequency > 5000 || result.SSID.equals(""))
				{
					scanResults.remove(i);
					i--;
				}
			}
		}
		return scanResults;
	}

	private void refreshFTWiFiList()
	{
		// startScan only requests a scan, and getScanResults returns the results the system
		// already has, so new networks may appear only on a later refresh.
		wifiHelper.startScan();
		List<ScanResult> list = getFTWifiList(wifiHelper.getScanResults());
		wifiList.clear();
		wifiList.addAll(list);
		wifiAdapter.setWifiList(wifiList);
		wifiAdapter.notifyDataSetChanged();
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				setConectedWiFiSSID();
			}
		}).start();
	}

	private void setConectedWiFiSSID()
	{
	}

}
