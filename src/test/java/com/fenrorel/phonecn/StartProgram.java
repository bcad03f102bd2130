package com.fenrorel.phonecn;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the program under Robolectric, its host here (README: "Start"): the stand-ins of stubs/ on
 * local ports, the Application of the manifest, then the launcher activity (or -Dscreen=class). Each
 * step of -Dsteps is "type:id=text" (fills the view with that id) or a view's text (clicks it), in the
 * pop-up window or dialog in front if one shows; after the start and each step it follows the
 * activities that are started for -Dwait ms (default 4000).
 * Prints the texts of the screen that shows last and saves it as a PNG (-Dpng, default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        AppRun.standIns();
        long wait = Long.getLong("wait", 4000);
        String screen = System.getProperty("screen", "com.fenrorel.phonecn.init.StartActivity");
        Activity activity = follow(Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class))
                .setup().get(), wait);
        for (String step : System.getProperty("steps", "").split(",")) {
            if (step.isEmpty()) continue;
            View root = front(activity);
            if (step.startsWith("type:")) {
                String[] idText = step.substring(5).split("=", 2);
                int id = activity.getResources().getIdentifier(idText[0], "id", activity.getPackageName());
                View view = root.findViewById(id);
                System.out.println((view == null ? "no view " : "type into ") + idText[0]);
                if (view instanceof TextView) ((TextView) view).setText(idText[1]);
            } else {
                View view = AppRun.findText(root, step);
                System.out.println(view == null ? "no view shows \"" + step + "\"" : "click \"" + step + "\"");
                if (view != null) view.performClick();
            }
            activity = follow(activity, wait);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        print(front(activity));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png);
    }

    /** The views in front: the pop-up window or dialog shown last, else the activity's. */
    private static View front(Activity activity) {
        android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) return popup.getContentView();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return activity.getWindow().getDecorView();
    }

    private static Activity follow(Activity activity, long wait) throws Exception {
        Activity next;
        while ((next = AppRun.waitNext(activity, wait)) != null) {
            System.out.println("starts " + next.getClass().getName());
            activity = next;
        }
        return activity;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) System.out.println("  text: " + text);
            else if (hint != null && hint.length() > 0) System.out.println("  hint: " + hint);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
