/*
 * Shows scene groups and scenes in one RecyclerView from a single untyped list.
 * AllSceneInfoInGroup entries become group header rows, and all other entries use the scene row
 * layout. The constructor copies the scene icon resource ids once, and binding a scene uses its
 * image string as an index into that copy. Scene rows also switch the show and hide icons and the
 * name's right padding according to the scene's hidden value. Each row decides its divider by
 * looking at the entry after it.
 */
package com.fenrorel.phonecn.popumenu.scenes.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.ftnetworklibrary.linklevel.AllSceneInfoInGroup;
import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;
import com.fenrorel.phonecn.R;

import java.util.ArrayList;

public class SceneRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int SceneGroup_TYPE = 0;
    public static final int SceneGroupEdit_TYPE = 2;
    private static final int Scene_TYPE = 1;
    /**
     * Mixed list of AllSceneInfoInGroup headers and SceneInfo entries in display order, set
     * through setData.
     */
    private ArrayList mSceneAndGroupList;
    private TypedArray sceneIconTypedArray;
    private int[] sceneIconIds;
    private Context context;
    private boolean isnoShowIcon2Visible;

    public SceneRecyclerViewAdapter(Context context) {
        // The icon array is read through the application resources of FTManagers.context, not the
        // passed context. Each entry becomes a resource id, or 0 when it is not a resource
        // reference.
        sceneIconTypedArray = FTManagers.context.getApplicationContext().getResources().obtainTypedArray(R.array.scene_icon);
        sceneIconIds = new int[sceneIconTypedArray.length()];
        for (int i = 0; i < sceneIconIds.length; i++) {
            sceneIconIds[i] = sceneIconTypedArray.getResourceId(i, 0);
        }
        // The TypedArray is recycled once the ids are copied, so later lookups use only the int
        // array.
        sceneIconTypedArray.recycle();
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not an AllSceneInfoInGroup, including a SceneInfo, is laid out as a
        // scene row.
        if (mSceneAndGroupList.get(position) instanceof AllSceneInfoInGroup) {
            return SceneGroup_TYPE;
        }
        return Scene_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Group headers and scenes are inflated from separate layouts without a parent view.
        if (viewType == SceneGroup_TYPE) {
            View view = View.inflate(context, R.layout.item_scene_group, null);
            return new SceneGroupViewHolder(view);
        }
        View view = View.inflate(context, R.layout.recyclerview_scene_item, null);
        return new SceneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof SceneGroupViewHolder) {
            if (mSceneAndGroupList.get(position) instanceof AllSceneInfoInGroup) {
                AllSceneInfoInGroup sceneGroupInfo = (AllSceneInfoInGroup) mSceneAndGroupList.get(position);
                ((SceneGroupViewHolder) viewHolder).tv_scenegroup.setText(sceneGroupInfo.getName());
                // Under a group header, the divider shows when the header is last or is followed
                // by a scene. It is hidden when another header follows directly.
                if (position == mSceneAndGroupList.size() - 1) {
                    ((SceneGroupViewHolder) viewHolder).line.setVisibility(View.VISIBLE);
                } else if (mSceneAndGroupList.get(position + 1) instanceof SceneInfo) {
                    ((SceneGroupViewHolder) viewHolder).line.setVisibility(View.VISIBLE);
                } else {
                    ((SceneGroupViewHolder) viewHolder).line.setVisibility(View.INVISIBLE);
                }
            }
        } else if (viewHolder instanceof SceneViewHolder) {
            if (mSceneAndGroupList.get(position) instanceof SceneInfo) {
                SceneInfo sceneInfo = (SceneInfo) mSceneAndGroupList.get(position);
                ((SceneViewHolder) viewHolder).sceneName.setText(sceneInfo.getName());

                // A null or 0 hidden value shows scene_noshow_icon and hides noShowIcon2. Any other
                // value shows showicon together with noShowIcon2.
                if (sceneInfo.getHidden() == null || sceneInfo.getHidden().intValue() == 0) {
                    ((SceneViewHolder) viewHolder).img_noshow.setImageResource(R.mipmap.scene_noshow_icon);
                    ((SceneViewHolder) viewHolder).noShowIcon2.setVisibility(View.GONE);
                    isnoShowIcon2Visible = false;
                } else {
                    ((SceneViewHolder) viewHolder).img_noshow.setImageResource(R.mipmap.showicon);
                    ((SceneViewHolder) viewHolder).noShowIcon2.setVisibility(View.VISIBLE);
                    isnoShowIcon2Visible = true;
                }

                // The flag is a field, not kept per row; it is set above for every scene before
                // the padding is chosen.
                if (!isnoShowIcon2Visible) {
                    // The right padding is 50dp when noShowIcon2 is gone and 90dp when it is
                    // shown, converted with the display density. At density 2.0 that is 100 or 180
                    // px. intValue drops any fraction: at density 1.5, 50dp gives 75 px.
                    Float sceneNamePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getApplicationContext().getResources().getDisplayMetrics());
                    int sceneNamePaddingRight = sceneNamePadding.intValue();
                    ((SceneViewHolder) viewHolder).sceneName.setPadding(0, 0, sceneNamePaddingRight, 0);
                } else {
                    Float sceneNamePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getApplicationContext().getResources().getDisplayMetrics());
                    int sceneNamePaddingRight = sceneNamePadding.intValue();
                    ((SceneViewHolder) viewHolder).sceneName.setPadding(0, 0, sceneNamePaddingRight, 0);
                }

                if (sceneInfo.getImage() != null) {
                    try {
                        // The image string is an index into sceneIconIds, so "3" picks the fourth
                        // id. A non-numeric string throws NumberFormatException, and an index
                        // outside the array throws ArrayIndexOutOfBoundsException. Both fall to
                        // the catch and show scence_dog, as does a null image.
                        int sceneId = Integer.parseInt(sceneInfo.getImage());
                        int sceneIcon = sceneIconIds[sceneId];
                        ((SceneViewHolder) viewHolder).scene_icon.setImageResource(sceneIcon);
                    } catch (Exception e) {
                        ((SceneViewHolder) viewHolder).scene_icon.setImageResource(R.mipmap.scence_dog);
                        Log.e("Exception", " SceneRecyclerViewAdapter Exception");
                    }
                } else {
                    ((SceneViewHolder) viewHolder).scene_icon.setImageResource(R.mipmap.scence_dog);
                }

                // A scene row shows its divider only when another scene follows. It is hidden on
                // the last row and before a group header.
                if (position == mSceneAndGroupList.size() - 1) {
                    ((SceneViewHolder) viewHolder).line.setVisibility(View.INVISIBLE);
                } else if (mSceneAndGroupList.get(position + 1) instanceof SceneInfo) {
                    ((SceneViewHolder) viewHolder).line.setVisibility(View.VISIBLE);
                } else {
                    ((SceneViewHolder) viewHolder).line.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows, so binding never runs before setData.
        return mSceneAndGroupList == null || mSceneAndGroupList.isEmpty() ? 0 : mSceneAndGroupList.size();
    }

    /**
     * Only stores the reference; the caller notifies the adapter after setting or changing it.
     */
    public void setData(ArrayList sceneAndGroupList) {
        mSceneAndGroupList = sceneAndGroupList;
    }

    public static class SceneViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout all_view;
        public LinearLayout setting_framelayout;
        public ImageView scene_icon;
        public TextView sceneName;
        public ImageView img_noshow;
        public ImageView noShowIcon2;
        public ImageView img_setting;
        public View line;
        public RelativeLayout scene_item;

        public SceneViewHolder(View itemView) {
            super(itemView);
            sceneName = itemView.findViewById(R.id.sceneName);
            all_view = itemView.findViewById(R.id.all_view);
            setting_framelayout = itemView.findViewById(R.id.setting_framelayout);
            scene_item = itemView.findViewById(R.id.scene_item);
            img_noshow = itemView.findViewById(R.id.img_noshow);
            noShowIcon2 = itemView.findViewById(R.id.noShowIcon2);
            img_setting = itemView.findViewById(R.id.img_setting);
            scene_icon = itemView.findViewById(R.id.scene_icon);
            line = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Group header holder with the name text and the divider under it.
     */
    public static class SceneGroupViewHolder extends RecyclerView.ViewHolder {
        TextView tv_scenegroup;
        View line;

        public SceneGroupViewHolder(View itemView) {
            super(itemView);
            tv_scenegroup = itemView.findViewById(R.id.tv_scenegroup);
            line = itemView.findViewById(R.id.line);
        }
    }
}
