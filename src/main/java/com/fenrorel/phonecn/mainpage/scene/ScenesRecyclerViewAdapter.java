/*
 * Supplies a RecyclerView with square scene tiles sized so that three fit across the screen, each
 * showing a scene name and an icon chosen from a TypedArray by the scene's numeric image field.
 * The caller sets the list and icon array, then optionally registers one click listener. Each
 * bound tile forwards clicks to that listener with its scene and position.
 */
package com.fenrorel.phonecn.mainpage.scene;

import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.DimenUtils;
import com.fenrorel.phonecn.utils.UnitConversionUtils;

import java.util.List;

public class ScenesRecyclerViewAdapter extends RecyclerView.Adapter<ScenesRecyclerViewAdapter.ScenesViewHolder> {

    private List<SceneInfo> sceneInfoList;
    private TypedArray  sceneImage;
    private OnRvItemClickListener<SceneInfo> mListener;

    public void setSceneInfoList(List<SceneInfo> sceneInfoList) {
        this.sceneInfoList = sceneInfoList;
    }

    public void setSceneImage(TypedArray sceneImage) {
        this.sceneImage = sceneImage;
    }

    @NonNull
    @Override
    public ScenesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scenes_gridview_item_layout, parent, false);
        // The 8dp margin is converted to pixels for the current screen density.
        int margin = UnitConversionUtils.dip2px(parent.getContext(), 8);
        // Six margins are taken off, one on each side of the three columns: at density 2 the
        // margin is 16px, so a 1080px screen leaves 1080 - 96 = 984px.
        int parentRecyclerViewWidth = DimenUtils.getScreenWidthPx(parent.getContext()) - (margin * (3 * 2));
        // Continuing the example, 984 / 3 gives 328px per tile.
        int itemWidth = parentRecyclerViewWidth / 3;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Width and height are set to the same value to make the tile square; this relies on
        // inflating with the parent, which gives the item layout parameters.
        layoutParams.width = layoutParams.height = itemWidth;
        return new ScenesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ScenesViewHolder holder, int position) {
        // With a null list getItemCount returns 0, so binding happens only after a list is set.
        final SceneInfo sceneInfo = sceneInfoList.get(position);
        holder.scenesName.setText(sceneInfo.getName());
        int index = str2Int(sceneInfo.getImage());
        // Same index rule as the grid adapter: values outside 0 to length-1, such as 7 with 5
        // icons, fall back to the default icon.
        if (sceneImage.length() - 1 >= index && index >= 0) {
            holder.scenesIco.setImageResource(sceneImage.getResourceId(index, 0));
        } else {
            holder.scenesIco.setImageResource(R.mipmap.oomi_scenes_icon);
        }
        // The click listener is replaced on every bind, so a recycled holder reports the scene it
        // now shows, with the position it had when bound.
        holder.getItemView().setOnClickListener(v -> {
            // The listener is read at click time, so one registered after binding still receives
            // clicks.
            if (mListener != null) {
                mListener.onItemClick(holder.getItemView(), sceneInfo, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sceneInfoList != null ? sceneInfoList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(OnRvItemClickListener<SceneInfo> listener) {
        // Only the first listener is kept; later calls are ignored while one is set.
        if (mListener == null) {
            this.mListener = listener;
        }
    }

    public class ScenesViewHolder extends RecyclerView.ViewHolder {
        private TextView scenesName;
        private ImageView scenesIco;
        /**
         * Holds the same view that was passed to the base class.
         */
        private View itemView;

        public ScenesViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            scenesIco = itemView.findViewById(R.id.scenes_item_ico);
            scenesName = itemView.findViewById(R.id.scenes_item_name);

        }

        public View getItemView() {
            return itemView;
        }
    }

    /**
     * 自定义item点击事件接口
     *
     * @param <T>
     */
    public interface OnRvItemClickListener<T> {
        void onItemClick(View v, T t, int position);
    }

    //防止解析错误
    private int str2Int(String intStr) {
        // Returns 0 for null or non-numeric strings, so such scenes map to the first icon.
        int a = 0;
        try {
            a = Integer.parseInt(intStr);
        } catch (Exception e) {

        }
        return a;
    }
}
