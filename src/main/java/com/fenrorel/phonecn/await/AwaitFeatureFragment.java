/*
 * Shows a static layout as the whole content of the fragment, with no logic or state.
 */
package com.fenrorel.phonecn.await;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrorel.phonecn.R;

public class AwaitFeatureFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null root, so layout parameters on the XML root are not applied to the
        // container.
        return View.inflate(getContext(), R.layout.await_feature_fragment_layout,null);
    }
}
