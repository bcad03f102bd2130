/*
 * Displays scenes in a RecyclerView, each with an icon and a name, and outlines the row at
 * selectPosition with an orange-stroked background. The constructor resolves every icon resource
 * id from the scene_icon array once, and each scene's image id string then indexes into that
 * table. One click listener, the adapter itself, serves every item view: onBindViewHolder stores
 * the position as the view's tag, and onClick reads it back and passes it to
 * OnRecyclerViewItemClickListener. A click does not change selectPosition, so the caller updates
 * the highlight through setSelectPosition and then notifies the adapter.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

/**
 * RecyclerView Adapter 封装类
 *
 */
public class WallMoteSelectSceneAdapter extends  RecyclerView.Adapter<WallMoteSelectSceneAdapter.MyViewHolder> implements View.OnClickListener{

    private List<SceneInfo> mDatas;
    /**
     * -1 means no scene is selected, and every row then gets a white background.
     */
    private int selectPosition=-1;
    private Context context;
    private TypedArray sceneTypedArray;
    private int[] sceneIconIds;

    public WallMoteSelectSceneAdapter(Context context) {
        this.context=context;
        // Copies the ids into a plain int array so the typed array can be recycled straight away,
        // at the end of the constructor.
        sceneTypedArray = context.getResources().obtainTypedArray(R.array.scene_icon);
        sceneIconIds = new int[sceneTypedArray.length()];
        for (int i = 0; i < sceneIconIds.length; i++) {
            sceneIconIds[i] = sceneTypedArray.getResourceId(i, 0);
        }
        sceneTypedArray.recycle();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_wallmote_select_scene_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // The adapter is the click listener for every row. Which row was clicked is taken from the
        // tag set during bind.
        view.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // A null or empty list gives a count of 0, so bind is not normally reached for it. This
        // check also keeps the code below from indexing an empty list.
        if(mDatas!=null && mDatas.size()>0){

            // The tag must be refreshed on every bind, because a holder is reused at different
            // positions. The int is boxed here and cast back to Integer in onClick.
            holder.itemView.setTag(position);
            // With selectPosition 2, row 2 gets the orange-stroked shape and every other row
            // white. With -1, all rows are white.
            if(selectPosition!=-1){
                if(selectPosition==position){
                    holder.layout_icon.setBackgroundResource(R.drawable.shape_org_stroke_corners);
                }else{
                    holder.layout_icon.setBackgroundResource(R.color.white);
                }
            }else{
                holder.layout_icon.setBackgroundResource(R.color.white);
            }



            // A null image id falls back to "0", which is the first scene icon. The parsed number
            // is used directly as an array index, so it must be a decimal within the scene_icon
            // array's length.
            String iamgeId=mDatas.get(position).getImgId();
            if (iamgeId!=null){

            }else {
                iamgeId="0";
            }
            int icon_id = sceneIconIds[Integer.parseInt(iamgeId)];
            holder.sceneIcon.setImageResource(icon_id);
            holder.sceneName.setText(mDatas.get(position).getSceneName());
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null list and an empty list.
        if(mDatas!=null && mDatas.size()>0){
            return mDatas.size();
        }else{
            return 0;
        }


    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView sceneIcon;
        TextView sceneName;
        View layout_icon;
        public MyViewHolder(View view) {
            super(view);
            sceneIcon=(ImageView)view.findViewById(R.id.sceneIcon);
            sceneName=(TextView)view.findViewById(R.id.sceneName);
            layout_icon=view.findViewById(R.id.layout_icon);
        }
    }

    /**
     * Stores the reference only. Callers must notify the adapter after changing it.
     */
    public void setData(List<SceneInfo> mDatas)
    {
        this.mDatas = mDatas;

    }
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public void setOnItemClickListener(   OnRecyclerViewItemClickListener   listener )
    {
        this.mOnItemClickListener = listener;
    }
    /**
     * Only records the index. The rows' backgrounds change after the caller notifies the adapter
     * and rows are rebound.
     */
    public void setSelectPosition(int selectPosition){
        this.selectPosition=selectPosition;
    }
    public int getSelectPosition(){
        return selectPosition;
    }

    // 自定义 item 按钮的点击事件，该事件由使用者自己设定
    public    interface   OnRecyclerViewItemClickListener  {
        void    onItemClick( int index);
    }

    @Override
    public   void    onClick(View view ) {
        // Without a listener, clicks are ignored. With one, the listener gets the position tagged
        // during the last bind of this view.
        if  ( mOnItemClickListener !=  null )  {
            // 注意这里使用getTag方法获取数据
            mOnItemClickListener .onItemClick((Integer) view.getTag());

        }
    }
}
