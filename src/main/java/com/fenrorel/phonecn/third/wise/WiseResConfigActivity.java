/*
 * Shows a list of partition settings rows under a title, a subtitle and a visible next button. A
 * WiseResConfigAdapter fills the list, and its listener opens the room picker or the icon picker
 * as a bottom dialog when those row areas are tapped. The adapter is given a new empty list, so
 * the list has no rows until that list is filled.
 */
package com.fenrorel.phonecn.third.wise;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.third.OomiSelectIconBottomDialog;
import com.fenrorel.phonecn.third.OomiSelectRoomBottomDialog;

import java.util.ArrayList;

public class WiseResConfigActivity extends BaseActivity {

    private ListView lvWiseConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_widgets);
        lvWiseConfig = findViewById(R.id.listView);
        initConfig();
    }

    private void initConfig() {
        initViewTitle();
        // The adapter keeps this list reference as its data source.
        WiseResConfigAdapter musicResConfigAdapter = new WiseResConfigAdapter(this, new ArrayList<>());
        musicResConfigAdapter.setOnResConfigListener(new WiseResConfigAdapter.OnResConfigListener() {
            @Override
            public void onEditRoom(int position, View viewAnchor, ResConfig resConfig) {
                // The room dialog gets a one-entry list built here.
                ArrayList<String> strings = new ArrayList<>();
                strings.add("11111111111");
                OomiSelectRoomBottomDialog dialog = OomiSelectRoomBottomDialog.newInstance(strings);
                dialog.showNow(getSupportFragmentManager(), "");
            }

            @Override
            public void onEditIcon(int position, View viewAnchor, ResConfig resConfig) {
                OomiSelectIconBottomDialog dialog = OomiSelectIconBottomDialog.newInstance();
                dialog.showNow(getSupportFragmentManager(), "");
            }

            @Override
            public void onEditName(int position, View viewAnchor, ResConfig resConfig) {

            }
        });
        // The listener is set before the adapter is attached, so every row's clicks reach it.
        lvWiseConfig.setAdapter(musicResConfigAdapter);
    }

    /**
     * Fills the title and subtitle of the reused layout and makes its next button visible.
     */
    private void initViewTitle() {
        TextView mTitle = findViewById(R.id.tv_title);
        TextView mSubTitle = findViewById(R.id.tv_subtitle);
        mTitle.setText(getString(R.string.desc_what_does_my_music_control));
        mSubTitle.setText(getString(R.string.desc_edit_music_widgets_content));
        findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
    }
}
