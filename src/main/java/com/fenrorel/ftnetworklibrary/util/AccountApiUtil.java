package com.fenrorel.ftnetworklibrary.util;

import com.fenrorel.ftnetworklibrary.account.linklevel.ConfirmPushForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.PushRegisterForm;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shortcuts for AccountApi calls: each sends the request on an io thread and hands the whole
 * reply to the observer on the main thread.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class AccountApiUtil {

    private static void subscribe(Observable observable, Observer observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void pushRegister(PushRegisterForm form, Observer observer) {
        subscribe(RetrofitUtil.getInstance().createAccountApi().pushRegister(form), observer);
    }

    public static void confirmPush(ConfirmPushForm form, Observer observer) {
        subscribe(RetrofitUtil.getInstance().createAccountApi().confirmPush(form), observer);
    }

    public static void accountHeart(Observer observer) {
        subscribe(RetrofitUtil.getInstance().createAccountApi().accountHeart(), observer);
    }
}
