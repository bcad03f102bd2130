/*
 * Groups the callback interfaces used by views in this package: edit-mode toggles, a settings
 * open-state setter, and the tab strip's interceptor and selection listener that MoteTabStrip
 * calls.
 */
package com.fenrorel.phonecn.view;

public class InterfaceUtil {

    public interface OnRsiEditChangListenter {
        void showIQEditView(boolean isTipays);
        void showScenesEditView(boolean isEdit);
        void showRoomAndDeviceEditView(boolean isEdit);
    }

    /**
     * 控制 Activity管理的FG 基他View是否可以操作
     *
     */
    public interface CallTapTouchWidgetFgSettings {
        void setSetingState(boolean isOpen);
    }

    /**
     * MoteTabStrip.onClick asks this first and stops before switching tabs when it returns true.
     */
    public interface OnPageTabStripInterceptor {
        /**
         * @param position
         * @return true  表示拦截，其他情况都  false
         */
        boolean intercept(int position);
    }

    public interface OnPageTabStripListener {
        /**
         * Receives the index of the newly chosen tab. It is also called when the current tab is
         * clicked again.
         */
        void pageTabIndex(int camreaIndex);
    }
}
