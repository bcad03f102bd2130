/*
 * Shows UnitMessage rows in a ListView, each with a unit name plus either a switch or an
 * identification text. setData must be called before the list draws anything, because getCount and
 * getItem fall back to zero and null while no list is set, but getView reads the list directly.
 * Every row uses the unit_item_type_one layout, and the row's position alone decides which of the
 * two widgets is visible.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.bean.UnitMessage;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public class UnitsAdapter extends BaseAdapter {

    private Context context;

    private List<UnitMessage> list;

    private LayoutInflater mInflater;

    private final int UNITS_ITEM_TYPE_ONE = 0;

    private final int UNITS_ITEM_TYPE_TWO = 1;

    private final int TYPE_COUNT = 2;

    /**
     * Only the layout inflater is taken from the context. The list stays null until setData is
     * called.
     */
    public UnitsAdapter(Context context) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list reference as given. No notifyDataSetChanged is called here, so the
     * caller must notify the ListView after replacing the data.
     */
    public void setData(List<UnitMessage> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView can be drawn before setData without
        // calling getView.
        if (list != null) {
            LogUtil.getInstance().d("FTphone_log_key","  ==Size  -: "+list.size() );
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (list != null) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids do not stay stable when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position,
                        View convertView, ViewGroup parent) {
        // There is no null check here. This relies on getView being called only for positions
        // below getCount, which is zero while the list is null.
        UnitMessage unitMessage = list.get(position);
        LogUtil.getInstance().d("FTphone_log_key","  ==Size  : "+list.size() );
        final OneViewHolder oneViewHolder;
        // A new row view is inflated only when there is no recycled view. Its three children are
        // found once and kept in a holder tag, so recycled views skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.unit_item_type_one, null);
            oneViewHolder = new OneViewHolder();
            oneViewHolder.oneUnitName = (TextView) convertView
                    .findViewById(R.id.item_unit_name);
            oneViewHolder.unitButton = (SwitchButton) convertView
                    .findViewById(R.id.item_unit_btn);
            oneViewHolder.oneUnit = (TextView) convertView
                    .findViewById(R.id.item_unit_two);
            convertView.setTag(oneViewHolder);

        } else {

            oneViewHolder = (OneViewHolder) convertView.getTag();
        }
        // Both branches must run on every bind, because a recycled view from row 0 would otherwise
        // keep its switch. For example, position 0 shows the switch and hides the identification,
        // and position 3 does the reverse.
        if (position == 0) {
            oneViewHolder.unitButton.setVisibility(View.VISIBLE);
            oneViewHolder.oneUnit.setVisibility(View.GONE);
        } else {
            oneViewHolder.unitButton.setVisibility(View.GONE);
            oneViewHolder.oneUnit.setVisibility(View.VISIBLE);
        }
        oneViewHolder.oneUnitName.setText(unitMessage.getUnitName());
        oneViewHolder.oneUnitName.setText(unitMessage.getUnitName());
        oneViewHolder.oneUnit.setText(unitMessage.getUnitIdentification());
        return convertView;
    }

    class OneViewHolder {
        TextView oneUnitName;
        SwitchButton unitButton;
        TextView oneUnit;
    }
}
