/*
 * Builds a two-button AlertDialog each time onCreateDialog runs. No state is kept in fields, so a
 * recreated dialog looks the same as the first one.
 */
package com.fenrorel.phonecn.popumenu.setting.home.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.fenrorel.phonecn.R;

/**
 * Shown when the location permission was refused for good: OK opens this app's page in the system
 * settings, where the permission can still be given.
 */
public class GSetLocationDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The hosting activity serves as the builder's context, so the dialog must be attached
        // when it is created.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.g_location_permission_title)
                .setMessage(R.string.g_location_permission_describe)
                .setNegativeButton(R.string.ez_cancel, null)
                .setPositiveButton(R.string.g_location_permission_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Builds a "package:" URI with this app's package name, the form
                        // ACTION_APPLICATION_DETAILS_SETTINGS takes. getActivity() is read again
                        // at tap time, so the dialog must still be attached when OK is tapped.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .create();
    }
}
