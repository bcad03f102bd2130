/*
 * Guide page with no behaviour of its own; it inflates its layout with attachToRoot false so the
 * pager adds it.
 */
package com.fenrorel.phonecn.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrorel.phonecn.R;

public class GuideHomeFragment extends Fragment{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_home, container, false);
    }
}
