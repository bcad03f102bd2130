/*
 * Renders the steps of the gateway network check as a numbered list, one row per
 * GateWayCheckPrompt, each with an icon, a title and HTML-formatted content. setPromptList keeps a
 * reference to the caller's list, so a caller that later mutates that list must call
 * notifyDataSetChanged itself.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.network;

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

import java.util.List;

public class CheckGatewayProcessPromptAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<GateWayCheckPrompt> promptList;

    public CheckGatewayProcessPromptAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is stored by reference, not copied, and the whole list is refreshed.
     */
    public void setPromptList(List<GateWayCheckPrompt> datas) {
        this.promptList = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_check_gateway_process, parent, false);
        return new PromptProcessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.loadData(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return promptList == null ? 0 : promptList.size();
    }

    class PromptProcessViewHolder extends BaseViewHolder {

        private ImageView iv_process;
        private TextView tv_process_title;
        private TextView tv_process_content;

        public PromptProcessViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            iv_process = view.findViewById(R.id.iv_process);
            tv_process_title = view.findViewById(R.id.tv_process_title);
            tv_process_content = view.findViewById(R.id.tv_process_content);
        }

        @Override
        public void loadData(int position) {
            GateWayCheckPrompt item = promptList.get(position);
            iv_process.setImageResource(item.getResIcon());

            // The number is the position plus one placed directly before the title text: position
            // 0 gives "1" followed by the title string.
            String title = (position + 1) + context.getString(item.getResTitle());
            String content = context.getString(item.getResString());

            tv_process_title.setText(title);
            // The content string resource is parsed as HTML, so markup in it is rendered instead
            // of being shown as text.
            tv_process_content.setText(Html.fromHtml(content));
        }
    }
}
