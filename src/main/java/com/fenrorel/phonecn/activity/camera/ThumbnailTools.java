/*
 * Stores and loads JPEG thumbnails in one folder under external storage. Each file is named after
 * a video, with a default name used when no video is given. saveBitmap and showImg build the path
 * by the same rule, so passing the same name to showImg reads back the bitmap that saveBitmap
 * wrote.
 */
package com.fenrorel.phonecn.activity.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThumbnailTools {

    /**
     * Default file name, used whenever the video name is null or empty; deleteThumbnailImage
     * removes only this file.
     */
    private static String imageName = "photo.jpg";

    // 图片保存的路径
    private static String SDPATH = Environment.getExternalStorageDirectory()
            + "/" + "bitemapsaveandread/Picture/";


    public static void saveBitmap(Bitmap bm, String videoName) {
        if (bm == null)
            return;
        try {
            // For example, videoName "clip01" gives SDPATH + "clip01.jpg", while null or "" gives
            // SDPATH + "photo.jpg".
            String fileThumbnail = SDPATH + (TextUtils.isEmpty(videoName) ? imageName : videoName + ".jpg");
            File f = new File(fileThumbnail);
            if (!f.exists()) {
                // The parent folders are created first, so the first save into a fresh location
                // can create the file.
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(f);
            // Quality 100 is the highest JPEG setting. Any failure is only printed, and the method
            // returns without reporting it to the caller.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveBitmap(Bitmap bm) {
        saveBitmap(bm, null);
    }

    public static boolean isFileExist(String fileName) {
        File file = new File(SDPATH + fileName);
        file.isFile();
        return file.exists();
    }

    public static File createSDDir(String dirName) throws IOException {
        File dir = new File(SDPATH + dirName);
        Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        return dir;
    }

    public static Bitmap showImg() {
        return showImg(null);
    }

    public static Bitmap showImg(String videoName) {
        String cureImage = SDPATH + (TextUtils.isEmpty(videoName) ? imageName : videoName + ".jpg");
        File headImgPath = readHeadImgFromSDCare(cureImage);
        // Returns null when the file is absent; decodeFile can also return null for an unreadable
        // image, so callers must handle null.
        if (headImgPath.exists()) {
            return BitmapFactory.decodeFile(cureImage);
        }
        return null;
    }

    public static void deleteThumbnailImage() {
        try {
            File filename = new File(SDPATH + imageName);
            filename.delete();
        } catch (Exception e) {
        }
    }

    public static File readHeadImgFromSDCare(String str) {

        File file = new File(str);
        file.exists();
        return file;
    }
}
