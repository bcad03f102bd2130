/*
 * Shows a short toast from a custom layout at 80% opacity, offset from the top by half the display
 * height so it sits near the middle of the screen. The one-argument overload uses the application
 * context from MyPhoneApp.
 */
package com.dalraria.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ezopenlibrary.R;
import com.fenrorel.launcher.application.MyPhoneApp;

public class OomiToast {
    public static void showOomiToast(Context context, String str) {
        View view = LayoutInflater.from(context).inflate(R.layout.oomi_toast_layout, null);
        view.setAlpha(0.8f);
        TextView textView = (TextView) view.findViewById(R.id.oomi_toast_content);
        // Null text keeps whatever text the layout defines.
        if (str != null) {
            textView.setText(str);
        }
        Toast toast = new Toast(context);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = windowManager.getDefaultDisplay().getHeight();
        toast.setGravity(Gravity.TOP, 0, height / 2);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
    public static void showOomiToast(String mess) {
        showOomiToast(MyPhoneApp.getContext(),mess);
    }
}
