/*
 * Screen for creating a scene. The user enters a name, picks an icon and chooses a scene group
 * from a list loaded through the gateway API, and can add a new group along the way. onCreate
 * wires the views and starts the group query. The chosen group lives in ChangeGroupAdapter, and
 * createScene reads it back when Done is tapped. Each request shows the shared progress dialog,
 * hides it in doFinally and registers its Disposable with addDisposableUtilDestroy. Any successful
 * creation sets updateFlag, which makes onDestroy send an ACTION_ADD_SCENE broadcast.
 */
package com.fenrorel.phonecn.popumenu.scenes.activity;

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
import com.fenrorel.ftnetworklibrary.linklevel.CreateSceneGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.CreateSceneInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SetIconActivity;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.AddSceneGroupDialog;
import com.fenrorel.phonecn.dialog.CommonDialogDelegate;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.scenes.adapter.ChangeGroupAdapter;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.phonecn.utils.NameTextWatcher;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddSceneActivity extends BaseActivity implements View.OnClickListener, AddSceneGroupDialog.OnClickOkListener, AdapterView.OnItemClickListener {
    private ImageView imageView_icon,img_clear;
    private EditText editText_name;
    private ListView listView_scene_group;
    private ChangeGroupAdapter changeGroupAdapter;
    /**
     * getSceneGroup replaces this reference with the server's list, so the adapter has to be
     * handed the new list each time.
     */
    private List<SceneGroupInfo> sceneGroupList = new ArrayList<>();
    /**
     * Index into R.array.scene_icon for the chosen icon, sent to the server as text; it is 0 until
     * SetIconActivity returns another value.
     */
    private int image = 0;
    /**
     * Set by a successful scene or group creation and consumed in onDestroy.
     */
    private boolean updateFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene);
        findViewById(R.id.radioButton_back).setOnClickListener(this);
        findViewById(R.id.tv_done).setOnClickListener(this);
        findViewById(R.id.layout_icon).setOnClickListener(this);
        imageView_icon = (ImageView) findViewById(R.id.imageView_icon);
        editText_name = (EditText) findViewById(R.id.editText_name);
        img_clear = (ImageView) findViewById(R.id.img_clear);
        img_clear.setOnClickListener(this);
        NameTextWatcher nameTextWatcher = new NameTextWatcher();
        nameTextWatcher.setEditText(editText_name);
        nameTextWatcher.setImg_clear(img_clear);
        editText_name.addTextChangedListener(nameTextWatcher);
        listView_scene_group = (ListView) findViewById(R.id.listView_scene_group);
        findViewById(R.id.add_scene_group).setOnClickListener(this);
        changeGroupAdapter = new ChangeGroupAdapter();
        changeGroupAdapter.setGroupDataList(sceneGroupList);
        listView_scene_group.setAdapter(changeGroupAdapter);
        listView_scene_group.setOnItemClickListener(this);
        // The dialog shown here is hidden by the doFinally in getSceneGroup, whether the query
        // succeeds or fails.
        DialogUtils.getInstance().showOomiDialog(this);
        getSceneGroup();
    }

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // One broadcast covers any number of creations made on this screen.
        if (updateFlag) {
            updateFlag = false;
            sendBroadcast(new Intent("ACTION_ADD_SCENE"));
        }
    }

    /**
     * 查询场景组
     */
    private void getSceneGroup() {
        // The query is scoped to the currently selected home and the logged-in account.
        Map<String, String> map = new HashMap<>();
        map.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().getAllSceneGroupInHome(map).map(new OomiHttpFilterDataFunction<List<SceneGroupInfo>>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog()).subscribe(new GlobalObserver<HttpResult<List<SceneGroupInfo>>>() {
            @Override
            public void onCustomNext(HttpResult<List<SceneGroupInfo>> data) {
                // The old list is emptied first; if the response carries no data, the screen keeps
                // showing this empty list.
                sceneGroupList.clear();
                if (data.getData() != null) {
                    // The field now points to the response's own list, which is why the adapter is
                    // given the list again below.
                    sceneGroupList = data.getData();
                }
                if (sceneGroupList != null) {
                    changeGroupAdapter.setGroupDataList(sceneGroupList);
                    changeGroupAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onCustomError(Throwable t) {
                showError(t, R.string.data_parsing_error);
            }

            @Override
            public void onCustomComplete() {

            }

            @Override
            public void onCustomSubscribe(Disposable d) {
                addDisposableUtilDestroy(d);
            }
        });
    }

    /**
     * 创建场景
     */
    private void createScene(String name) {
        int position = changeGroupAdapter.getSelectPositon();
        // Any position outside the list, including every negative value and any position while the
        // list is empty, stops here with a failure toast and sends no request.
        if (position < 0 || position >= sceneGroupList.size()) {
            OomiToast.showOomiToast(AddSceneActivity.this, getString(R.string.operation_failure));
            return;
        }
        // The dialog is shown only after validation, so the early return above never leaves it on
        // screen.
        DialogUtils.getInstance().showOomiDialog(this);
        CreateSceneInfo createSceneInfo = new CreateSceneInfo();
        createSceneInfo.setActive(1);
        createSceneInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        createSceneInfo.setName(name);
        // The icon index is sent as text; for example, image 3 becomes "3".
        createSceneInfo.setImage(image + "");
        createSceneInfo.setType(0);
        createSceneInfo.setSceneGroupId(sceneGroupList.get(position).getSceneGroupId());
        createSceneInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().createScene(createSceneInfo).map(new OomiHttpFilterDataFunction<SceneInfo>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog()).subscribe(new GlobalObserver<HttpResult<SceneInfo>>() {
            @Override
            public void onCustomNext(HttpResult<SceneInfo> data) {
                // Marks that something was created before leaving, so the broadcast goes out when
                // this activity is destroyed.
                updateFlag = true;
                SceneInfo sceneInfo = data.getData();
                // Hands the newly created scene to SceneEditActivity.
                ActivityIntent.startActivityWithDataAndFinish(AddSceneActivity.this, SceneEditActivity.class, sceneInfo);
            }

            @Override
            public void onCustomError(Throwable e) {
                if (e instanceof OomiHttpCodeException) {
                    String errorCode = ((OomiHttpCodeException) e).getCode();
                    // Server code "4375" gets a one-button notice built from the gateway-update
                    // string. Every other code, and every error that is not an
                    // OomiHttpCodeException, falls back to showError with the generic failure
                    // message.
                    switch (errorCode) {
                        case "4375":
                            CommonDialogDelegate.showOneOptionNoAction(getSupportFragmentManager(), getString(R.string.desc_attention), getString(R.string.oc_gateway_need_to_update));
                            break;
                        default:
                            showError(e, R.string.operation_failure);
                            break;
                    }
                } else {
                    showError(e, R.string.operation_failure);
                }
            }

            @Override
            public void onCustomComplete() {

            }

            @Override
            public void onCustomSubscribe(Disposable d) {
                addDisposableUtilDestroy(d);
            }
        });
    }

    /**
     * 创建场景组
     */
    private void createSceneGroup(String name) {
        DialogUtils.getInstance().showOomiDialog(this);
        CreateSceneGroupInfo createSceneGroupInfo = new CreateSceneGroupInfo();
        createSceneGroupInfo.setActive(1);
        createSceneGroupInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        // Only the name comes from the user; the icon "1" and active 1 are fixed for every new
        // group.
        createSceneGroupInfo.setImage("1");
        createSceneGroupInfo.setName(name);
        createSceneGroupInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().createSceneGroup(createSceneGroupInfo).map(new OomiHttpFilterDataFunction<SceneGroupInfo>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog()).subscribe(new GlobalObserver<HttpResult<SceneGroupInfo>>() {
            @Override
            public void onCustomNext(HttpResult<SceneGroupInfo> data) {
                updateFlag = true;
                // Reloading the whole group list is how the new group becomes visible; this
                // request's doFinally has already hidden the dialog.
                getSceneGroup();
            }

            @Override
            public void onCustomError(Throwable e) {
                if (e instanceof OomiHttpCodeException) {
                    String errorCode = ((OomiHttpCodeException) e).getCode();
                    switch (errorCode) {
                        case "4375":
                            CommonDialogDelegate.showOneOptionNoAction(getSupportFragmentManager(), getString(R.string.desc_attention), getString(R.string.oc_gateway_need_to_update));
                            break;
                        default:
                            showError(e, R.string.operation_failure);
                            break;
                    }
                } else {
                    showError(e, R.string.operation_failure);
                }
            }

            @Override
            public void onCustomComplete() {

            }

            @Override
            public void onCustomSubscribe(Disposable d) {
                addDisposableUtilDestroy(d);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.radioButton_back:
                finish();
                break;
            case R.id.tv_done:{
                // Taps that FastClickUtils reports as rapid repeats are ignored, so a double tap
                // cannot send two create requests.
                if (!FastClickUtils.isFastClick()) {
                    // The name is trimmed first, so whitespace-only input counts as empty and is
                    // rejected.
                    if (editText_name.getText().toString().trim().isEmpty()) {
                        OomiToast.showOomiToast(AddSceneActivity.this, getString(R.string.name_can_not_be_empty));
                        return;
                    }
                    createScene(editText_name.getText().toString().trim());
                }
                break;
            }
            case R.id.layout_icon:{
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(AddSceneActivity.this, SetIconActivity.class);
                    // The current icon index is passed as a string extra under "image".
                    intent.putExtra("image", image + "");
                    startActivityForResult(intent, SetIconActivity.REQUEST_CODE_IMAGE);
                }
                break;
            }
            case R.id.add_scene_group:{
                if (!FastClickUtils.isFastClick()) {
                    AddSceneGroupDialog addSceneGroupDialog = new AddSceneGroupDialog();
                    addSceneGroupDialog.setTitle(getString(R.string.add_group_dialog_title));
                    addSceneGroupDialog.setContent(getString(R.string.add_group_dialog_desc));
                    addSceneGroupDialog.setOnClickOkListener(this);
                    addSceneGroupDialog.show(getSupportFragmentManager(), null);
                }
                break;
            }
            case R.id.img_clear:{
                editText_name.setText("");
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and SetIconActivity's own result code must match; any other result
        // leaves the icon unchanged.
        if (requestCode == SetIconActivity.REQUEST_CODE_IMAGE && resultCode == SetIconActivity.RESULT_CODE_IMAGE) {
            int temp = data.getIntExtra("image", -1);
            // A missing extra yields -1, which falls back to icon 0.
            if (temp == -1) {
                image = 0;
            } else {
                image = temp;
            }
            // For example, image 2 shows the third resource in R.array.scene_icon, and an entry
            // that is not a resource gives id 0. The TypedArray must be recycled after reading.
            TypedArray arr = getResources().obtainTypedArray(R.array.scene_icon);
            imageView_icon.setImageResource(arr.getResourceId(image, 0));
            arr.recycle();
        }
    }

    @Override
    public void onClickOk(String name) {
        // Called by AddSceneGroupDialog's OK button with the entered name.
        createSceneGroup(name);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is kept only in the adapter; createScene reads it back with
        // getSelectPositon.
        changeGroupAdapter.setSelectPositon(position);
        changeGroupAdapter.notifyDataSetChanged();
    }
}
