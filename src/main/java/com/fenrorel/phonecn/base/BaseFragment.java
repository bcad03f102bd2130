/*
 * Base fragment that builds its view through initView and loads data through initData once the
 * host activity has been created. It keeps two loading dialogs as child fragments, both created
 * lazily and dropped when hidden, and a list of Rx subscriptions. onDestroyView hides both dialogs
 * and disposes the subscriptions, so neither outlives the view. Error and tip messages go through
 * a toast helper that can be called from any thread.
 */
package com.fenrorel.phonecn.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrorel.email.Tools;
import com.fenrorel.ftnetworklibrary.exception.OomiErrorCodeBundle;
import com.fenrorel.phonecn.dialog.OomiLoadingHintDialog;
import com.fenrorel.phonecn.exception.ErrorManager;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment
{
    /**
     * Child FragmentManager tags of the two dialogs, so they stay apart from each other and from
     * other child fragments.
     */
    private static final String SETTING_UP_DIALOG = "SETTING_UP_DIALOG";
    private static final String LOADING_DIALOG = "LOADING_DIALOG";

    /**
     * Created on first use and drained by releaseDisposable, which onDestroyView calls.
     */
    private List<Disposable> disposables;
    private Tools mTools;
    /**
     * Host activity captured in onCreate; subclasses use it in initView, which runs after
     * onCreate.
     */
    protected Activity mActivity;
    /**
     * Dialog for showLoading, created with newInstance(false).
     */
    private OomiLoadingHintDialog oomiLoadingDialog;

    /**
     * Dialog for showSettingLoading, created with newInstance(true); it is separate from
     * oomiLoadingDialog, so both can be on screen at once.
     */
    private OomiLoadingHintDialog oomiLoadingHintDialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mTools = new Tools(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The inflater and container are ignored; subclasses build and return their whole view in
        // initView.
        return initView();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views built in initView already exist when initData
        // reads or fills them.
        initData();
    }

    protected abstract View initView();

    protected void initData()
    {

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // 不保存状态
    }


    public void replaceFragment(int containerViewId, Fragment fragment)
    {
        // Uses the child manager, so containerViewId must belong to this fragment's own view.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(containerViewId, fragment);
        ft.commit();
    }


    /**
     * 展示等待界面
     */
    protected void showSettingLoading()
    {
        showSettingLoading(null);
    }

    protected void showSettingLoading(String content)
    {
        // The dialog and its listener are made only once per show/hide cycle; onDismiss forwards
        // to onSettingLoadingDismiss for subclasses.
        if (oomiLoadingHintDialog == null)
        {
            oomiLoadingHintDialog = OomiLoadingHintDialog.newInstance(true);
            oomiLoadingHintDialog.setLoadingListener(new OomiLoadingHintDialog.LoadingListener()
            {
                @Override
                public void onDismiss()
                {
                    onSettingLoadingDismiss();
                }

                @Override
                public void onCancel()
                {

                }
            });
        }
        // Null or empty content calls reset() on the dialog; any other text becomes its hint
        // title, also when the dialog is already showing.
        if (TextUtils.isEmpty(content))
        {
            oomiLoadingHintDialog.reset();
        }
        else
        {
            oomiLoadingHintDialog.setHintTitle(content);
        }
        // showNow commits at once, so isAdded is true right after; a second call before hiding
        // only updates the text and does not add the dialog twice.
        if (!oomiLoadingHintDialog.isVisible() && !oomiLoadingHintDialog.isAdded())
        {
            oomiLoadingHintDialog.showNow(getChildFragmentManager(), SETTING_UP_DIALOG);
        }
    }

    protected void onSettingLoadingDismiss()
    {
        //子类自行处理
    }

    protected void hideSettingLoading()
    {
        // Acts only on a dialog that is added and not hidden; dismissAllowingStateLoss avoids an
        // exception after state is saved. Clearing the listener and the reference means the next
        // show builds a new dialog, e.g. show, hide, show gives two instances.
        if (null != oomiLoadingHintDialog && oomiLoadingHintDialog.isAdded() && !oomiLoadingHintDialog.isHidden())
        {
            oomiLoadingHintDialog.dismissAllowingStateLoss();
            oomiLoadingHintDialog.setLoadingListener(null);
            oomiLoadingHintDialog = null;
        }
    }

    /**
     * 展示等待界面
     */
    protected void showLoading()
    {
        // Same lazy create and guarded showNow as showSettingLoading, but without any hint text.
        if (null == oomiLoadingDialog)
        {
            oomiLoadingDialog = OomiLoadingHintDialog.newInstance(false);
            oomiLoadingDialog.setLoadingListener(new OomiLoadingHintDialog.LoadingListener()
            {
                @Override
                public void onDismiss()
                {
                    onLoadingDismiss();
                }

                @Override
                public void onCancel()
                {

                }
            });
        }
        if (!oomiLoadingDialog.isVisible() && !oomiLoadingDialog.isAdded())
        {
            oomiLoadingDialog.showNow(getChildFragmentManager(), LOADING_DIALOG);
        }
    }

    protected void hideLoading()
    {
        // Same rules as hideSettingLoading: dismiss, detach the listener, and drop the instance so
        // the next showLoading creates a new one.
        if (null != oomiLoadingDialog && oomiLoadingDialog.isAdded() && !oomiLoadingDialog.isHidden())
        {
            oomiLoadingDialog.dismissAllowingStateLoss();
            oomiLoadingDialog.setLoadingListener(null);
            oomiLoadingDialog = null;
        }
    }

    private void onLoadingDismiss()
    {
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Dialogs are dismissed before the subscriptions are disposed.
        hideLoading();
        hideSettingLoading();

        releaseDisposable();
    }

    /**
     * show error toast
     */
    public void showError(String message)
    {
        showCommonToast(message);
    }

    public void showError(@NonNull Throwable throwable)
    {
        // Converts the throwable to display text through ErrorManager; an empty result shows no
        // toast.
        showError(ErrorManager.convert(throwable));
    }

    public void showError(Throwable throwable, @StringRes int defaultErrorMess)
    {
        showError(ErrorManager.convert(throwable, getString(defaultErrorMess)));
    }

    public void showError(Throwable throwable, @StringRes int defaultErrorMess, OomiErrorCodeBundle oomiErrorCodeBundle)
    {
        // Adds an error-code bundle that ErrorManager uses when converting the throwable.
        showError(ErrorManager.convert(throwable, getString(defaultErrorMess), oomiErrorCodeBundle));
    }

    /**
     * show tip toast
     */
    public void showTip(String message)
    {
        showCommonToast(message);
    }

    protected void showHintDialog(String title, String content)
    {

    }


    protected void addDisposableUtilDestroy(Disposable disposable)
    {
        if (disposables == null)
        {
            disposables = new ArrayList<>();
        }
        disposables.add(disposable);
    }

    private void showCommonToast(final String message)
    {
        if (TextUtils.isEmpty(message))
        {
            return;
        }
        // Off the main thread the toast is posted through the host activity; if the fragment is
        // detached (getActivity() is null) the message is dropped.
        if (isUiThread())
        {
            OomiToast.showOomiToast(message);
        }
        else if (getActivity() != null)
        {
            getActivity().runOnUiThread(() -> OomiToast.showOomiToast(message));
        }
    }

    protected void releaseDisposable()
    {
        if (disposables != null)
        {
            for (Disposable disposable : disposables)
            {
                // Disposes only live subscriptions, then empties the list so it can be reused.
                if (!disposable.isDisposed())
                {
                    disposable.dispose();
                }
            }
            disposables.clear();
        }
    }

    protected final boolean isUiThread()
    {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
