/*
 * Feeds the account ListView: each row shows a title, picked from a typed array of string
 * resources by the entry's proId, plus the entry's status text. The adapter reports zero rows
 * until setDetailInfoList supplies a list. Rows reuse their views through a ViewHolder stored in
 * the view tag.
 */
package com.fenrorel.phonecn.popumenu.setting.account;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

public class AccountAdapter extends BaseAdapter {

    private Context context;
    private TypedArray titleArray;
    /**
     * Null until set, and getCount treats null as zero rows. The caller's list is held by
     * reference, so later changes to it appear on the next redraw.
     */
    private List<UIPartConfigDetailInfo> detailInfoList;

    AccountAdapter(Context context, TypedArray titleArray) {
        this.context = context;
        this.titleArray = titleArray;
    }

    public void setDetailInfoList(List<UIPartConfigDetailInfo> detailInfoList) {
        this.detailInfoList = detailInfoList;
    }

    @Override
    public int getCount() {
        return detailInfoList == null ? 0 : detailInfoList.size();
    }

    @Override
    public UIPartConfigDetailInfo getItem(int position) {
        return detailInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UIPartConfigDetailInfo uiPartConfigDetailInfo = detailInfoList.get(position);
        // proId is 1-based against titleArray, so proId 3 reads index 2. Entry 7 shows only its
        // title, with a blank value and the view with id view hidden. Other entries show the
        // status value and make that view visible again, which matters because a recycled row may
        // have been hidden.
        if (uiPartConfigDetailInfo.getProId() == 7) {
            holder.tvProName.setText(titleArray.getResourceId(uiPartConfigDetailInfo.getProId() - 1, 0));
            holder.tvValue.setText("");
            holder.view.setVisibility(View.GONE);
        } else {
            holder.tvProName.setText(titleArray.getResourceId(uiPartConfigDetailInfo.getProId() - 1, 0));
            holder.tvValue.setText(uiPartConfigDetailInfo.getConfigValue().getStatusValue().getStatus());
            holder.view.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        private TextView tvProName;
        private TextView tvValue;
        private View view;

        ViewHolder(View itemView) {
            tvProName = (TextView) itemView.findViewById(R.id.account_proName);
            tvValue = (TextView) itemView.findViewById(R.id.account_value);
            view = itemView.findViewById(R.id.view);
        }
    }
}
