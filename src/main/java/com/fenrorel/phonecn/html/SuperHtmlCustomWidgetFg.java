package com.fenrorel.phonecn.html;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.engine.SystemWebView;

/**
 * A device's page (www/... in the app's assets) in a web view with the Cordova plugins of
 * res/xml/config.xml. The screens add it without a container, take its view with getView() and place
 * that view themselves; loadUrl then opens the page set with setUrl.
 */
public class SuperHtmlCustomWidgetFg extends Fragment {
    private static final String ASSET_ROOT = "file:///android_asset/";
    private String url;
    private SystemWebView webView;
    private AddH5Utils.OnAddViewListener pendingPlace;
    private boolean pendingLoad;

    public void setUrl(String url) {
        this.url = url;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (webView == null) {
            webView = getInitWebView(getActivity(), null);
        }
        return webView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingPlace != null) {
            pendingPlace.onAddView(view);
            pendingPlace = null;
        }
        if (pendingLoad) {
            pendingLoad = false;
            loadUrl();
        }
    }

    /** Hands the page's view to place now, or as soon as the fragment has made it. */
    void whenViewReady(AddH5Utils.OnAddViewListener place) {
        if (getView() != null) {
            place.onAddView(getView());
        } else {
            pendingPlace = place;
        }
    }

    /** Opens the page set with setUrl (once the view exists, if it does not yet). */
    public void loadUrl() {
        if (webView != null && url != null) {
            webView.loadUrl(getTransformURL(url));
        } else {
            pendingLoad = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The screens also call this themselves when they let their pages go.
        if (webView != null) {
            webView.handleDestroy();
            webView = null;
        }
    }

    /** A page path as the code names it ("www/...") as the address the web view loads. */
    public static String getTransformURL(String url) {
        if (url == null) {
            return null;
        }
        if (url.contains("://") || url.startsWith("about:")) {
            return url;
        }
        return ASSET_ROOT + (url.startsWith("/") ? url.substring(1) : url);
    }

    /** A web view with the plugins, hosted by the activity; it opens url when one is given. */
    public static SystemWebView getInitWebView(Activity activity, String url) {
        SystemWebView webView = new SystemWebView(activity);
        webView.init(new CordovaInterfaceImpl(activity));
        if (url != null) {
            webView.loadUrl(getTransformURL(url));
        }
        return webView;
    }

    /** Reloads every page shown directly in the container. */
    public static void reload(ViewGroup container) {
        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof SystemWebView) {
                ((SystemWebView) child).reload();
            }
        }
    }
}
