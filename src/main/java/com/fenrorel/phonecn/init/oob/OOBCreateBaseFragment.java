/*
 * Abstract base for setup pages where the user names a new item or picks one from a list. It
 * inflates one shared layout and wires the name field to a clear button and a watcher with a limit
 * of 50. It exposes its views so subclasses can fill them in. onAttach fetches the
 * GatewaysViewModel scoped to the hosting activity, so all pages in that activity share one
 * instance. onViewCreated binds the views, and onActivityCreated then calls the subclass's initUI,
 * so the views are ready by then.
 */
package com.fenrorel.phonecn.init.oob;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.updategateaways.model.GatewaysViewModel;
import com.fenrorel.phonecn.utils.NameTextWatcher;

public abstract class OOBCreateBaseFragment extends OOBBaseFragment {

    private BaseOOBActivity activity;
    private TextView tvTitle;
    private TextView tvDesc;
    private EditText etName;
    private ImageView ivClear;
    private ImageView ivPh;
    private RecyclerView recyclerView;
    private OOBCreateSelectAdapter adapter;
    private TextView tvAccount;
    private ConstraintLayout addNewLayout; // 含有 底部添加
    private TextView tvAddText; // 底部添加文字

    private GatewaysViewModel gatewaysViewModel;
    private Group groupEmpty;
    private Group groupList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a BaseOOBActivity; this field and
        // the ViewModel lookup both depend on it.
        activity = (BaseOOBActivity) context;
        // Scoped to the activity rather than this fragment, so data one page puts on the ViewModel
        // is still there for the next page.
        gatewaysViewModel = ViewModelProviders.of(activity).get(GatewaysViewModel.class);
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_create_home_v3, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = view.findViewById(R.id.tv_oob_title);
        tvDesc = view.findViewById(R.id.tv_oob_desc);
        etName = view.findViewById(R.id.et_oob_name);
        ivClear = view.findViewById(R.id.iv_oob_clear);
        ivPh = view.findViewById(R.id.iv_oob_ph);
        recyclerView = view.findViewById(R.id.rlv_oob_list);
        tvAccount = view.findViewById(R.id.tv_oob_account);
        addNewLayout = view.findViewById(R.id.add_new_layout); // 含有 底部添加
        tvAddText = view.findViewById(R.id.add_text); // 底部添加文字

        groupEmpty = view.findViewById(R.id.group_oob_empty);
        groupList = view.findViewById(R.id.group_oob_list);

        // Built here but not attached to the RecyclerView; getAdapter does the attaching.
        adapter = new OOBCreateSelectAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Raises the edit area above siblings drawn later in the layout so they do not cover it.
        view.findViewById(R.id.edit_oob_layout).bringToFront();

        NameTextWatcher watcher = new NameTextWatcher();
        watcher.setEditText(etName);
        watcher.setImg_clear(ivClear);
        watcher.setLimit(50);
        etName.addTextChangedListener(watcher);
        // Emptying the field this way also goes through the watcher added just above.
        ivClear.setOnClickListener(v -> etName.setText(""));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI runs here, after onViewCreated, so subclasses can rely on both the bound views
        // and the attached activity.
        initUI();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        showNextHighlight(getString(R.string.next));
    }

    protected abstract void initUI();

    public TextView getBtnDone() {
        return getRightButton();
    }

    /**
     * Attaching happens as a side effect, so a subclass must call this at least once or the list
     * never shows rows.
     */
    public OOBCreateSelectAdapter getAdapter() {
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * Intercepting hands the activity an empty action; releasing shows the back button again and
     * clears the handler with null.
     */
    protected void interceptBackButton(boolean intercept) {
        if(activity != null){
            if (intercept) {
                activity.interceptBackButton(() -> {

                });
            } else {
                activity.showBack();
                activity.interceptBackButton(null);
            }
        }
    }

    public TextView getBtnAccount() {
        return tvAccount;
    }

    public String getEditName() {
        // Trimmed, so a name of only spaces comes back as an empty string.
        return etName.getText().toString().trim();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ConstraintLayout getAddNewLayout() {
        return addNewLayout;
    }

    public GatewaysViewModel getGatewaysViewModel() {
        return gatewaysViewModel;
    }

    public void setTitleDesc(CharSequence title, CharSequence desc) {
        tvTitle.setVisibility(View.VISIBLE);
        tvDesc.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        tvDesc.setText(desc);
    }

    public void setEtIconAndHint(@DrawableRes int icon, @StringRes int strId) {
        etName.setHint(strId);
        // Resolved through the activity, so this needs onAttach to have run; the drawable goes on
        // the left of the field at its intrinsic size.
        Drawable drawable = activity.getResources().getDrawable(icon);
        etName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * The placeholder image is always set; hasData then toggles the done button and swaps the two
     * groups with INVISIBLE, which keeps the hidden group's layout space.
     */
    public void setPhAndVisibilityByData(@DrawableRes int ph, boolean hasData) {
        ivPh.setImageResource(ph);
        if (hasData) {
            getBtnDone().setVisibility(View.VISIBLE);
            groupEmpty.setVisibility(View.VISIBLE);
            groupList.setVisibility(View.INVISIBLE);
        } else {
            getBtnDone().setVisibility(View.INVISIBLE);
            groupEmpty.setVisibility(View.INVISIBLE);
            groupList.setVisibility(View.VISIBLE);
        }
    }

    public void setTvAddText(@StringRes int strId) {
        tvAddText.setText(strId);
    }
}
