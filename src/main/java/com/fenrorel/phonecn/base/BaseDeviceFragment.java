/*
 * Routes view creation from the base fragment to initDeviceView, which each subclass must supply.
 */
package com.fenrorel.phonecn.base;

import android.view.View;

/**
 * 提供常规布局方法
 */

public abstract class BaseDeviceFragment extends BaseFragment
{

    @Override
    protected View initView()
    {
        return initDeviceView();
    }

    protected abstract View initDeviceView();
}
