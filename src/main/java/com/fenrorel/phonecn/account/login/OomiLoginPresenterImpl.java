/*
 * Presenter that forwards bottom-menu requests unchanged to a BottomMenuInteractorImpl, created
 * once in its constructor and kept for its lifetime.
 */
package com.fenrorel.phonecn.account.login;

import android.app.Activity;

public class OomiLoginPresenterImpl implements OomiLoginPresenter {
    private BottomMenuInteractor menuInteractor;

    public OomiLoginPresenterImpl() {
        menuInteractor = new BottomMenuInteractorImpl();
    }

    @Override
    public void showBottomMenu(Activity activity, String btn1, String btn2, int type) {
        menuInteractor.showResetMenu(activity, btn1, btn2, type);
    }
}
