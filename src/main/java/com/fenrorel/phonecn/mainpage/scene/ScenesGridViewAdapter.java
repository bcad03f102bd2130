/*
 * Feeds a GridView with scene tiles, each showing a scene's name and an icon picked from a
 * TypedArray of drawable resources by the scene's numeric image field. The caller supplies the
 * scene list and the icon array through setters after construction. getView reuses recycled cells
 * through a holder kept in the view tag. Two private helpers resize a view through RelativeLayout
 * parameters.
 */
package com.fenrorel.phonecn.mainpage.scene;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

/**
 * 历史逻辑 不再使用
 */
@Deprecated
public class ScenesGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<SceneInfo> sceneInfoList;
    private TypedArray sceneImage;

    public ScenesGridViewAdapter(Context context) {
        this.context = context;
    }

    public void setSceneInfoList(List<SceneInfo> sceneInfoList) {
        this.sceneInfoList = sceneInfoList;
    }

    public void setSceneImage(TypedArray sceneImage) {
        this.sceneImage = sceneImage;
    }

    @Override
    public int getCount() {
        // With no list set the count is 0, so the grid draws nothing until data is supplied.
        return sceneInfoList != null ? sceneInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return sceneInfoList != null ? sceneInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when no recycled view is offered, and its holder is stored in
        // the tag so the findViewById lookups run once per cell.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.scenes_gridview_item_layout, null);
            holder.scenesIco = (ImageView) convertView.findViewById(R.id.scenes_item_ico);
            holder.scenesName = (TextView) convertView.findViewById(R.id.scenes_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon array must be set before data is bound, because the range check below calls
        // length() on it.
        if (sceneInfoList != null){
            holder.scenesName.setText(sceneInfoList.get(position).getName());
            int index = str2Int(sceneInfoList.get(position).getImage());
            // Valid indices run from 0 to length-1: with 5 icons and an image value of "7", index
            // 7 fails the check and the default icon is used. A non-numeric value parses to 0, so
            // it shows the first icon.
            if (sceneImage.length()-1>=index&&index>=0){
                holder.scenesIco.setImageResource(sceneImage.getResourceId(index,0));
            }else{
                holder.scenesIco.setImageResource(R.mipmap.oomi_scenes_icon);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView scenesName;
        ImageView scenesIco;
        RelativeLayout sceneItem;
        ImageView animationView;
    }

    //动画效果
    private void setAnimationParams(int width,int height,View view){
        // The cast requires the view to sit in a RelativeLayout; a top margin of minus the width
        // shifts the view up by its own width.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        params.topMargin = -width;
        view.setLayoutParams(params);
    }

    //设置item宽高
    private void setItemWidht(int height, int width, View view){
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)view.getLayoutParams();
        params1.height = height;
        params1.width = width;
        view.setLayoutParams(params1);
    }

    //防止解析错误
    private int str2Int(String intStr){
        // Returns 0 when parsing fails, including on null input, so bad image values never throw
        // out of getView.
        int a = 0;
        try {
            a = Integer.parseInt(intStr);
        }catch (Exception e){

        }
        return a;
    }
}
