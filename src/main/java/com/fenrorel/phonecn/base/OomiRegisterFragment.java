/*
 * Creates the registration presenter before the subclass builds its view, passing this fragment as
 * both its register view and its email-validation view. Every callback of those two interfaces
 * gets an empty body, so subclasses override only what they use.
 */
package com.fenrorel.phonecn.base;

import android.view.View;

import com.fenrorel.phonecn.register.OomiRegisterPresenter;
import com.fenrorel.phonecn.register.OomiRegisterPresenterImpl;
import com.fenrorel.phonecn.register.OomiRegisterView;
import com.fenrorel.phonecn.register.OomiValitateEmailView;
import com.squareup.okhttp.Request;

public abstract class OomiRegisterFragment extends BaseFragment implements OomiRegisterView, OomiValitateEmailView
{
    protected OomiRegisterPresenter registerPresenter;

    @Override
    protected View initView()
    {
        // The presenter is created before intRegisterView runs, so a subclass can already use
        // registerPresenter while building its view.
        registerPresenter = new OomiRegisterPresenterImpl(this,this);

        return intRegisterView();
    }

    protected abstract View intRegisterView();


    @Override
    public void setEmailError()
    {
    }

    @Override
    public void setPasswordError()
    {
    }

    @Override
    public void showProgress()
    {
    }

    @Override
    public void hideProgress()
    {
    }

    @Override
    public void navigateToVerity()
    {

    }

    @Override
    public void validateEmailError(Request request, Exception e)
    {
    }

    @Override
    public void showValidateEmailProgress()
    {
    }

    @Override
    public void hideValidateEmailProgress()
    {
    }

    @Override
    public void validateEmailFinish(String email)
    {

    }
}
