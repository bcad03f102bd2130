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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric, its host here (README: "Start"): the Application of the manifest,
 * then the launcher activity (or -Dscreen=class), a click on each view whose text is named in -Dclick=a,b,
 * then prints the texts of the screen that shows and saves it as a PNG (-Dpng=file, default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "com.fenrorel.phonecn.init.StartActivity");
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class)).setup();
        Activity activity = controller.get();
        ShadowLooper.idleMainLooper();
        for (String text : System.getProperty("click", "").split(",")) {
            if (text.isEmpty()) continue;
            View view = find(activity.getWindow().getDecorView(), text);
            System.out.println(view == null ? "no view shows \"" + text + "\"" : "click \"" + text + "\"");
            if (view != null) view.performClick();
            ShadowLooper.idleMainLooper();
            Activity next = nextActivity(activity);
            if (next != null) activity = next;
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png);
    }

    private static Activity nextActivity(Activity from) throws Exception {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        System.out.println("starts " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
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
