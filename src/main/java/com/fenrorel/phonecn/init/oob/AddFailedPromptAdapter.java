/*
 * RecyclerView adapter that lists the hints shown when adding a gateway fails. Each row shows one
 * AddGateWayPrompt. Its icon comes from the prompt, and its description is built from the prompt's
 * string resource. For the Wi-Fi and password prompts, the current SSID or password is inserted
 * into HTML-formatted text. Only the network prompt shows a check button, and that button calls
 * the OnCheckNetListener.
 */
package com.fenrorel.phonecn.init.oob;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseViewHolder;
import com.fenrorel.phonecn.init.oob.utils.AddGateWayPrompt;
import com.fenrorel.wifi.FTWifiHelper;

import java.util.List;

public class AddFailedPromptAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<AddGateWayPrompt> promptList;
    private Context context;
    private OnCheckNetListener listener;

    public AddFailedPromptAdapter(Context context) {
        this.context = context;
    }

    public void setPromptList(List<AddGateWayPrompt> data) {
        // Stores the caller's list reference and redraws every row; a null list yields zero rows
        // through getItemCount.
        promptList = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_add_gateway_fail_prompt, parent, false);
        return new PromptViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.loadData(position);
    }

    @Override
    public int getItemCount() {
        return promptList == null ? 0 : promptList.size();
    }

    public void setOnCheckNetListener(OnCheckNetListener listener) {
        this.listener = listener;
    }

    class PromptViewHolder extends BaseViewHolder {
        private ImageView ivIcon;
        private TextView tvDesc;
        private TextView tvCheck;

        public PromptViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View v) {
            ivIcon = v.findViewById(R.id.prompt_icon);
            tvDesc = v.findViewById(R.id.prompt_desc);
            tvCheck = v.findViewById(R.id.prompt_check);
        }

        @Override
        public void loadData(int position) {
            AddGateWayPrompt prompt = promptList.get(position);
            ivIcon.setImageResource(prompt.getResIcon());
            // Wi-Fi info is read again for every bound row, so the SSID and password reflect the
            // connection at bind time.
            FTWifiHelper wifiHelper = FTWifiHelper.getInstance(context);
            FTWifiHelper.FTWifiInfo wifi = wifiHelper.getFTWifiInfo();
            // Holders are recycled, so the check button and its listener are reset first;
            // otherwise a row that last showed CHECK_NET would keep its button.
            tvCheck.setVisibility(View.GONE);
            tvCheck.setOnClickListener(null);

            if (AddGateWayPrompt.CHECK_WIFI.equals(prompt)) {
                String ssid = wifi.getSSID();
                // The resource string takes the SSID as a format argument and is then parsed as
                // HTML for styling.
                tvDesc.setText(Html.fromHtml(context.getString(prompt.getResString(), ssid)));
            } else if (AddGateWayPrompt.CHECK_PWD.equals(prompt)) {
                String pwd = wifi.getPwd();
                tvDesc.setText(Html.fromHtml(context.getString(prompt.getResString(), pwd)));
            } else if (AddGateWayPrompt.CHECK_NET.equals(prompt)) {
                String string = context.getString(prompt.getResString());
                tvDesc.setText(string);
                tvCheck.setVisibility(View.VISIBLE);
                // setOnCheckNetListener must have been called before the user taps this button,
                // since the listener is used as is.
                tvCheck.setOnClickListener(v -> listener.onCheckNet());
            } else if (AddGateWayPrompt.CHECK_GATEWAY.equals(prompt)) {
                tvDesc.setText(Html.fromHtml(context.getString(prompt.getResString())));
            } else if (AddGateWayPrompt.STEP_ONE.equals(prompt)
                    || AddGateWayPrompt.STEP_TWO.equals(prompt)
                    || AddGateWayPrompt.STEP_THREE.equals(prompt)) {
                // The resource id is passed straight to setText(int), so these rows show plain
                // text with no formatting argument.
                tvDesc.setText(prompt.getResString());
            } else {
                tvDesc.setText(prompt.getResString());

            }
        }
    }

    public interface OnCheckNetListener {
        void onCheckNet();
    }
}
