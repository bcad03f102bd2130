/*
 * Builds the first step of creating a scene: a name field plus a single-choice list of scene
 * groups. The groups are filtered out of a mixed list that setSceneGroupData stores before the
 * view is built. initView sets up the host SettingsActivity's title bar and registers this
 * fragment as its button listener. The done button hands the trimmed name, the chosen group and
 * the whole group list to SelectSceneIconFragment. Every edit is passed through
 * RSIUtil.strNameFilter, and tapping a row dismisses the keyboard and moves the adapter's
 * selection.
 */
package com.fenrorel.phonecn.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrorel.database.entities.SceneGroupInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.adapter.ChangeGroupAdapter;
import com.fenrorel.phonecn.adapter.EditSceneOrIQGroupAdapter;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.utils.RSIUtil;

import java.util.ArrayList;

/**
 * 创建情景一级页面  Fragment
 */
public class AddSceneFragment extends BaseFragment implements SettingsActivity.OnSettingsButtonListener, EditSceneOrIQGroupAdapter.SceneGroupButtonCallBack, AdapterView.OnItemClickListener, TextWatcher {
    /**
     * Mixed list of scene and group objects stored by setSceneGroupData. It is read only once, in
     * initView, so later changes to it never reach the list view.
     */
    private ArrayList mSceneAndGrroupList;
    private ChangeGroupAdapter changeGroupAdapter;
    private EditText input_content_et;
    /**
     * Groups shown in the list view. Indexes must match adapter positions, because the done button
     * looks a group up by the adapter's selected position.
     */
    private ArrayList<SceneGroupInfo> sceneGroupList;
    private ListView sceneGroupListView;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_add_scene_layout, null);
        sceneGroupListView = (ListView) view.findViewById(R.id.sceneGroupListView);
        input_content_et = (EditText) view.findViewById(R.id.input_content_et);
        // Registering this fragment as the watcher means every keystroke runs through
        // setTextAndsetView.
        input_content_et.addTextChangedListener(this);
        ((SettingsActivity) mActivity).setSettingTitleNameDisplay(mActivity.getString(R.string.creat_scene_title));
        ((SettingsActivity) mActivity).setAddButtonViewStatus(false);
        ((SettingsActivity) mActivity).setSettingsButtonViewStatus(false);
        ((SettingsActivity) mActivity).setDonTextStatu(true, mActivity.getString(R.string.creat_scene_next));
        ((SettingsActivity) mActivity).setSettingsRevertViewStatus(false, false);
        ((SettingsActivity) mActivity).setOnSettingsButtonListener(this);
        // Rebuilt on each initView. If setSceneGroupData was not called first, the list stays
        // empty and the done button does nothing.
        sceneGroupList = new ArrayList<>();
        if (mSceneAndGrroupList != null) {
            for (int i = 0; i < mSceneAndGrroupList.size(); i++) {
                // Only group entries are kept. For example, [scene, groupA, scene, groupB] becomes
                // [groupA, groupB].
                if (mSceneAndGrroupList.get(i) instanceof SceneGroupInfo) {
                    //判断是场景还是组
                    sceneGroupList.add((SceneGroupInfo) mSceneAndGrroupList.get(i));
                }
            }
        }
        changeGroupAdapter = new ChangeGroupAdapter(getActivity(), sceneGroupList);
        sceneGroupListView.setAdapter(changeGroupAdapter);
        sceneGroupListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void clickSettingButton(View v) {
        switch (v.getId()) {
            // Back replaces this screen with the menu fragment that SettingFragmentFactory returns
            // for index 2.
            case R.id.settings_back:
                ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, SettingFragmentFactory.getMenuFragment(2));
                break;
            case R.id.doneText:
                // The next step opens only when the field holds at least one character.
                if (input_content_et.getText().toString().length() > 0) {

                    SelectSceneIconFragment selectSceneIconFragment = new SelectSceneIconFragment();
                    changeGroupAdapter.getSelectPositon();
                    // With no groups, pressing done does nothing. Otherwise the adapter's selected
                    // index picks the group passed along with the name.
                    if (sceneGroupList != null && !sceneGroupList.isEmpty()) {
                        selectSceneIconFragment.setSceneInfo(input_content_et.getText().toString().trim(), sceneGroupList.get(changeGroupAdapter.getSelectPositon()), sceneGroupList);
                        ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, selectSceneIconFragment);
                    }
                }
                break;
        }
    }

    /**
     * Must be called before the view is created, since initView is the only reader. The list
     * reference is stored as given.
     */
    public void setSceneGroupData(ArrayList mSceneAndGrroupList) {
        this.mSceneAndGrroupList = mSceneAndGrroupList;
    }


    @Override
    public void sceneGroupButtonClick(View v, int position) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The keyboard is dismissed before the selection changes, so picking a group ends text
        // entry.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input_content_et.getWindowToken(), 0); //强制隐藏键盘
        changeGroupAdapter.setSelectPositon(position);
        // The adapter redraws all rows so the newly selected one is shown as chosen.
        changeGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard when the view is torn down, using the editor's window token while the
        // field still exists.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input_content_et.getWindowToken(), 0); //强制隐藏键盘
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setTextAndsetView();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Reads the current text, filters it and writes it back only when filtering changed it.
     * setText fires onTextChanged again and re-enters this method. That second pass writes nothing
     * once filtering the text returns it unchanged.
     */
    private void setTextAndsetView() {
        String inuputText = input_content_et.getText().toString();
        String changeText = RSIUtil.strNameFilter(inuputText);
        if (!inuputText.equals(changeText)) {
            input_content_et.setText(changeText);
            // setText puts the cursor at the start, so it is moved back to the end of the filtered
            // text.
            input_content_et.setSelection(changeText.length());
        }

    }

}
