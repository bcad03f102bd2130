/*
 * Shows the guide pages in a ViewPager and writes false to the saved enter status whenever the
 * guide opens. Whenever the window gains focus, a background thread deletes the compressed
 * thumbnails and the downloaded update APK. The back key sends the task to the background instead
 * of closing the guide.
 */
package com.fenrorel.phonecn.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.camera.ThumbnailTools;
import com.fenrorel.phonecn.adapter.GuideViewpagerAdapter;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.util.UtilsSharedPreferences;

import java.io.File;

/**
 * @explain 引导界面
 */
public class OomiGuideActivity extends BaseActivity {
    private ViewPager guideViewPager;
    private GuideViewpagerAdapter guideViewpagerAdapter;

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oomi_guide_layout);
        guideViewPager = (ViewPager) findViewById(R.id.oomi_guide_ui);
        // Written on every creation of the guide, not only the first.
        UtilsSharedPreferences.saveEnterStatus(false);
        guideViewpagerAdapter = new GuideViewpagerAdapter(getSupportFragmentManager());
        guideViewPager.setAdapter(guideViewpagerAdapter);
        // Keeps one page on each side of the current page alive.
        guideViewPager.setOffscreenPageLimit(1);
        guideViewPager.setCurrentItem(0);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window regains focus, so the cleanup can repeat; the worker thread
        // keeps file deletion off the UI thread.
        if (hasFocus) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ThumbnailTools.deleteThumbnailImage(); //清除压缩图片文件
                    deleteApkFile(); //删除下载的更新文件
                }
            }).start();
        }
    }

    /**
     * 删除升级更新生成的文件
     */
    public void deleteApkFile() {
        // Builds the path: external storage root, then the Downloads folder, then FENROREL.apk.
        // The file is deleted only if it exists, and the result of delete is ignored.
        String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + Environment.DIRECTORY_DOWNLOADS;
        File apkFile = new File(apkPath, "FENROREL.apk");
        if (apkFile.exists()) {
            apkFile.delete();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the activity is not finished; the whole
            // task just moves behind other apps.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
