/*
 * Drives two screens from one object: it starts email registration and email-code validation
 * through interactors it creates itself, and it receives both results as their listener. Each
 * callback hides the matching progress indicator before showing the outcome. A callback does
 * nothing once its screen has been detached, so a reply that arrives after onDestroy or
 * onValidateEmailDestroy touches no view.
 */
package com.fenrorel.phonecn.register;

import com.squareup.okhttp.Request;

public class OomiRegisterPresenterImpl implements OomiRegisterPresenter
        ,OomiRegisterInteractor.OnRegisterFinishedListener
        ,OomiValidateEmailInteractor.OnValidateEmailListener {
    /**
     * Either view may be null from the constructor or after detach, and every use of both views is
     * null-checked.
     */
    private OomiRegisterView registerView;
    private OomiRegisterInteractor registerInteractor;
    private OomiValitateEmailView valitateEmailView;
    private OomiValidateEmailInteractor emailInteractor;

    public OomiRegisterPresenterImpl(OomiRegisterView registerView ,OomiValitateEmailView valitateEmailView) {
        this.registerView = registerView;
        registerInteractor = new OomiRegisterInteractorImpl();
        this.valitateEmailView = valitateEmailView;
        emailInteractor = new OomiValidateEmailInteractorImpl();
    }

    @Override
    public void onRegisterFailed(int errorCode) {
        // Any server rejection, including code 0 from an unparseable reply, is shown as an email
        // error; errorCode itself is not read.
        if(registerView != null) {
            registerView.hideProgress();
            registerView.setEmailError();
        }
    }

    @Override
    public void onRegisterError(Request request, Exception e) {
        // A transport failure is shown as a password error rather than an email error.
        if(registerView != null) {
            registerView.hideProgress();
            registerView.setPasswordError();
        }
    }

    @Override
    public void onSuccess() {
        if(registerView != null) {
            registerView.hideProgress();
            registerView.navigateToVerity();
        }
    }

    @Override
    public void validateCredentials(String email, String password) {
        if(registerView != null) {
            registerView.showProgress();
        }
        // The request is sent even when no view is attached; its result is then dropped by the
        // null checks in the callbacks.
        registerInteractor.userRegister(email,password,this);
    }

    @Override
    public void onDestroy() {
        registerView = null;
    }

    @Override
    public void validateEmailCredentials(String email, String code) {
        if(valitateEmailView != null) {
            valitateEmailView.showValidateEmailProgress();
        }
        emailInteractor.validateEmail(email , code , this);
    }

    @Override
    public void onValidateEmailDestroy() {
        valitateEmailView = null;
    }

    @Override
    public void onValidateEmailError(Request request, Exception e) {
        if(valitateEmailView != null) {
            valitateEmailView.hideValidateEmailProgress();
            valitateEmailView.validateEmailError(request ,e);
        }
    }

    @Override
    public void onValidateEmailSuccess(String response) {
        if(valitateEmailView != null) {
            valitateEmailView.hideValidateEmailProgress();
            valitateEmailView.validateEmailFinish(response);
        }
    }
}
