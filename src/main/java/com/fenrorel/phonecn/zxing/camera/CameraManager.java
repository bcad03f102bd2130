package com.fenrorel.phonecn.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * A plain stand-in for the phone's camera: the picture it "sees" is the image file
 * camera_frame.png (or .jpg) in the app's external files folder, read each time a frame is asked
 * for. No file means the camera sees nothing yet.
 */
public class CameraManager {
    public static final String FRAME_NAME = "camera_frame";

    private final Context context;

    public CameraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static File frameFile(Context context, String extension) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, FRAME_NAME + extension);
    }

    /**
     * The current frame, or null when the camera sees nothing.
     */
    public Bitmap takeFrame() {
        for (String extension : new String[]{".png", ".jpg"}) {
            File file = frameFile(context, extension);
            if (file.isFile()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        return null;
    }
}
