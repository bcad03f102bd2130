package com.fenrorel.phonecn.html;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds device pages step by step: newH5View (or reUseH5View) makes the page's fragment under the
 * widget id, addView hands its view to the caller to place, commit opens the pages made so far.
 */
public class AddH5Utils {
    private final List<SuperHtmlCustomWidgetFg> pending = new ArrayList<>();
    private SuperHtmlCustomWidgetFg current;

    public static AddH5Utils newInstance() {
        return new AddH5Utils();
    }

    /** A new page fragment for url, added to the manager under the widget id. */
    public AddH5Utils newH5View(String url, String widgetId, FragmentManager fragmentManager) {
        SuperHtmlCustomWidgetFg fg = new SuperHtmlCustomWidgetFg();
        fg.setUrl(url);
        add(fragmentManager, fg, widgetId);
        current = fg;
        pending.add(fg);
        return this;
    }

    /** Adds at once when the manager is idle; while it is running transactions, with its next ones. */
    static void add(FragmentManager fragmentManager, SuperHtmlCustomWidgetFg fg, String tag) {
        try {
            fragmentManager.beginTransaction().add(fg, tag).commitNowAllowingStateLoss();
        } catch (IllegalStateException busy) {
            fragmentManager.beginTransaction().add(fg, tag).commitAllowingStateLoss();
        }
    }

    /** The page fragment already kept under the widget id, now for url; a new one if there is none. */
    public AddH5Utils reUseH5View(String url, String widgetId, FragmentManager fragmentManager) {
        SuperHtmlCustomWidgetFg fg = (SuperHtmlCustomWidgetFg) fragmentManager.findFragmentByTag(widgetId);
        if (fg == null || fg.getView() == null) {
            return newH5View(url, widgetId, fragmentManager);
        }
        fg.setUrl(url);
        View view = fg.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        current = fg;
        pending.add(fg);
        return this;
    }

    /** Hands the view of the page made last to the caller, which places it. */
    public AddH5Utils addView(OnAddViewListener listener) {
        if (current != null) {
            current.whenViewReady(listener);
        }
        return this;
    }

    /** Opens the pages made since the last commit. */
    public void commit() {
        for (SuperHtmlCustomWidgetFg fg : pending) {
            fg.loadUrl();
        }
        pending.clear();
    }

    public interface OnAddViewListener {
        void onAddView(View view);
    }
}
