/*
 * Shared base for the select steps of the gateway update flow. onAttach takes the host as
 * UpdateGatewaysActivity and gets the activity-scoped GatewaysViewModel, so every step works on
 * one model instance. onViewCreated looks up the common views of fragment_select_layout, hides
 * them all and then calls the subclass's initUI. Subclasses use the setters here to reveal only
 * the parts they need, and call their own refreshUI when data changes.
 */
package com.fenrorel.phonecn.init.updategateaways;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.init.updategateaways.model.GatewaysViewModel;

public abstract class UpdateGatewayBaseFragment extends BaseFragment {

    private UpdateGatewaysActivity ugActivity;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvHome;
    private RecyclerView recyclerView;
    private ImageView imgCreate;
    private ConstraintLayout addNew;
    private TextView addText;
    private GatewaysViewModel gatewaysViewModel;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        ugActivity = (UpdateGatewaysActivity) context;
        gatewaysViewModel = ViewModelProviders.of(ugActivity).get(GatewaysViewModel.class);
    }

    @Override
    protected View initView() {
        // Every subclass shares this layout, so the ids looked up in onViewCreated must exist in
        // it.
        return View.inflate(getContext(),R.layout.fragment_select_layout,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = view.findViewById(R.id.select_title);
        tvDesc = view.findViewById(R.id.select_desc);
        tvHome = view.findViewById(R.id.home_name);
        imgCreate = view.findViewById(R.id.create_image);
        recyclerView = view.findViewById(R.id.select_rlv);
        addNew = view.findViewById(R.id.add_new);
        addText = view.findViewById(R.id.add_text);
        // Resetting before initUI makes each step start blank apart from the title bar. INVISIBLE
        // keeps the space of hidden views in the layout, where GONE would not.
        revertStatus();
        initUI();
    }

    /**
     * Runs once per view creation, after the views are found and before the subclass's own
     * onViewCreated body.
     */
    protected abstract void initUI();

    /**
     * This base never calls refreshUI itself; subclasses call it when their data changes.
     */
    protected abstract void refreshUI();

    private void revertStatus(){
        ugActivity.isShowTitleBar(true);
        tvTitle.setVisibility(View.INVISIBLE);
        tvDesc.setVisibility(View.INVISIBLE);
        tvHome.setVisibility(View.INVISIBLE);
        imgCreate.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        addNew.setVisibility(View.INVISIBLE);
    }

    public ConstraintLayout getAddNew() {
        return addNew;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public GatewaysViewModel getGatewaysViewModel() {
        return gatewaysViewModel;
    }

    public UpdateGatewaysActivity getUgActivity() {
        return ugActivity;
    }

    /**
     * This also reveals the add-new button, so any step that sets a title shows that button.
     */
    public void setTitleDesc(@StringRes int title, @StringRes int desc) {
        addNew.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvDesc.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        tvDesc.setText(desc);
    }

    public void setHomeName(String name){
        tvHome.setText(name);
    }

    public void setImage(@DrawableRes int img){
        imgCreate.setImageResource(img);
    }

    /**
     * The image and the list are mutually exclusive: one is made visible and the other invisible.
     */
    public void isShowImage(boolean isShowImage){
        if (isShowImage){
            imgCreate.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }else {
            imgCreate.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void isShowHomeName(boolean isShowHomeName){
        if (isShowHomeName){
            tvHome.setVisibility(View.VISIBLE);
        }else {
            tvHome.setVisibility(View.INVISIBLE);
        }
    }

    public void setAddNewText(@StringRes int text){
        addText.setText(text);
    }

}
