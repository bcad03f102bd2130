/*
 * Shows a bottom sheet with a three-column grid of icons read from the wallswitch_icon resource
 * array. Each array entry becomes an IconResource that holds only its resource id, and all of them
 * go to a PickIconAdapter with nothing preselected. When an icon is picked, the adapter's listener
 * hands it to dealWith and then closes the dialog.
 */
package com.fenrorel.phonecn.third;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.third.common.IconResource;
import com.fenrorel.phonecn.third.common.PickIconAdapter;
import com.fenrorel.phonecn.view.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class OomiSelectIconBottomDialog extends DialogFragment {
    /**
     * The arguments bundle is empty, but it is still attached, so getArguments() returns a bundle
     * rather than null.
     */
    public static OomiSelectIconBottomDialog newInstance() {
        Bundle args = new Bundle();
        OomiSelectIconBottomDialog dialog = new OomiSelectIconBottomDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // BottomSheetDialog gives the slide-up sheet, and the BottomDialog style themes it.
        Dialog iconDialog = new BottomSheetDialog(getContext(), R.style.BottomDialog);
        View dialogContent = View.inflate(getContext(), R.layout.dialog_bottom_oomi_select_icon, null);
        iconDialog.setContentView(dialogContent);

        RecyclerView rvIcons = dialogContent.findViewById(R.id.rv_icons);
        rvIcons.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvIcons.addItemDecoration(new DividerGridItemDecoration(getContext()));

        // getResourceId(i, 0) yields 0 for any entry that is not a resource reference, and that 0
        // is stored as the icon id as it is.
        TypedArray iconsIdArray = getResources().obtainTypedArray(R.array.wallswitch_icon);
        final List<IconResource> resources = new ArrayList<>();
        for (int i = 0, count = iconsIdArray.length(); i < count; ++i) {
            IconResource iconResource = new IconResource();
            iconResource.setResId(iconsIdArray.getResourceId(i, 0));
            resources.add(iconResource);
        }
        // The TypedArray must be recycled after the loop, once all ids have been copied out, and
        // must not be read again.
        iconsIdArray.recycle();

        PickIconAdapter adapter = new PickIconAdapter();
        adapter.setInnerIconSelectListener(new PickIconAdapter.IconSelectListener() {
            @Override
            public void onItemSelected(IconResource iconResource) {
                // Handles the choice first, then dismisses, so the icon is processed before the
                // sheet closes.
                dealWith(iconResource);
                dismiss();
            }
        });

        rvIcons.setAdapter(adapter);
        // Data is supplied after the adapter is attached; SELECTION_NONE (-1) leaves every cell
        // unselected at first.
        adapter.setResource(resources, PickIconAdapter.SELECTION_NONE);

        return iconDialog;
    }

    private void dealWith(IconResource iconResource) {

    }
}
