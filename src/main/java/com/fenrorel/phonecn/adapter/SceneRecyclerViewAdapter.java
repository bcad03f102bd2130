/*
 * Drives a RecyclerView from one raw list that mixes SceneGroupInfo headers and SceneInfo entries,
 * in display order. The view type is chosen per position with instanceof. Groups bind only their
 * name. Scenes bind a name, a shown-or-hidden indicator, right padding sized to the visible icons,
 * and an icon looked up in the scene_icon typed array. That array is obtained when the adapter is
 * created and recycled on detach from the RecyclerView, then obtained again on reattach. setData
 * only swaps the list reference.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.database.entities.SceneGroupInfo;
import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.phonecn.R;

import java.util.ArrayList;

public class SceneRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Every element that is not a SceneGroupInfo maps to this type, including any unexpected
     * object in the raw list.
     */
    private static final int Scene_TYPE = 1;
    public static final int SceneGroup_TYPE = 0;
    public static final int SceneGroupEdit_TYPE = 2;
    /**
     * Raw ArrayList holding SceneGroupInfo and SceneInfo objects; their order is the order on
     * screen.
     */
    private ArrayList mSceneAndGroupList;

    /**
     * Runs at construction, so FTManagers.context must already be set before the adapter is
     * created.
     */
    private TypedArray sceneIconTypedArray = FTManagers.context.getApplicationContext().getResources().obtainTypedArray(R.array.scene_icon);
    private Context context;
    private boolean isnoShowIcon2Visible;

    public SceneRecyclerViewAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Obtains the array again after a detach recycled it and set it to null, so the same
        // adapter can be attached again.
        if (sceneIconTypedArray == null) {
            sceneIconTypedArray = FTManagers.context.getApplicationContext().getResources().obtainTypedArray(R.array.scene_icon);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Setting the field to null after recycle keeps the released array from being used. If
        // binding then happens, the null access inside the try block lands in the catch and shows
        // the default icon.
        if (sceneIconTypedArray != null) {
            sceneIconTypedArray.recycle();
            sceneIconTypedArray = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mSceneAndGroupList.get(position) instanceof SceneGroupInfo) {
            return SceneGroup_TYPE;
        }else{
            return Scene_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //填充布局
        if (viewType == SceneGroup_TYPE ) {
            // Inflating with a null parent means the item root's XML layout_width and
            // layout_height are not resolved against the RecyclerView.
            View itemSceneGruopAll = View.inflate(context, R.layout.recyclerview_scenegroup_item, null);
            return new SceneGroupViewHolder(itemSceneGruopAll);
        }else{
            View itemScene = View.inflate(context, R.layout.recyclerview_scene_item, null);
            return new SceneViewHolder(itemScene);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Both the holder type and the element type are checked; if they disagree, the holder is
        // left as it was.
        if(holder instanceof SceneGroupViewHolder) {
            if (mSceneAndGroupList.get(position) instanceof SceneGroupInfo) {
                SceneGroupInfo sceneGroupInfo = (SceneGroupInfo) mSceneAndGroupList.get(position);
                ((SceneGroupViewHolder)holder).tv_scenegroup.setText(sceneGroupInfo.getSceneGroupName());
            }
        } else if (holder instanceof SceneViewHolder) {
            if (mSceneAndGroupList.get(position) instanceof SceneInfo) {
                SceneInfo sceneInfo = (SceneInfo) mSceneAndGroupList.get(position);
                ((SceneViewHolder)holder).sceneName.setText(sceneInfo.getSceneName());
                // Scenes not on the desktop show the "no show" image and hide the second icon;
                // scenes on the desktop show the other image and the second icon.
                if(!((SceneInfo) mSceneAndGroupList.get(position)).isOnDesktop()){
                    ((SceneViewHolder)holder).img_noshow.setImageResource(R.mipmap.scene_noshow_icon);
                    ((SceneViewHolder)holder).noShowIcon2.setVisibility(View.GONE);
                    // The field is only read by the padding step just below and is overwritten on
                    // every scene bind.
                    isnoShowIcon2Visible =false;
                }else{
                    ((SceneViewHolder)holder).img_noshow.setImageResource(R.mipmap.showicon);
                    ((SceneViewHolder)holder).noShowIcon2.setVisibility(View.VISIBLE);
                    isnoShowIcon2Visible =true;
                }

                // The right padding reserves space for the icons at the end of the row: 50 dp with
                // one icon, 90 dp with two. At density 2.0 that is 100 px or 180 px. At density
                // 1.5 the int cast gives 75 px or 135 px.
                if(!isnoShowIcon2Visible){
                    int dpValue = 50; // 目标值, dp的单位
                    float d = context.getApplicationContext().getResources().getDisplayMetrics().density;
                    int imgSize = (int)(dpValue * d);
                    ((SceneViewHolder)holder).sceneName.setPadding(0,0,imgSize,0);
                }else{
                    int dpValue = 90; // 目标值, dp的单位
                    float d = context.getApplicationContext().getResources().getDisplayMetrics().density;
                    int imgSize = (int)(dpValue * d);
                    ((SceneViewHolder)holder).sceneName.setPadding(0,0,imgSize,0);
                }
                                //从scene_icon数组里获取图片资源id
                if (sceneInfo.getImgId() != null) {
                    try {
                        // getImgId() is parsed as an index into scene_icon. A non-numeric id makes
                        // parseInt throw, and the catch then shows the default icon.
                        int imgId = sceneIconTypedArray.getResourceId(Integer.parseInt(sceneInfo.getImgId()), 0);
                        ((SceneViewHolder)holder).scene_icon.setImageResource(imgId);
                    } catch (Exception e) {
                        ((SceneViewHolder)holder).scene_icon.setImageResource(R.mipmap.scence_dog);
                        Log.e("Exception"," SceneRecyclerViewAdapter Exception");
                    }
                }else {
                    ((SceneViewHolder)holder).scene_icon.setImageResource(R.mipmap.scence_dog);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both report zero items.
        if (mSceneAndGroupList != null && !mSceneAndGroupList.isEmpty()) {
            return mSceneAndGroupList.size();
        } else {
            return 0;
        }
    }

    /**
     * Only replaces the reference; the caller must notify the adapter so the RecyclerView rebinds.
     */
    public void setData(ArrayList sceneAndGroupList) {
        this.mSceneAndGroupList = sceneAndGroupList;
    }

    public static class SceneViewHolder extends RecyclerView.ViewHolder {
        public TextView sceneName;
        public LinearLayout all_view,setting_framelayout;
        public RelativeLayout scene_item;
        public ImageView img_noshow,img_setting,scene_icon,noShowIcon2;

        public SceneViewHolder(View itemView) {
            super(itemView);
            sceneName = (TextView) itemView.findViewById(R.id.sceneName);
            all_view = (LinearLayout) itemView.findViewById(R.id.all_view);
            setting_framelayout = (LinearLayout) itemView.findViewById(R.id.setting_framelayout);
            scene_item = (RelativeLayout) itemView.findViewById(R.id.scene_item);
            img_noshow = (ImageView) itemView.findViewById(R.id.img_noshow);
            noShowIcon2=(ImageView) itemView.findViewById(R.id.noShowIcon2);
            img_setting = (ImageView) itemView.findViewById(R.id.img_setting);
            scene_icon = (ImageView) itemView.findViewById(R.id.scene_icon);
        }
    }



    public static class SceneGroupViewHolder extends RecyclerView.ViewHolder {
        TextView tv_scenegroup;

        public SceneGroupViewHolder(View itemView) {
            super(itemView);
            tv_scenegroup = (TextView) itemView.findViewById(R.id.tv_scenegroup);
        }
    }

}
