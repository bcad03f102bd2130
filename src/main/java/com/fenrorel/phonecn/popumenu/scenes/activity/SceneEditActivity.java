/*
 * Lets the user edit a scene's ordered list of actions, with available actions on the left and the
 * scene's chosen actions on the right. initData loads the scene detail and the action catalogue
 * together; the results fill createSceneDetail and actionListDetailInfo, which every later step
 * reads. Tapping a left item appends to createSceneDetail's list, dragging reorders or removes
 * entries, and a broadcast patches edited action content into that same list. Each change
 * refreshes the adapters and sets shouldSave, which makes leaving ask before closing. The local
 * switch filters the left list by gateway, and save, test and revert each send the current detail
 * through SceneRequestUtil.
 */
package com.fenrorel.phonecn.popumenu.scenes.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.drag.DragInfo;
import com.fenrorel.drag.DragRecyclerStatusHelper;
import com.fenrorel.drag.DragStatusHelper;
import com.fenrorel.ftnetworklibrary.linklevel.ActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ActionListDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.CreateSceneDetail;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneAndActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;
import com.fenrorel.ftnetworklibrary.util.DefaultCompletableObserver;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.OomiOneOptionsDialog;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.listener.RecyclerItemClickListener;
import com.fenrorel.phonecn.mainpage.arm.ItemDecorationDivider20pix;
import com.fenrorel.phonecn.popumenu.automation.iqedit.DeviceWidgetDialog;
import com.fenrorel.phonecn.popumenu.automation.iqedit.EditLeftAdapter;
import com.fenrorel.phonecn.popumenu.automation.iqedit.model.LeftEditConvertData;
import com.fenrorel.phonecn.popumenu.automation.iqedit.util.EditItemViewTypeUtil;
import com.fenrorel.phonecn.popumenu.automation.iqedit.util.IQEditConvertFactory;
import com.fenrorel.phonecn.popumenu.scenes.adapter.SceneEditRightAdapter;
import com.fenrorel.phonecn.popumenu.scenes.util.SceneRequestUtil;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.fenrorel.phonecn.view.IQOrSceneSlidingMenu;
import com.dalraria.ui.OomiToast;
import com.kyleduo.switchbutton.SwitchButton;
import com.fenrorel.utils.DeviceUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.fenrorel.api.FTP2PApi;

/**
 * Acts as its own click, switch, sliding-menu and right-adapter listener, so all user input lands
 * in the methods below.
 */
public class SceneEditActivity extends BaseActivity implements View.OnClickListener, IQOrSceneSlidingMenu.OnHorizontalScrollListener, CompoundButton.OnCheckedChangeListener, SceneEditRightAdapter.OnWidgetControlListener{

    private SwitchButton sbLocal;
    /**
     * The left rows currently shown after filtering by local status; click positions index into
     * this list, so it must stay in step with what editLeftAdapter holds.
     */
    private List<LeftEditConvertData> leftListByLocalStatus = new ArrayList<>();
    private ConstraintLayout layoutLocal;
    private IQOrSceneSlidingMenu slidingMenu;
    private EditLeftAdapter editLeftAdapter;
    private SceneEditRightAdapter editRightAdapter;
    private ConstraintLayout layoutDelete;
    private Group groupContent, groupEmpty;
    private SceneInfo sceneInfo;
    /**
     * originalStatus keeps the localization value as loaded, and localStatus holds the switch's
     * current value; comparing the two decides whether toggling alone makes the scene need saving.
     */
    private int localStatus, originalStatus;
    /**
     * Null until the first load succeeds; methods that act on the scene return early while it is
     * null.
     */
    private CreateSceneDetail createSceneDetail;
    private ActionListDetailInfo actionListDetailInfo;
    /**
     * Gateway key used to filter the left list when local mode is on; hasDifFlag overwrites it
     * when exactly one gateway is found.
     */
    private String filterKey;
    /**
     * isFinish records that the user asked to leave, so a later successful save also closes the
     * screen; shouldSave tracks unsaved edits.
     */
    private boolean isFinish = false, shouldSave = false;
    /**
     * Created on first use in navigateBack and then reused, so only one save prompt exists.
     */
    private OomiTwoOptionsDialog isSaveSceneDialog;
    /**
     * Only one of these two buttons is visible at a time; see changeTestRevertStatus.
     */
    private ImageView ivRevert, ivTest;
    private WidgetEditReceiver widgetEditReceiver = new WidgetEditReceiver();

    private static final int DIALOG_TYPE_CLOSE_LOCALE = 1;
    private static final int DIALOG_TYPE_OPEN_LOCALE_NONE = 2;
    private static final int DIALOG_TYPE_OPEN_LOCALE_MULTI = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_scene_layout);

        sceneInfo = ActivityIntent.getIntentData(this, SceneInfo.class);
        ivTest = findViewById(R.id.scene_edit_test);
        ivRevert = findViewById(R.id.scene_edit_revert);
        ivTest.setOnClickListener(this);
        ivRevert.setOnClickListener(this);
        findViewById(R.id.scene_edit_back).setOnClickListener(this);
        findViewById(R.id.scene_edit_save).setOnClickListener(this);

        slidingMenu = findViewById(R.id.sld_menu);
        slidingMenu.setOnHorizontalScrollListener(this);
        // Returning true consumes every touch on the sliding menu, so it cannot be dragged by hand
        // and only moves through toggle and closeMenu.
        slidingMenu.setOnTouchListener((v,s) -> true);

        groupEmpty = findViewById(R.id.group_empty);
        groupContent = findViewById(R.id.group_content);

        sbLocal = findViewById(R.id.sb_scene_local_switch);
        sbLocal.setOnCheckedChangeListener(this);
        layoutLocal = findViewById(R.id.scene_local_layout);

        layoutDelete = findViewById(R.id.scene_edit_delete);

        // On most devices the delete area starts hidden and only appears while an item is being
        // dragged.
        hideDeleteView();
        TextView titleView = findViewById(R.id.scene_edit_title);
        titleView.setText(sceneInfo.getName());
        TextView textView = findViewById(R.id.tv_click_tips);
        textView.setText(Html.fromHtml(getString(R.string.iq_add_trigger)));

        RecyclerView rlvLeft = findViewById(R.id.scene_rlv_left);
        RecyclerView rlvRight = findViewById(R.id.scene_rlv_right);
        ImageView ivQues = findViewById(R.id.iv_scene_ques);
        ImageView ivUnfold = findViewById(R.id.iv_unfold);
        findViewById(R.id.right_layout).setOnClickListener(this);
        ivUnfold.setOnClickListener(this);
        ivQues.setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_EDIT_SCENE_ACTION");
        // On API 33 and up, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(widgetEditReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(widgetEditReceiver, filter);
        }

        editLeftAdapter = new EditLeftAdapter(this);
        editRightAdapter = new SceneEditRightAdapter(this);
        editRightAdapter.setOnWidgetControlListener(this);

        rlvLeft.setLayoutManager(new LinearLayoutManager(this));
        rlvLeft.setAdapter(editLeftAdapter);
        rlvRight.setLayoutManager(new LinearLayoutManager(this));
        rlvRight.setAdapter(editRightAdapter);
        rlvRight.addItemDecoration(new ItemDecorationDivider20pix());
        // Loading starts before the touch and drag listeners below are attached; the listeners
        // read createSceneDetail, which stays null until the load delivers.
        initData();

        rlvLeft.addOnItemTouchListener(new RecyclerItemClickListener(this, rlvLeft, new RecyclerItemClickListener.DefaultOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LeftEditConvertData leftEditConvertData = leftListByLocalStatus.get(position);
                // location and text rows are not selectable actions
                if (leftEditConvertData.getViewType() == LeftEditConvertData.VIEW_TYPE_LOCATION || leftEditConvertData.getViewType() == LeftEditConvertData.VIEW_TYPE_TEXT) {
                    return;
                }
                // Converts the tapped row into an action bound to this scene; a null result means
                // the row cannot become an action and the tap is ignored.
                IqAndActionInfo actionInfo = (IqAndActionInfo) IQEditConvertFactory.createActionInfo(leftEditConvertData, EditItemViewTypeUtil.TAB_ACTION, sceneInfo.getSceneId(), true);
                if (actionInfo == null) {
                    return;
                }
                SceneAndActionInfo sceneAndActionInfo = IQEditConvertFactory.getSceneAndActionInfo(actionInfo);
                List<SceneAndActionInfo> list = createSceneDetail.getList();
                // Operation type 9 is the kind hasAlertWidget looks for, so the scene may hold at
                // most one such action; a second one is refused with a toast and the list is left
                // unchanged.
                if (actionInfo.getOperationType().equals(9) && hasAlertWidget(list)) {
                    OomiToast.showOomiToast(getString(R.string.scene_add_alert_limit));
                    return;
                }
                // Order is one-based and set before the add, so with two actions already present
                // the new one gets order 3.
                actionInfo.setOrder(list.size() + 1);
                list.add(sceneAndActionInfo);
                updateRightView();
                rlvRight.smoothScrollToPosition(list.size());
                closeMenu();
                shouldSave = true;
                // Opens the widget dialog right away so the user can configure the action they
                // just added.
                showH5Dialog(sceneAndActionInfo);
            }
        }));

        // Handles drags inside the right list, using the same list that createSceneDetail owns.
        DragRecyclerStatusHelper helper = DragRecyclerStatusHelper.newInstance();
        helper.setRecyclerView(rlvRight, editRightAdapter);
        helper.setOnDragRecyclerViewStatusListener(new DragRecyclerStatusHelper.DragRecyclerViewStatusListener<SceneAndActionInfo>() {

            @Override
            public void onDragStart(RecyclerView view, DragEvent event, int position, DragInfo<SceneAndActionInfo> info) {
                // The dragged entry is taken out of the list as soon as the drag starts. It is
                // only put back by the two reinsert callbacks below, so if neither runs the entry
                // stays removed, and that is how a drop outside the list deletes it.
                showDeleteView();
                createSceneDetail.getList().remove(position);
                updateRightView();
                // Set at drag start, so even a drag that ends in the same place marks the scene as
                // changed.
                shouldSave = true;
            }

            @Override
            public void onDragInsideEnded(RecyclerView view, DragEvent event, int position, DragInfo<SceneAndActionInfo> info) {
                // A drop inside the list puts the entry back at the drop position, which is how
                // reordering happens.
                createSceneDetail.getList().add(position, info.getInfo());
                updateRightView();
            }

            @Override
            public void onDragOutsideEndedNeedReset(RecyclerView view, DragEvent event, int position, DragInfo<SceneAndActionInfo> info) {
                // A drop outside the list that needs a reset puts the entry back at the position
                // the drag reports.
                createSceneDetail.getList().add(position, info.getInfo());
                updateRightView();
            }

            @Override
            public void onDragEnded(RecyclerView view, DragEvent event, DragInfo<SceneAndActionInfo> info) {
                // Runs at the end of every drag to hide the delete area again and redraw the list.
                hideDeleteView();
                updateRightView();
            }
        });

        // Makes the delete area a drag target; its enter and exit callbacks do nothing, so removal
        // relies entirely on the list callbacks above.
        DragStatusHelper dragStatusHelper = DragStatusHelper.newInstance();
        dragStatusHelper.setDragStatusView(layoutDelete);
        dragStatusHelper.setOnDragStatusListener(new DragStatusHelper.DragStatusListener<SceneAndActionInfo>() {

            @Override
            public void onDragEntered(View view, DragEvent event, DragInfo<SceneAndActionInfo> iqAndActionInfoDragInfo) {
            }

            @Override
            public void onDragExited(View view, DragEvent event, DragInfo<SceneAndActionInfo> iqAndActionInfoDragInfo) {
            }

        });
    }

    private void showDeleteView() {
        layoutDelete.setVisibility(View.VISIBLE);
    }

    private void hideDeleteView() {
        // On Samsung devices the delete area stays visible all the time instead of being hidden
        // between drags.
        if (DeviceUtils.isSamsung())
            layoutDelete.setVisibility(View.VISIBLE);
        else
            layoutDelete.setVisibility(View.GONE);
    }

    private void initData() {
        // Shows the loading dialog on subscribe and hides it in doFinally, so it is dismissed
        // after success or error alike. The disposable is tied to the activity's lifetime.
        SceneRequestUtil.getActionAndScene(this, sceneInfo)
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<SceneRequestUtil.ActionAndScene>() {
            @Override
            public void onCustomSubscribe(Disposable d) {
                super.onCustomSubscribe(d);
                DialogUtils.getInstance().showOomiDialog(SceneEditActivity.this);
                addDisposableUtilDestroy(d);
            }

            @Override
            public void onCustomNext(SceneRequestUtil.ActionAndScene actionAndScene) {
                super.onCustomNext(actionAndScene);
                createSceneDetail = actionAndScene.getSceneDetail();
                actionListDetailInfo = actionAndScene.getActionListDetailInfo();
                // A missing localization GUID becomes an empty string, so filterKey is never null
                // when the left list is filtered.
                filterKey = TextUtils.isEmpty(createSceneDetail.getLocalizationGuid()) ? "" : createSceneDetail.getLocalizationGuid();
                // Sets the switch without firing onCheckedChanged, so loading does not count as a
                // user edit.
                initLocalStatus(createSceneDetail.getLocalization());
                // The left list must be built before the right one, because updateLeftView hands
                // the filtered rows to the right adapter as well.
                updateLeftView();
                updateRightView();
            }

            @Override
            public void onCustomError(Throwable e) {
                super.onCustomError(e);
                showError(e);
            }
        });
    }

    private void updateLeftView() {
        // Builds the full action catalogue and then filters it by localStatus and filterKey, so
        // flipping the switch changes which actions can be picked.
        List<LeftEditConvertData> leftList = IQEditConvertFactory.convertLeftList(this,EditItemViewTypeUtil.TAB_ACTION,actionListDetailInfo);
        leftListByLocalStatus = IQEditConvertFactory.getLeftListByLocalStatus(localStatus, filterKey, leftList);
        editLeftAdapter.setLeftEditDataList(leftListByLocalStatus);
        editRightAdapter.setLeftEditConvertDataList(leftListByLocalStatus);
        editLeftAdapter.notifyDataSetChanged();
    }

    private void updateRightView() {
        // Every change to createSceneDetail's list goes through here, which also switches between
        // the content view and the empty-state view.
        editRightAdapter.setCreateSceneDetail(createSceneDetail);
        editRightAdapter.notifyDataSetChanged();
        checkContentEmpty();
    }

    private void checkContentEmpty() {
        // Exactly one of the two view groups is shown: the empty hint when the right adapter has
        // no content, otherwise the list.
        if (editRightAdapter.isContentEmpty()) {
            groupContent.setVisibility(View.GONE);
            groupEmpty.setVisibility(View.VISIBLE);
        } else {
            groupContent.setVisibility(View.VISIBLE);
            groupEmpty.setVisibility(View.GONE);
        }
    }

    private void initLocalStatus(int localization) {
        // Both values start equal, so shouldSave only becomes true from the switch once the user
        // moves it away from the loaded value.
        originalStatus = localization;
        localStatus = localization;
        sbLocal.setCheckedNoEvent(ConstantUtils.TRUE_INT == localization);
    }

    /**
     * After a revert (true) the test button is shown and revert is hidden; after a test (false)
     * the revert button is shown and test is hidden.
     */
    public void changeTestRevertStatus(boolean inTest) {
        ivRevert.setVisibility(inTest ? View.GONE :View.VISIBLE);
        ivTest.setVisibility(!inTest ? View.GONE :View.VISIBLE);
    }

    private void closeMenu() {
        if (slidingMenu != null) {
            slidingMenu.closeMenu();
        }
    }

    /**
     * Walks the scene's actions and returns true as soon as one has operation type 9; an empty
     * list gives false.
     */
    private boolean hasAlertWidget(List<SceneAndActionInfo> list) {
        for (SceneAndActionInfo actionInfo : list) {
            if (9 == actionInfo.getOperationType().intValue()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back behaves the same as the back button: leave at once if nothing changed, otherwise
        // ask whether to save.
        isFinish = true;
        if (shouldSave) {
            navigateBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the action data that showH5Dialog stores, and removes the receiver registered in
        // onCreate.
        FTP2PApi.clearActionData();
        unregisterReceiver(widgetEditReceiver);
    }

    @Override
    public void HorizontalScrollListener(boolean isScroll, int translation) {
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Turning local mode on is only allowed when the scene uses exactly one gateway. Otherwise
        // the switch is put back off without firing this method again, and hasDifFlag has already
        // shown the explanation dialog.
        if (b && hasDifFlag()) {
            localStatus = 0;
            sbLocal.setCheckedNoEvent(false);
            return;
        }
        localStatus = b ? 1 : 0;
        // Once set, shouldSave stays true. For example, with originalStatus 0, switching on makes
        // localStatus 1 and shouldSave true, and switching off again leaves it true.
        shouldSave = shouldSave || originalStatus != localStatus;
        updateLeftView();
        updateRightView();
    }

    private boolean hasDifFlag() {
        // With no scene detail loaded yet, local mode cannot be enabled.
        if (createSceneDetail == null) {
            return true;
        }
        // With one gateway, for example, filterKey becomes that gateway's id and local mode may
        // turn on. With none or two or more, a tip dialog is shown and the switch is refused.
        String[] gatewayIds = IQEditConvertFactory.getGatewaysArray(createSceneDetail);
        if (gatewayIds.length == 0) {
            navigateDialog(DIALOG_TYPE_OPEN_LOCALE_NONE);
            return true;
        } else if (gatewayIds.length == 1) {
            filterKey = gatewayIds[0];
            return false;
        } else {
            navigateDialog(DIALOG_TYPE_OPEN_LOCALE_MULTI);
            return true;
        }
    }

    @Override
    public void onEditClick(int position) {
        // Called by the right adapter with the tapped row's position, which indexes
        // createSceneDetail's list directly.
        showH5Dialog(createSceneDetail.getList().get(position));
    }

    private void showH5Dialog(SceneAndActionInfo actionInfo) {
        DeviceWidgetDialog deviceWidgetDialog = new DeviceWidgetDialog();
        // Stores the action as JSON under its operation id before the dialog opens, so the dialog
        // can look it up; onDestroy clears this data.
        FTP2PApi.putActionData(actionInfo.getOperationId(), JsonUtils.toJson(actionInfo));
        deviceWidgetDialog.setTabIndex(3);
        deviceWidgetDialog.setSceneAndActionInfo(actionInfo);
        deviceWidgetDialog.show(getSupportFragmentManager(),null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scene_edit_back:
                // Same path as onBackPressed.
                isFinish = true;
                if (shouldSave) {
                    navigateBack();
                } else {
                    finish();
                }
                break;
            case R.id.scene_edit_revert:
                revertScene();
                break;
            case R.id.scene_edit_save:
                saveScene();
                break;
            case R.id.scene_edit_test:
                testScene();
                break;
            case R.id.right_layout:
                closeMenu();
                break;
            case R.id.iv_unfold:
                slidingMenu.toggle();
                break;
            case R.id.iv_scene_ques:
                navigateDialog(DIALOG_TYPE_CLOSE_LOCALE);
                break;
        }
    }

    private void revertScene() {
        // Does nothing until the scene detail has loaded; the same guard protects testScene and
        // saveScene.
        if (createSceneDetail == null) {
            return;
        }
        // Sends the scene together with the currently filtered left rows. On success the test
        // button comes back.
        SceneRequestUtil.revertScene(sceneInfo, leftListByLocalStatus, createSceneDetail)
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultCompletableObserver() {
                    @Override
                    protected void onStart(Disposable disposable) {
                        DialogUtils.getInstance().showOomiDialog(SceneEditActivity.this);
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    protected void onActionComplete() {
                        changeTestRevertStatus(true);
                    }

                    @Override
                    protected void onActionError(Throwable e) {
                        showError(e);
                    }
                });
    }

    private void testScene() {
        if (createSceneDetail == null) {
            return;
        }
        SceneRequestUtil.testScene(sceneInfo, createSceneDetail)
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultCompletableObserver() {
            @Override
            protected void onStart(Disposable disposable) {
                DialogUtils.getInstance().showOomiDialog(SceneEditActivity.this);
                addDisposableUtilDestroy(disposable);
            }

            @Override
            protected void onActionComplete() {
                // After a successful test run, a scene that contains an operation type 9 action
                // gets an extra toast.
                if (hasAlertWidget(createSceneDetail.getList())) {
                    OomiToast.showOomiToast(getString(R.string.alert_test_in_scene));
                }
                // A completed test shows the revert button in its place.
                changeTestRevertStatus(false);
            }

            @Override
            protected void onActionError(Throwable e) {
                showError(e);
            }
        });
    }

    private void saveScene() {
        if (createSceneDetail == null) {
            return;
        }
        String[] gatewayIds = IQEditConvertFactory.getGatewaysArray(createSceneDetail);
        // An empty scene, or one whose actions use no gateway, cannot be saved as local, so local
        // mode is forced off and the switch is synced silently before the upload.
        if (editRightAdapter.isContentEmpty() || gatewayIds.length == 0) {
            localStatus = 0;
            sbLocal.setCheckedNoEvent(ConstantUtils.TRUE_INT == localStatus);
        }
        // The switch value is copied into the detail here, just before sending, so it is never
        // stored by toggling alone.
        createSceneDetail.setLocalization(localStatus);
        SceneRequestUtil.updateSceneDetail(sceneInfo, createSceneDetail)
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultCompletableObserver() {
                    @Override
                    protected void onStart(Disposable disposable) {
                        DialogUtils.getInstance().showOomiDialog(SceneEditActivity.this);
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    protected void onActionComplete() {
                        OomiToast.showOomiToast(SceneEditActivity.this, getString(R.string.save_success));
                        // Clears the unsaved flag first so a back press after this save leaves
                        // without asking again.
                        shouldSave = false;
                        updateRightView();
                        updateLeftView();
                        // If the save came from the leave prompt, isFinish is already true and the
                        // screen closes once the save succeeds; a failed save leaves it open.
                        if (isFinish) {
                            finish();
                        }
                    }

                    @Override
                    protected void onActionError(Throwable e) {
                        showError(e);
                    }
                });
    }

    private void navigateDialog(int type) {
        // A fresh dialog is made on each call, filled with the tip text for the given type; an
        // unknown type shows it with no text set.
        OomiOneOptionsDialog oomiOneOptionsDialog = new OomiOneOptionsDialog();
        switch (type) {
            case DIALOG_TYPE_CLOSE_LOCALE:
                oomiOneOptionsDialog.setViewData(getString(R.string.tip), getString(R.string.close_locale));
                break;
            case DIALOG_TYPE_OPEN_LOCALE_NONE:
                oomiOneOptionsDialog.setViewData(getString(R.string.tip), getString(R.string.open_locale_none));
                break;
            case DIALOG_TYPE_OPEN_LOCALE_MULTI:
                oomiOneOptionsDialog.setViewData(getString(R.string.tip), getString(R.string.open_locale_multi));
                break;
            default:
                break;
        }
        if (!oomiOneOptionsDialog.isVisible()) {
            oomiOneOptionsDialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Left choice closes without saving; right choice calls saveScene, and because isFinish was
     * set first, a successful save then closes the screen.
     */
    private void navigateBack() {
        if (isSaveSceneDialog == null) {
            isSaveSceneDialog = new OomiTwoOptionsDialog();
            isSaveSceneDialog.setViewData("", getString(R.string.scene_save_hint_title));
            isSaveSceneDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {
                    finish();
                }

                @Override
                public void onRightClick() {
                    saveScene();
                }
            });
        }
        if (!isSaveSceneDialog.isVisible()) {
            isSaveSceneDialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Receives edited action content from the widget dialog and merges it into the scene being
     * edited.
     */
    private class WidgetEditReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"ACTION_EDIT_SCENE_ACTION".equals(intent.getAction())) {
                return;
            }
            // Matches first by operation id and then by action object id, and copies only the
            // action content onto each matching action, keeping the rest of each entry.
            ActionInfo editedActionInfo = (ActionInfo) intent.getSerializableExtra("actionInfo");
            FTLogUtil.getInstance().d("TERRY_LOG", JsonUtils.toJson(editedActionInfo));
            for (int i = 0; i < createSceneDetail.getList().size(); i++) {
                SceneAndActionInfo info = createSceneDetail.getList().get(i);
                if (editedActionInfo.getOperationId().equals(info.getOperationId())) {
                    List<ActionInfo> actionList = info.getList();
                    for (int j = 0; j < actionList.size(); j++) {
                        ActionInfo actionInfo = actionList.get(j);
                        if (editedActionInfo.getActionObjectId().equals(actionInfo.getActionObjectId())) {
                            actionInfo.setActionContent(editedActionInfo.getActionContent());
                        }
                    }
                }
            }
            updateRightView();
            // Any received edit marks the scene as changed, even if no entry matched.
            shouldSave = true;
        }
    }
}
