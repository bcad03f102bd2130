/*
 * Support-library fragment whose only behaviour is inflating the verify layout. It passes false
 * for attachToRoot so the fragment manager, not the inflater, adds the view to the container.
 */
package com.fenrorel.phonecn.popumenu.setting.securitypin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrorel.phonecn.R;

public class VerifyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_verify, container, false);
    }
}
