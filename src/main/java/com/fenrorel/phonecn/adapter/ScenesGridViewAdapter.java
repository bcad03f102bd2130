/*
 * Shows scenes in a grid of square cells, each one third of the screen width. Every cell has a
 * name, an icon and an animation view of the same size shifted up by that width. The icon comes
 * from a caller-supplied TypedArray, using the scene's imgId parsed as an index; indexes outside
 * the array fall back to a default icon. setData supplies the list and the array together, and
 * this adapter never recycles the array.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.DimenUtils;

import java.util.List;

public class ScenesGridViewAdapter extends BaseAdapter {

    private List<SceneInfo> sceneInfoList;
    private Context context;
    /**
     * Must be non-null whenever sceneInfoList is set, because getView calls length() on it.
     */
    private TypedArray sceneImage;

    public ScenesGridViewAdapter(Context context){
        this.context = context;
    }

    /**
     * Only stores the references; the grid redraws once the caller notifies the adapter.
     */
    public void setData(List<SceneInfo> sceneInfoList, TypedArray sceneImage){
        this.sceneInfoList = sceneInfoList;
        this.sceneImage = sceneImage;
    }

    @Override
    public int getCount() {
        if(sceneInfoList != null){
            return sceneInfoList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if(sceneInfoList != null){
            return sceneInfoList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class  ViewHolder{
        RelativeLayout sceneItem;
        ImageView scenesIco;
        TextView scenesName;
        ImageView animationView;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null){
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.scenes_gridview_item_layout,null);
            holder.sceneItem = (RelativeLayout) view.findViewById(R.id.scene_grid_view_item);
            holder.scenesIco = (ImageView)view.findViewById(R.id.scenes_item_ico);
            holder.scenesName = (TextView)view.findViewById(R.id.scenes_item_name);
            holder.animationView = (ImageView)view.findViewById(R.id.scene_view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // Integer division: a 1080 px screen gives 360 px cells, and so does a 1081 px screen.
        int gridViewWidth = DimenUtils.getScreenWidthPx(context)/3;
        // The helper's parameters are (height, width), but both values are equal here, so their
        // order does not matter.
        setItemWidht(gridViewWidth,gridViewWidth,holder.sceneItem);
        setAnimationParams(gridViewWidth,gridViewWidth,holder.animationView);

        if(sceneInfoList != null){
            holder.scenesName.setText(sceneInfoList.get(i).getSceneName());
            int index = str2Int(sceneInfoList.get(i).getImgId());
            // Valid indexes are 0 to length-1; an array of 8 accepts 0..7. A null or non-numeric
            // id parses to 0 and shows the first icon, not the default.
            if(sceneImage.length()-1>=index && index >=0){
                holder.scenesIco.setImageResource(sceneImage.getResourceId(index,0));
            }else{
                holder.scenesIco.setImageResource(R.mipmap.oomi_scenes_ico);
            }
        }
        return view;
    }

    /*
    *  设置scene item 的宽高
    * */
    private void setItemWidht(int height, int width, View view) {
        // The cast requires the item view's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();       //设置item的宽高
        params.height = height;
        params.width = width;
        view.setLayoutParams(params);
    }
    /*
    *  设置运行动画的的参数, 上边距为负的宽度
    * @param  width ，height
    * */
    private  void setAnimationParams(int width,int height,View view){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();       //设置动画的宽高
        params.width = width;
        params.height=height;
        // The negative margin lifts the view by one cell width; for a 360 px cell, topMargin
        // becomes -360.
        params.topMargin = -width;
        view.setLayoutParams(params);
    }


    /**
     * Returns the parsed value, or 0 when parsing fails; a null string also fails and gives 0.
     */
    private int str2Int(String str){
        int indexInt = 0;
        try {
            indexInt = Integer.parseInt(str);
        }catch (Exception e){
            return indexInt;
        }
        return indexInt;
    }
}
