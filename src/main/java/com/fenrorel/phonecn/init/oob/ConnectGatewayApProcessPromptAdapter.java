/*
 * RecyclerView adapter for the steps of joining the gateway's access point. Each row shows a
 * zero-prefixed index, a background image and a title. The CONNECT_GATEWAY_AP_STEP_3 row also
 * formats the gateway SSID into its title and shows the SSID on its own line.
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

import java.util.List;

public class ConnectGatewayApProcessPromptAdapter extends RecyclerView.Adapter<BaseViewHolder>
{
    private Context context;
    /**
     * Starts empty. setSSID does not refresh rows, so call it before setPromptList or rows already
     * bound keep the old SSID.
     */
    private String SSID = "";

    private List<AddGateWayPrompt> promptList;

    public ConnectGatewayApProcessPromptAdapter(Context context)
    {
        this.context = context;
    }

    public void setSSID(String SSID)
    {
        this.SSID = SSID;
    }

    public void setPromptList(List<AddGateWayPrompt> promptList)
    {
        this.promptList = promptList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_connect_gateway_ap_process, parent, false);

        return new PromptProcessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position)
    {
        holder.loadData(position);
    }

    @Override
    public int getItemCount()
    {
        return promptList == null ? 0 : promptList.size();
    }

    class PromptProcessViewHolder extends BaseViewHolder
    {
        private ImageView iv_bg_process;
        private TextView tv_ssid_title;
        private TextView tv_ssid_content;
        private TextView tv_index;

        public PromptProcessViewHolder(View itemView)
        {
            super(itemView);
        }

        @Override
        public void initView(View itemView)
        {
            iv_bg_process = itemView.findViewById(R.id.iv_bg_process);
            tv_ssid_title = itemView.findViewById(R.id.tv_ssid_title);
            tv_ssid_content = itemView.findViewById(R.id.tv_ssid_content);
            tv_index = itemView.findViewById(R.id.tv_index);
        }

        @Override
        public void loadData(int position)
        {
            AddGateWayPrompt prompt = promptList.get(position);
            // The index is built by prefixing "0" to the 1-based position, so position 0 shows
            // "01" and position 8 shows "09".
            String index = "0" + (position + 1);
            tv_index.setText(index);
            iv_bg_process.setImageResource(prompt.getResIcon());

            String content = context.getString(prompt.getResTitle());

            if (prompt == AddGateWayPrompt.CONNECT_GATEWAY_AP_STEP_3)
            {
                tv_ssid_content.setVisibility(View.VISIBLE);
                // For this step the title string is a format pattern that receives the SSID, and
                // the result is rendered as HTML.
                tv_ssid_title.setText(Html.fromHtml(String.format(content, SSID)));
                tv_ssid_content.setText(SSID);
            }
            else
            {
                tv_ssid_title.setText(content);
                // Holders are recycled, so the SSID line must be hidden again on every other row,
                // or a reused step-3 row would still show it.
                tv_ssid_content.setVisibility(View.GONE);
            }
        }
    }

}
