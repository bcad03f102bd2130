/*
 * Builds the plug's single page at key 0: an ImageView of the front picture with two entries from
 * the parallel title and content arrays. Because showDeviceIntroduceMark is not overridden, a row
 * click only opens the dialog.
 */
package com.fenrorel.phonecn.device.what;

import android.util.SparseArray;
import android.widget.ImageView;

import com.fenrorel.phonecn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * plug
 */

public class PlugWhatsWhat extends BaseWhatFragment {
    private List<WhatsWhatBean> whatBeanList;
    private int[] title={R.string.plug_front_button,R.string.plug_front_status_led};
    private int[] content={R.string.plug_front_button_des,R.string.plug_front_status_led_des};
    private SparseArray<WhatsWhatDate> sparseArray=new SparseArray<>();

    @Override
    protected SparseArray<WhatsWhatDate> setWhatsWhatDate() {
        sparseArray.clear();
        ImageView imageView = new ImageView(mActivity);
        imageView.setImageResource(R.mipmap.ic_plug_cn_front);
        whatBeanList=new ArrayList<>();
        WhatsWhatDate date=new WhatsWhatDate();
        date.setDeviceIcon(imageView);
        // title and content are parallel: index i of each gives one entry, so both arrays need
        // equal length.
        for (int i=0;i<title.length;i++){
            WhatsWhatBean bean=new WhatsWhatBean();
            bean.setWhatTitle(getString(title[i]));
            bean.setWhatContent(getString(content[i]));
            whatBeanList.add(bean);
        }
        date.setWhatBeanList(whatBeanList);
        sparseArray.put(0,date);
        return sparseArray;
    }
}
