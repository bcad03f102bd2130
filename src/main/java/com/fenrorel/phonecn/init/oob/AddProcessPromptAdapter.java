/*
 * RecyclerView adapter that lists the gateway-add steps, one row per AddGateWayPrompt with its
 * icon, a numbered title and HTML-rendered content. setPromptList replaces the whole list and
 * refreshes every row.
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

public class AddProcessPromptAdapter extends RecyclerView.Adapter<BaseViewHolder>
{
    private Context context;

    private List<AddGateWayPrompt> promptList;

    public AddProcessPromptAdapter(Context context)
    {
        this.context = context;
    }

    public void setPromptList(List<AddGateWayPrompt> promptList)
    {
        this.promptList = promptList;
        // Swapping the list invalidates every row, so a full refresh is used rather than per-item
        // notifications.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_gateway_process, parent, false);

        return new PromptProcessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position)
    {
        // Binding is delegated to the holder, which reads the prompt at this position from
        // promptList.
        holder.loadData(position);
    }

    @Override
    public int getItemCount()
    {
        // A null list reports zero rows, so the adapter can be attached before setPromptList is
        // called.
        return promptList == null ? 0 : promptList.size();
    }

    class PromptProcessViewHolder extends BaseViewHolder
    {
        private ImageView iv_process;
        private TextView tv_process_title;
        private TextView tv_process_content;

        public PromptProcessViewHolder(View itemView)
        {
            super(itemView);
        }

        @Override
        public void initView(View itemView)
        {
            iv_process = itemView.findViewById(R.id.iv_process);
            tv_process_title = itemView.findViewById(R.id.tv_process_title);
            tv_process_content = itemView.findViewById(R.id.tv_process_content);
        }

        @Override
        public void loadData(int position)
        {
            AddGateWayPrompt prompt = promptList.get(position);
            iv_process.setImageResource(prompt.getResIcon());

            // Titles are numbered from 1, so position 0 shows "1" followed by the title text.
            String title = (position + 1) + context.getString(prompt.getResTitle());
            String content = context.getString(prompt.getResString());

            tv_process_title.setText(title);
            // Content strings are parsed as HTML, so markup in the string resources renders as
            // formatting.
            tv_process_content.setText(Html.fromHtml(content));
        }
    }


}
