/*
 * Lets the user copy the item identified by the launching intent's "iqId" extra into a new scene,
 * choosing a name, an icon and a scene group of the selected home. onCreate binds the views, shows
 * a loading dialog and calls getSceneGroup, which fills the list. Tapping a row stores the
 * selection in the adapter, and the done button validates the name and the group before
 * copyToScene posts the form. Creating a group through AddSceneGroupDialog posts to the gateway
 * and then reloads the list. Each request passes its Disposable to addDisposableUtilDestroy and
 * hides the loading dialog in doFinally, on success or error.
 */
package com.fenrorel.phonecn.popumenu.automation;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.CopyToSceneForm;
import com.fenrorel.ftnetworklibrary.linklevel.CreateSceneGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneGroupInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SetIconActivity;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.AddSceneGroupDialog;
import com.fenrorel.phonecn.dialog.CommonDialogDelegate;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOkInstance;
import com.fenrorel.phonecn.popumenu.scenes.activity.ScenesActivity;
import com.fenrorel.phonecn.popumenu.scenes.adapter.ChangeGroupAdapter;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.ActivityManager;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CopyToSceneActivity extends BaseActivity implements View.OnClickListener, AddSceneGroupDialog.OnClickOkListener, AdapterView.OnItemClickListener {

    private EditText editText_name;
    private ImageView imageView_icon;
    private ListView listView_scene_group;
    /**
     * Backs the adapter, so row positions index into this list. getSceneGroup replaces the
     * reference with the server's list, and copyToScene reads the group at the adapter's selected
     * position from it.
     */
    private List<SceneGroupInfo> sceneGroupList = new ArrayList<>();
    private ChangeGroupAdapter changeGroupAdapter;

    /**
     * Read once from the launching intent and forwarded unchanged into the copy form. It is null
     * when the extra is absent.
     */
    private String iqId;

    /**
     * Index into R.array.scene_icon for the chosen icon. It stays 0 until SetIconActivity returns
     * a value and is sent to the server as a decimal string.
     */
    private int image = 0;

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene);
        iqId = getIntent().getStringExtra("iqId");
        findViewById(R.id.radioButton_back).setOnClickListener(this);
        findViewById(R.id.tv_done).setOnClickListener(this);

        findViewById(R.id.layout_icon).setOnClickListener(this);
        imageView_icon = (ImageView) findViewById(R.id.imageView_icon);
        editText_name = (EditText) findViewById(R.id.editText_name);
        listView_scene_group = (ListView) findViewById(R.id.listView_scene_group);
        findViewById(R.id.add_scene_group).setOnClickListener(this);

        changeGroupAdapter = new ChangeGroupAdapter();
        // The adapter receives this same list instance, and getSceneGroup hands it the new list
        // once the server answers.
        changeGroupAdapter.setGroupDataList(sceneGroupList);
        listView_scene_group.setAdapter(changeGroupAdapter);
        listView_scene_group.setOnItemClickListener(this);

        // The doFinally in getSceneGroup hides this dialog, whether the load succeeds or fails.
        DialogUtils.getInstance().showOomiDialog(this);
        getSceneGroup();
    }

    /**
     * Loads every scene group for the selected home and logged-in account.
     * OomiHttpFilterDataFunction handles the response before the observer sees it, and
     * RxUtil.ioToMain delivers the result to the main thread, where the adapter is updated.
     */
    private void getSceneGroup() {
        HashMap map = new HashMap<>();
        map.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi()
                .getAllSceneGroupInHome(map)
                .map(new OomiHttpFilterDataFunction<List<SceneGroupInfo>>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<List<SceneGroupInfo>>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<List<SceneGroupInfo>> listHttpResult) {
                        // The adapter still holds this instance, so clearing it empties the
                        // visible list until a new one is set. If getData returns null, the field
                        // becomes null, the adapter keeps the cleared old list, and isChooseGroup
                        // then reports no valid selection.
                        if (sceneGroupList != null) {
                            sceneGroupList.clear();
                        }
                        sceneGroupList = listHttpResult.getData();
                        if (sceneGroupList != null) {
                            changeGroupAdapter.setGroupDataList(sceneGroupList);
                            changeGroupAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e, R.string.data_parsing_error);
                    }
                });
    }

    /**
     * Precondition: isChooseGroup() must be true, because a selected position outside the list
     * makes the get call below throw. For example, with image 3 the form carries "3" as its image.
     */
    private void copyToScene(String name) {
        DialogUtils.getInstance().showOomiDialog(this);
        CopyToSceneForm copyToSceneForm = new CopyToSceneForm();
        copyToSceneForm.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        copyToSceneForm.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        copyToSceneForm.setImage("" + image);
        copyToSceneForm.setIqId(iqId);
        copyToSceneForm.setName(name);
        copyToSceneForm.setSceneGroupId(sceneGroupList.get(changeGroupAdapter.getSelectPositon()).getSceneGroupId());

        RetrofitUtil.getInstance().createGatewayApi().copyToScene(copyToSceneForm)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> objectHttpResult) {
                        // On success this broadcasts ACTION_ADD_SCENE, opens ScenesActivity, calls
                        // ActivityManager.finishActivity() and then finishes this screen.
                        Intent intent = new Intent("ACTION_ADD_SCENE");
                        sendBroadcast(intent);
                        Intent intent1 = new Intent(CopyToSceneActivity.this, ScenesActivity.class);
                        startActivity(intent1);
                        ActivityManager.finishActivity();
                        finish();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e, R.string.operation_failure);
                    }
                });
    }

    /**
     * Posts a new group that is marked active, with image "1" and the given name. On success it
     * calls getSceneGroup again, so the new group appears in the list.
     */
    private void createSceneGroup(String name) {
        DialogUtils.getInstance().showOomiDialog(this);
        CreateSceneGroupInfo createSceneGroupInfo = new CreateSceneGroupInfo();
        createSceneGroupInfo.setActive(1);
        createSceneGroupInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        createSceneGroupInfo.setImage("1");
        createSceneGroupInfo.setName(name);
        createSceneGroupInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().createSceneGroup(createSceneGroupInfo)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<SceneGroupInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<SceneGroupInfo> createSceneGroupInfoHttpResult) {
                        getSceneGroup();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Only OomiHttpCodeException carries a server code. Any other error goes
                        // to the generic failure message.
                        if (e instanceof OomiHttpCodeException) {
                            String code = ((OomiHttpCodeException) e).getCode();
                            switch (code) {
                                // gateway firmware too old for scene groups
                                case "4375":
                                    CommonDialogDelegate.showOneOptionNoAction(getSupportFragmentManager(), getString(R.string.desc_attention), getString(R.string.oc_gateway_need_to_update));
                                    break;
                                // Any code other than the one handled above gets the generic
                                // operation-failure message.
                                default:
                                    showError(e, R.string.operation_failure);
                                    break;
                            }
                        } else {
                            showError(e, R.string.operation_failure);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radioButton_back:
                this.finish();
                break;
            case R.id.tv_done:
                // The fast-click guard drops repeated taps. The name is trimmed, so an all-space
                // name counts as empty. With a name but no valid group, the user is prompted to
                // create a group instead of copying.
                if (!FastClickUtils.isFastClick()) {
                    if (editText_name.getText().toString().trim().isEmpty()) {
                        OomiToast.showOomiToast(this, getString(R.string.name_can_not_be_empty));
                    } else {
                        if (!isChooseGroup()) {
                            needChooseGroup();
                        } else {
                            copyToScene(editText_name.getText().toString().trim());
                        }
                    }
                }
                break;
            case R.id.layout_icon:
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(this, SetIconActivity.class);
                    // Passes the current icon index so SetIconActivity can show it.
                    // onActivityResult reads the chosen index back.
                    intent.putExtra("image", "" + image);
                    startActivityForResult(intent, SetIconActivity.REQUEST_CODE_IMAGE);
                }
                break;
            case R.id.add_scene_group:
                // Repeated fast taps return here without opening a second dialog.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                addSceneGroup();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for a new group name. The dialog's OK calls onClickOk on this activity, which leads to
     * createSceneGroup.
     */
    private void addSceneGroup() {
        AddSceneGroupDialog dialog = new AddSceneGroupDialog();
        dialog.setTitle(getString(R.string.add_group_dialog_title));
        dialog.setContent(getString(R.string.add_group_dialog_desc));
        dialog.setOnClickOkListener(this);
        dialog.show(getSupportFragmentManager(), null);
    }
    /**
     * Tells the user that a scene group is required, and its OK opens the add-group dialog.
     */
    private void needChooseGroup() {
        ModelDialogTitleOkInstance modelDialogTitleOkInstance = new ModelDialogTitleOkInstance();
        modelDialogTitleOkInstance.setTitle(getString(R.string.scene_group_is_necessary));

        modelDialogTitleOkInstance.setContent(getString(R.string.scene_group_is_necessary_des));
        modelDialogTitleOkInstance.setCenter();
        modelDialogTitleOkInstance.setOnOKListener(() -> {
            addSceneGroup();
        });
        modelDialogTitleOkInstance.show(getFragmentManager(), null);
    }
    /**
     * True only when the list exists and the selected position lies in [0, size). For example,
     * with three groups, positions 0 to 2 pass, while 3 or -1 fail. The log line records the size
     * and the position.
     */
    private boolean isChooseGroup() {
        FTLogUtil.getInstance().d("CopyToSceneActivity=", (sceneGroupList == null ? 0 : sceneGroupList.size()) + "==" + changeGroupAdapter.getSelectPositon());
        return sceneGroupList != null && (changeGroupAdapter.getSelectPositon() >= 0 && changeGroupAdapter.getSelectPositon() < sceneGroupList.size());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SetIconActivity.REQUEST_CODE_IMAGE && resultCode == SetIconActivity.RESULT_CODE_IMAGE) {
            // -1 marks a missing extra, and that case falls back to icon 0.
            int image1 = data.getIntExtra("image", -1);
            if (image1 == -1)
                image = 0;
            else
                image = image1;
            // The icon is found by its index in R.array.scene_icon, and getResourceId returns 0
            // when that index holds no resource. The TypedArray is recycled once the id has been
            // read.
            TypedArray ApkInfoIcons = getResources().obtainTypedArray(R.array.scene_icon);
            imageView_icon.setImageResource(ApkInfoIcons.getResourceId(image, 0));
            ApkInfoIcons.recycle();
        }
    }

    @Override
    public void onClickOk(String name) {
        createSceneGroup(name);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection lives in the adapter, and notifyDataSetChanged redraws the rows to show
        // the new choice.
        changeGroupAdapter.setSelectPositon(position);
        changeGroupAdapter.notifyDataSetChanged();
    }
}
