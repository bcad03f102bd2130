/*
 * Lists systems as Client entries by name. The rename icon is offered only on the entry whose
 * serial number matches the gateway serial from DeviceDatabaseImpl. That icon's tag holds the
 * Client itself, and clicks go to the RenameSystemListener when one is set. setClients and
 * setContext must both be called before the list is shown, because getCount and getView use them
 * without checks.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.bean.Client;

import java.util.List;

public class EditSystemsAdapter extends BaseAdapter implements View.OnClickListener {
    private List<Client> clients;
    private Context context;
    private RenameSystemListener renameSystemListener;

    public void setClients(List<Client> clients) {
        this.clients = clients;
    }


    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return clients.size();
    }

    @Override
    public Object getItem(int position) {
        return clients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EditSystemsViewHolder systemsViewHolder;
        if (convertView == null) {
            systemsViewHolder=new EditSystemsViewHolder();
            convertView= View.inflate(context, R.layout.item_edit_systems,null);
            systemsViewHolder.img_edit_system= (ImageView) convertView.findViewById(R.id.img_edit_system);
            systemsViewHolder.system_name= (TextView) convertView.findViewById(R.id.system_name);
            convertView.setTag(systemsViewHolder);
        } else {
            systemsViewHolder= (EditSystemsViewHolder) convertView.getTag();
        }
        //判断是当前网关是否是你现在连接到的网关，如果等就显示编辑图片，否则就隐藏编辑图片
        if (DeviceDatabaseImpl.getGatewaySn().equals(clients.get(position).getSn())){
            systemsViewHolder.img_edit_system.setVisibility(View.VISIBLE);
            // The Client object goes in the tag, so onClick needs no list lookup. The listener is
            // only attached on the matching row.
            systemsViewHolder.img_edit_system.setTag(clients.get(position));
            systemsViewHolder.img_edit_system.setOnClickListener(this);
        }else {
            // INVISIBLE keeps the icon's space. A reused view from the matching row keeps its tag
            // and listener but takes no clicks while invisible.
            systemsViewHolder.img_edit_system.setVisibility(View.INVISIBLE);
        }
        systemsViewHolder.system_name.setText(clients.get(position).getName());
        return convertView;
    }

    @Override
    public void onClick(View view) {
        Client client = (Client) view.getTag();
        // Clicks are ignored until a listener is set.
        if (renameSystemListener!=null){
            renameSystemListener.renameSystem(client);
        }
    }

    public void setRenameSystemListener(RenameSystemListener renameSystemListener) {
        this.renameSystemListener = renameSystemListener;
    }

    static class EditSystemsViewHolder{
        ImageView img_edit_system;
        TextView system_name;
    }

    public interface RenameSystemListener{
        void renameSystem(Client client);
    }
}
