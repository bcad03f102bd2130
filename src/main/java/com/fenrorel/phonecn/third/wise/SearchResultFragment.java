/*
 * Splits a scan result into already-added (active) devices and new devices and shows them in two
 * lists, or an empty-state view when there are none. The host activity passes the list through
 * setWiseDevice, which can arrive before the view exists; the list is kept and rendered again in
 * onResume. Taps on the new-devices list call NewDeviceDetectedActivity.tryToAddDevice, and the
 * added list is disabled so it takes no taps.
 */
package com.fenrorel.phonecn.third.wise;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrorel.ftnetworklibrary.linklevel.TPDDeviceInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

public class SearchResultFragment extends Fragment implements AdapterView.OnItemClickListener {
    private View layoutDetectDevices;
    private View ivEmptyDevice;
    private SearchResultAdapter hadAddedDevicesAdapter;
    private SearchResultAdapter newDevicesAdapter;
    private ListView lvHadAddedDevices;
    private ListView lvOtherDevices;
    private View layoutAdded;
    private View layoutNew;

    /**
     * Latest result from setWiseDevice, kept so onResume can render it once the view exists.
     */
    private List<TPDDeviceInfo> tpdDevices;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_add_wise_device_detected, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        layoutDetectDevices = view.findViewById(R.id.layout_detected);
        lvHadAddedDevices = view.findViewById(R.id.lv_had_added_devices);
        lvHadAddedDevices.setEnabled(false);
        lvOtherDevices = view.findViewById(R.id.lv_other_devices);
        lvOtherDevices.setOnItemClickListener(this);
        ivEmptyDevice = view.findViewById(R.id.layout_empty_device);
        layoutAdded = view.findViewById(R.id.layout_added);
        layoutNew = view.findViewById(R.id.layout_new);

        hadAddedDevicesAdapter = new SearchResultAdapter();
        newDevicesAdapter = new SearchResultAdapter();
        lvHadAddedDevices.setAdapter(hadAddedDevicesAdapter);
        lvOtherDevices.setAdapter(newDevicesAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshWiseDevice();
    }

    /**
     * Returns early while there is no view yet. A null or empty list shows only the empty-state
     * view. Otherwise both adapters are cleared and refilled, so a repeated scan does not
     * duplicate rows. For example, three devices with one active give one added row and two new
     * rows, and both sections show. A section whose adapter ends up empty is hidden.
     */
    private void refreshWiseDevice(){
        if (getView() == null) return;
        if (tpdDevices == null || tpdDevices.isEmpty()) {
            showEmptyDevices(true);
            return;
        } else {
            showEmptyDevices(false);
        }
        hadAddedDevicesAdapter.reset();
        newDevicesAdapter.reset();
        for (TPDDeviceInfo device : tpdDevices) {
            if (device.getIsActive()) {
                hadAddedDevicesAdapter.addData(device);
            } else {
                newDevicesAdapter.addData(device);
            }
        }
        hadAddedDevicesAdapter.notifyDataSetChanged();
        newDevicesAdapter.notifyDataSetChanged();
        showView(layoutDetectDevices);
        showAddedDevices();
        showNewDevices();
    }

    public void setWiseDevice(List<TPDDeviceInfo> tpdDevices) {
        this.tpdDevices = tpdDevices;
        refreshWiseDevice();
    }

    private void showEmptyDevices(boolean isShow) {
        if (isShow) {
            hideView(layoutDetectDevices);
            showView(ivEmptyDevice);
        } else {
            showView(layoutDetectDevices);
            hideView(ivEmptyDevice);
        }
    }

    private void showAddedDevices() {
        if (hadAddedDevicesAdapter.getCount() > 0) {
            showView(layoutAdded);
        } else {
            hideView(layoutAdded);
        }
    }

    private void showNewDevices() {
        if (newDevicesAdapter.getCount() > 0) {
            showView(layoutNew);
        } else {
            hideView(layoutNew);
        }
    }

    private void showView(View v) {
        v.setVisibility(View.VISIBLE);
    }

    private void hideView(View v) {
        v.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes newDevicesAdapter, since only lvOtherDevices has this listener.
        tryToAddDevice(newDevicesAdapter.getItem(position));
    }

    /**
     * Casts the host, so this fragment must be attached to NewDeviceDetectedActivity or a
     * ClassCastException is thrown.
     */
    private void tryToAddDevice(TPDDeviceInfo device) {
        ((NewDeviceDetectedActivity) getActivity()).tryToAddDevice(device);
    }
}
