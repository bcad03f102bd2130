/*
 * Shows the cameras held in the activity-scoped CameraViewModel as a vertical list of previews,
 * with a floor spinner above it. onCreate reads the list, so the hosting activity must set it
 * before this fragment is created. onViewCreated builds the spinner adapter and list adapter and
 * then fills the spinner with floor labels; choosing a floor replaces the list's data with the
 * filtered cameras. Tapping a row checks the network and CPU ABI, points P2P at that camera's ptop
 * uid and opens CameraActivity with the entity.
 */
package com.fenrorel.phonecn.mainpage.monitor.camera;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.camera.CameraActivity;
import com.fenrorel.phonecn.activity.camera.ThumbnailTools;
import com.fenrorel.phonecn.dialog.DevicesNotSupportPlayVideoDialog;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingFragment;
import com.fenrorel.phonecn.utils.DimenUtils;
import com.fenrorel.phonecn.utils.Md5Util;
import com.fenrorel.phonecn.utils.NetworkUtils;
import com.fenrorel.phonecn.widget.OomiSpinner;
import com.fenrorel.phonecn.widget.OomiSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CameraListFragment extends BaseSettingFragment {
    public static final String BS_TAG = "CameraList";

    private OomiSpinnerAdapter<String> oomiSpinnerAdapter;
    private CameraAdapter cameraAdapter;
    private RecyclerView rvCameras;
    private OomiSpinner spinner;
    private List<CameraEntity> cameras;

    public static CameraListFragment newInstance() {
        Bundle arguments = new Bundle();
        CameraListFragment fragment = new CameraListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to getActivity() returns the same ViewModel instance that CameraManagerActivity
        // filled; a fragment-scoped provider would give a separate, empty one.
        CameraViewModel model =
                ViewModelProviders.of(getActivity()).get(CameraViewModel.class);
        cameras = model.getCameras();
        // The list is null when the intent had no extra; an empty list then makes the spinner show
        // only the "all" entry.
        if (cameras == null) {
            cameras = new ArrayList<>();
        }
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_camera_list, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvCameras = view.findViewById(R.id.rv_camera);
        spinner = view.findViewById(R.id.spinner_oomi);
        // The callback uses cameraAdapter, which is assigned a few lines below, so a selection
        // must not be delivered before that assignment.
        oomiSpinnerAdapter = new OomiSpinnerAdapter<String>() {
            @Override
            public void onItemSelected(String item, int index) {
                // With index 0 the adapter receives the shared cameras list itself, not a filtered
                // copy.
                cameraAdapter.setNewData(CameraEntityConverter.filterByFloor(cameras, item, index));
            }

            @Override
            public String convert(String item) {
                return item;
            }
        };
        spinner.setOomiSpinnerAdapter(oomiSpinnerAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvCameras.setLayoutManager(layoutManager);
        cameraAdapter = new CameraAdapter(R.layout.layout_camera_preview);
        rvCameras.setAdapter(cameraAdapter);
        // position indexes the adapter's current, possibly filtered, data rather than cameras.
        cameraAdapter.setOnItemClickListener((adapter, view1, position) -> {
            navigateToCamera(cameraAdapter.getItem(position));
        });
        DividerItemDecoration itemDecoration = new DividerItemDecoration(rvCameras.getContext(), DividerItemDecoration.VERTICAL) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 最后一行不加底部间距
                if (parent.getChildAdapterPosition(view) + 1 != parent.getAdapter().getItemCount()) {
                    // Every row but the last gets a 16dp bottom gap on top of the divider's
                    // offset. Example: with 3 items, positions 0 and 1 get the gap and position 2
                    // does not.
                    outRect.bottom = DimenUtils.dp2px(rvCameras.getContext(), 16);
                }
            }
        };
        rvCameras.addItemDecoration(itemDecoration);
        // Must run after oomiSpinnerAdapter is created, because it adds the floor labels to it.
        initCameraDate();
    }

    /**
     * The network check comes first, then the ABI check: only "armeabi-v7a" and "armeabi" go on to
     * open the camera, and any other ABI gets the not-supported dialog. The P2P target is set
     * before the activity starts.
     */
    private void navigateToCamera(CameraEntity cameraEntity) {
        //查看网络状态
        if (!NetworkUtils.isNetworkConnected()) {
            showError(getString(R.string.check_network));
            return;
        }
        String cupAbi = Build.CPU_ABI;
        if (!"armeabi-v7a".equals(cupAbi) && !"armeabi".equals(cupAbi)) {
            new DevicesNotSupportPlayVideoDialog().show(getChildFragmentManager(), "");
        } else {
            changeDefaultP2P(cameraEntity.getPtopUid());
            Intent intent = new Intent(mActivity, CameraActivity.class);
            intent.putExtra("CAMERA_INFO", cameraEntity);
            startActivity(intent);
        }
    }

    /**
     * Sets process-wide P2P values: the camera's ptop uid as the ID, and as the user the MD5 of
     * the logged-in account id's decimal string, so the same account always gives the same user
     * value.
     */
    private void changeDefaultP2P(String ptopUid) {
        FTLinkManagers.setP2PID(ptopUid);                                                   //修改默认P2P服务ID
        FTLinkManagers.setP2PUser(Md5Util.getMD5(String.valueOf(AccountDOImpl.getLoginAccountAccountId())));
    }

    private void initCameraDate() {
        List<String> floors = CameraEntityConverter.cameraGroupByFloor(cameras);
        oomiSpinnerAdapter.addData(floors);
    }

    /**
     * Each row is stretched to full screen width at the 1920:1440 ratio, labelled "floor room",
     * and shows the cached thumbnail for the device uuid, or a default image when there is none.
     */
    public static class CameraAdapter extends BaseQuickAdapter<CameraEntity, BaseViewHolder> {

        public CameraAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CameraEntity item) {
            PreviewInitializer.resizeLayoutFullWidth(helper.itemView, PreviewInitializer.VIDEO_1080_WIDTH, PreviewInitializer.VIDEO_1080_HEIGHT);
            helper.setText(R.id.tv_location, item.getFloorName() + " " + item.getRoomName());
            final Bitmap bitmap = ThumbnailTools.showImg(item.getDeviceUuid());
            if (bitmap != null) {
                helper.setImageBitmap(R.id.item_img_pic, bitmap);
            } else {
                helper.setImageResource(R.id.item_img_pic, R.mipmap.vedio_play_bg);
            }
        }
    }
}
