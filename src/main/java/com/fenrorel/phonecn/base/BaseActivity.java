/*
 * Base activity for the app's screens. Before and during creation it applies the saved or default
 * language, styles the status bar and caches the input method service. It also gives subclasses
 * fragment helpers that run synchronously, toasts safe to call from any thread, and a list of Rx
 * subscriptions disposed in onDestroy. Flags set by onResume/onPause/onStop and by
 * closeBackKey/openBackkey change how touches, back presses and key events are handled.
 */
package com.fenrorel.phonecn.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.exception.ErrorManager;
import com.fenrorel.phonecn.utils.StatusBarManager;
import com.dalraria.ui.OomiToast;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenrorel.util.LanguageUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity
{
    /**
     * True only between onResume and the next onPause or onStop; read through isOnResume().
     */
    private boolean isOnResume=false;

    /**
     * Fetched in onCreate and used by both keyboard-hiding paths, so it is null until onCreate has
     * run.
     */
    private InputMethodManager manager;

    /**
     * Created on the first addDisposableUtilDestroy call; stays null if the subclass never
     * registers a subscription.
     */
    private List<Disposable> disposables;

    /**
     * When true, onKeyDown consumes KEYCODE_BACK, so the system never turns it into onBackPressed.
     */
    protected boolean isCloseBackKey=false;

    /**
     * Hook run on every onResume, after isOnResume is set to true; the default does nothing.
     */
    protected void reInitView()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A customised language applies the user's stored choice; otherwise the default language
        // is restored, so each new activity matches the current setting.
        if (LanguageUtil.isCustomize(this))
        {
            LanguageUtil.changeLanguage(this);
        }
        else
        {
            LanguageUtil.defaultLanguage(this);
        }

        StatusBarManager.StatusBarLightMode(this);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The translucent status flag needs KitKat or later; the tint manager then paints the
        // status bar area with the light grey colour resource.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
        {
            setTranslucentStatus(true);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.oomi_light_grey);
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Runs after super.onDestroy, so every subscription registered during the activity's life
        // is disposed when it is destroyed.
        releaseDisposable();

    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wraps the base context with the localised one before any resources are loaded, so
        // inflated layouts already use the chosen language.
        super.attachBaseContext(LanguageUtil.changeLanguage(newBase));
    }

    private void setTranslucentStatus(boolean on)
    {
        Window win = this.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Passing true ORs the translucent-status bit into the window flags and passing false
        // clears only that bit; setAttributes hands the changed params back so the window applies
        // them.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on)
        {
            winParams.flags |= bits;
        }
        else
        {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 添加Fragment
     *
     * @param containerViewId 视图容器id
     */
    public void addFragment(int containerViewId, Fragment fragment, String tag)
    {
        // The support FragmentManager throws IllegalStateException when a fragment is added twice,
        // so an already added fragment is skipped without any transaction.
        if (!fragment.isAdded())
        {
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(containerViewId, fragment, tag);
            ft.commit();
            // commit only schedules the transaction; executing the pending transactions here means
            // the fragment is attached when this method returns.
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * 添加Fragment
     */
    public void addFragment(int containerViewId, Fragment fragment)
    {
        if (!fragment.isAdded())
        {
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(containerViewId, fragment);
            ft.commit();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Unlike addFragment there is no isAdded check, so the fragment must already belong to this
     * activity's support FragmentManager; the same applies to hideFragment and removeFragment.
     */
    public void showFragment(Fragment fragment)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.show(fragment);
        ft.commit();
        fragmentManager.executePendingTransactions();
    }

    public void hideFragment(Fragment fragment)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(fragment);
        ft.commit();
        fragmentManager.executePendingTransactions();
    }

    public void removeFragment(Fragment fragment)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(fragment);
        ft.commit();
        fragmentManager.executePendingTransactions();
    }


    /**
     * commitAllowingStateLoss lets the replace go through even after the activity has saved its
     * state, and nothing forces it to run, so it takes effect asynchronously.
     */
    public void replaceFragment(int containerViewId, Fragment fragment)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(containerViewId, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Does nothing when the fragment is already added; the commit is not executed at once, so the
     * tag cannot be looked up until the transaction runs.
     */
    public void replaceFragment(int containerViewId, Fragment fragment, String tag)
    {
        if (!fragment.isAdded())
        {
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(containerViewId, fragment,tag);
            ft.commit();
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        isOnResume=true;
        reInitView();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        isOnResume=false;
    }


    @Override
    protected void onStop()
    {
        super.onStop();
        isOnResume=false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Activity.onTouchEvent only receives touches that no view consumed, so a press on empty
        // space hides the soft keyboard of whichever view has focus.
        if (event.getAction()==MotionEvent.ACTION_DOWN)
        {
            if (getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null)
            {
                // HIDE_NOT_ALWAYS leaves the keyboard open when it was shown with SHOW_FORCED.
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    public boolean isOnResume()
    {
        // Logs every query under the gateway module tag before returning the flag.
        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE","isOnResume:"+isOnResume);
        return isOnResume;
    }

    public void hideSoftKeyboard()
    {
        if (getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null)
        {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * show Oomi Dialog
     */
    public void showOomiLoading()
    {
        // Loading is delegated to the DialogUtils singleton, which gets this activity as the host.
        DialogUtils.getInstance().showOomiDialog(this);
    }

    /**
     * hide Oomi Dialog
     */
    public void hideOomiLoading()
    {
        DialogUtils.getInstance().hideOomiDialog();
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
        // ErrorManager turns the throwable into display text; an empty result is dropped by
        // showCommonToast.
        showError(ErrorManager.convert(throwable));
    }

    public void showError(Throwable throwable, @StringRes int defaultErrorMess)
    {
        // The string resource is resolved here and handed to ErrorManager as the fallback message.
        showError(ErrorManager.convert(throwable, getString(defaultErrorMess)));
    }

    /**
     * show tip toast
     */
    public void showTip(String message)
    {
        showCommonToast(message);
    }

    private void showCommonToast(final String message)
    {
        // Null or empty text shows nothing, so a blank message is silently ignored.
        if (TextUtils.isEmpty(message))
        {
            return;
        }
        // Toasts must be shown on the main thread; from a worker thread the call is posted with
        // runOnUiThread and returns before the toast appears.
        if (isUiThread())
        {
            OomiToast.showOomiToast(message);
        }
        else
        {
            this.runOnUiThread(() -> OomiToast.showOomiToast(message));
        }
    }

    protected final boolean isUiThread()
    {
        // Threads without a Looper get null from myLooper(), so they also count as not being the
        // UI thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Keeps the subscription until releaseDisposable runs, at the latest from onDestroy.
     */
    protected void addDisposableUtilDestroy(Disposable disposable)
    {
        if (disposables == null)
        {
            disposables = new ArrayList<>();
        }
        disposables.add(disposable);
    }

    protected void releaseDisposable()
    {
        if (disposables != null)
        {
            for (Disposable disposable : disposables)
            {
                // Subscriptions already disposed are skipped; the list is then cleared, so a later
                // call disposes only what was added since.
                if (!disposable.isDisposed())
                {
                    disposable.dispose();
                }
            }
            disposables.clear();
        }
    }


    @Override
    public Resources getResources()
    {
        // 每次获取资源时将配置重置为默认值
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only fragments held by this activity's own support manager get the result; null list
        // entries are skipped.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList == null)
        {
            return;
        }
        for (Fragment fragment : fragmentList)
        {
            if (fragment != null)
            {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Subclasses that keep screens on the fragment back stack finish the activity when one
        // entry is left instead of popping it; with 3 entries a press pops back to 2, with 1 it
        // calls finish().
        if (isUseFragmentBackStack())
        {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1)
            {
                finish();
            }
            else
            {
                super.onBackPressed();
            }
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Default false, so back presses go straight to the normal AppCompat handling.
     */
    protected boolean isUseFragmentBackStack()
    {
        return false;
    }

    public void closeBackKey()
    {
        isCloseBackKey=true;
    }

    public void openBackkey()
    {
        isCloseBackKey=false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the back key is blocked; every other key, and back when the flag is off, goes to
        // the superclass.
        if (isCloseBackKey)
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                return true;  //关闭返回键
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
