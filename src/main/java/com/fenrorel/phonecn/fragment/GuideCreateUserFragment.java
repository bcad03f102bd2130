/*
 * Last guide page, whose button opens OomiLoginActivity with FLAG_ACTIVITY_CLEAR_TOP, swaps the
 * transition for the null enter and exit animations, then finishes the host activity so back does
 * not return to the guide.
 */
package com.fenrorel.phonecn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.OomiLoginActivity;

public class GuideCreateUserFragment extends Fragment{

    private Button enter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_create_user, container, false);
        enter = (Button) view.findViewById(R.id.splash_btn_user_login);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OomiLoginActivity.class);
                // CLEAR_TOP reuses an existing login activity in the task and drops any activities
                // above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_enter_null, R.anim.activity_exit_null);
                getActivity().finish();
            }
        });
        return view;
    }

}
