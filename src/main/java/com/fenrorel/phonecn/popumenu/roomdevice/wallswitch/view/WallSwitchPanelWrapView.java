/*
 * Builds a switch panel from one of four layouts, chosen by a model string, and turns the Buttons
 * inside it into a single-choice group keyed by channel number. setWallSwitchModel inflates the
 * layout, and initSwitchButton walks it recursively. The walk fills switchButtons in layout order
 * and maps each child's id to a channel through whichChannel. A tap goes through onClick, where
 * the optional OnSwitchListener may veto it. clickWithoutIntercept then marks the bound button
 * selected, clears the rest and reports the channel. setWallSwitchModel must run first, because
 * both collections start empty.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.fenrorel.phonecn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WallSwitchPanelWrapView extends FrameLayout implements View.OnClickListener {
    private ArrayList<Button> switchButtons = new ArrayList<>();
    /**
     * Maps channel number to view; every child whose id is not a key maps to -1, so that entry
     * holds whichever such view was visited last.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, View> channelBindButton = new HashMap<>();
    private OnSwitchListener switchListener;

    public WallSwitchPanelWrapView(@NonNull Context context) {
        super(context);
    }

    public WallSwitchPanelWrapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWallSwitchModel(String model) {
        // Clearing both collections first keeps buttons and channels from a previously shown model
        // out of the new panel.
        removeAllViews();
        switchButtons.clear();
        channelBindButton.clear();
        View view = null;
        switch (model) {
            case "1":
                view = inflate(getContext(), R.layout.wallswitch_single_btn_layout, null);
                break;
            case "2":
                view = inflate(getContext(), R.layout.wallswitch_dual_btn_layout, null);
                break;
            case "4":
                view = inflate(getContext(), R.layout.wallswitch_quad_btn_layout, null);
                break;
            case "6":
                view = inflate(getContext(), R.layout.scene_ctrl_btn_layout, null);
                break;
        }
        // Any model other than "1", "2", "4" or "6" leaves the panel empty, with no buttons and no
        // channels.
        if (view != null) {
            addView(view);
            initSwitchButton((ViewGroup) view);
        }
    }

    private void initSwitchButton(ViewGroup rootView) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            channelBindButton.put(whichChannel(view.getId()), view);
            if (view instanceof Button) {
                switchButtons.add((Button) view);
                view.setOnClickListener(this);
            } else if (view instanceof ViewGroup) {
                initSwitchButton((ViewGroup) view);
            }
        }
        for (Button button : switchButtons) {
            // This has to come after setOnClickListener, which makes a view clickable again. The
            // sos and empty keys stay in switchButtons, so they are still deselected along with
            // the others.
            if (button.getId() == R.id.scene_ctrl_key_sos || button.getId() == R.id.scene_ctrl_key_empty) {
                button.setClickable(false);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Tapping the key that is already selected does nothing, so the listener is not notified
        // twice for the same channel.
        if (view.isSelected()) {
            return;
        }
        int channel = whichChannel(view.getId());
        if (switchListener != null){
            // Returning true from isIntercept cancels the whole selection change, and no button
            // state is touched.
            if (switchListener.isIntercept(channel)){
                return;
            }
        }
        clickWithoutIntercept(channel);
    }


    private void clickWithoutIntercept(int channel){
        // Example: channel 3 on the quad layout binds wallswitch_quad_key3; that button is
        // selected, the other three are cleared, and then onItemSelected(3) fires.
        View bindButton = channelBindButton.get(channel);
        for (Button button : switchButtons) {
            if (bindButton != button) {
                button.setSelected(false);
            } else {
                if (!button.isSelected()) {
                    button.setSelected(true);
                }
            }
        }
        if (switchListener != null) {
            // Views with unknown ids produce channel -1, which never reaches the listener.
            if (channel != -1) {
                switchListener.onItemSelected(channel);
            }
        }
    }

    /**
     * Skips both the already-selected check and isIntercept, yet still calls onItemSelected. A
     * channel absent from the current layout, such as 5 on the dual layout, finds no view and
     * clears every button.
     */
    public void selectWithoutIntercept(@IntRange(from = 1, to = 6)int channel){
        clickWithoutIntercept(channel);
    }

    public void setSwitchListener(OnSwitchListener listener){
        switchListener = listener;
    }

    /**
     * index is 1-based over switchButtons in layout order and sets the activated state, which is
     * separate from the selected state used for the single choice. For example, index 2 touches
     * switchButtons.get(1); out-of-range values are ignored.
     */
    public void updateInitialStatus(int index, boolean selected){
        int buttonCounts = switchButtons.size();
        if (index < 1 || index > buttonCounts) {
          return;
        }
        switchButtons.get(index - 1).setActivated(selected);
    }

    /**
     * Several layouts reuse the same channel numbers, so a channel alone does not identify the
     * shown layout; unknown ids give -1.
     */
    private int whichChannel(@IdRes int id) {
        switch (id) {
            case R.id.single_wallswitch_key1:
                return 1;
            case R.id.wallswitch_dual_key1:
                return 1;
            case R.id.wallswitch_dual_key2:
                return 2;
            case R.id.wallswitch_quad_key1:
                return 1;
            case R.id.wallswitch_quad_key2:
                return 2;
            case R.id.wallswitch_quad_key3:
                return 3;
            case R.id.wallswitch_quad_key4:
                return 4;
            case R.id.scene_ctrl_key1:
                return 1;
            case R.id.scene_ctrl_key2:
                return 2;
            case R.id.scene_ctrl_key3:
                return 3;
            case R.id.scene_ctrl_key4:
                return 4;
            case R.id.scene_ctrl_key5:
                return 5;
            case R.id.scene_ctrl_key6:
                return 6;
            default:
                return -1;
        }
    }

    public interface OnSwitchListener {
        boolean isIntercept(int channel);
        void onItemSelected(int channel);
    }

}
