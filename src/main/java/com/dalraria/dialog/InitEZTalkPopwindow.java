/*
 * Shows a centred, focusable popup from the ez_init_talk_dialog layout over an activity and closes
 * it on request. The dismiss listener clears talkPopupWindow, so calling closePopwindows after a
 * dismissal does nothing.
 */
package com.dalraria.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ezopenlibrary.R;

public class InitEZTalkPopwindow {
    private PopupWindow talkPopupWindow;

    public void showPopwindows(final Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup vgPop = (ViewGroup) inflater.inflate(R.layout.ez_init_talk_dialog, null,true);
        // Each call builds a new popup and overwrites talkPopupWindow, so closePopwindows reaches
        // only the latest one.
        talkPopupWindow = new PopupWindow(vgPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        talkPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        talkPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                talkPopupWindow = null;
            }
        });
        try {
            // Any failure while showing is only printed; the popup reference stays set until a
            // dismiss clears it.
            talkPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closePopwindows() {
        if (talkPopupWindow != null) {
            try {
                talkPopupWindow.dismiss();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
