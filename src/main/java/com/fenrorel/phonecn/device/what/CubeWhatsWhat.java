/*
 * Builds three pictured pages for the cube device and marks the part a clicked row describes.
 * setWhatsWhatDate inflates one layout per entry of a typed resource array and pairs it with row i
 * of title and content as that page's entries. It then gathers mark views from the inflated
 * layouts of pages 0, 1 and 2 into frontMark, backMark and bottomMark. On a row click,
 * showDeviceIntroduceMark picks the list for the current page and makes only the mark matching the
 * row visible.
 */
package com.fenrorel.phonecn.device.what;

import android.content.res.TypedArray;
import android.util.SparseArray;
import android.view.View;

import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * cube
 */

public class CubeWhatsWhat extends BaseWhatFragment {

    /**
     * Reused across calls; cleared at the start of setWhatsWhatDate so a second onCreateView does
     * not add pages or marks to the old ones.
     */
    private SparseArray<WhatsWhatDate> sparseArray=new SparseArray<>();
    private TypedArray iconDate;
    private List<WhatsWhatBean> whatBeanList;
    /**
     * Row i holds the entries for page i and column j the entry at list position j; content has
     * the same shape. There are 5, 2 and 5 entries, matching the 5, 2 and 5 mark views gathered
     * below.
     */
    private int [][] title={{R.string.cube_front_microphon,R.string.cube_front_camera,R.string.cube_front_motion_sensor,R.string.cube_front_light_sensor,R.string.cube_front_night_vision},
                            {R.string.cube_back_mounts,R.string.cube_back_data_connection},
                            {R.string.cube_bottom_status_led,R.string.cube_bottom_usb_storage_port,R.string.cube_bottom_reset_button,R.string.cube_bottom_microphone_toggle,R.string.cube_back_ir_output_jack}};
    private int [][] content={ {R.string.cube_front_microphon_des,R.string.cube_front_camera_des,R.string.cube_front_motion_sensor_des,R.string.cube_front_light_sensor_des,R.string.cube_front_night_vision_des},
                               {R.string.cube_back_mounts_des,R.string.cube_back_data_connection_des},
                               {R.string.cube_bottom_status_led_des,R.string.cube_bottom_usb_storage_port_des,R.string.cube_bottom_reset_button_des,R.string.cube_bottom_microphone_toggle_des,R.string.cube_back_ir_output_jack_des}};

    private ArrayList<View> frontMark=new ArrayList<>();
    private ArrayList<View> backMark=new ArrayList<>();
    private ArrayList<View> bottomMark=new ArrayList<>();



    @Override
    protected SparseArray<WhatsWhatDate> setWhatsWhatDate() {
        sparseArray.clear();
        frontMark.clear();
        backMark.clear();
        bottomMark.clear();
        iconDate=getResources().obtainTypedArray(R.array.whats_what_cube_icon_view_array);
        if(iconDate!=null&&title!=null&&content!=null){
            // Each page index i must have a row in title and content, so the icon array may hold
            // at most three layouts.
            if(iconDate.length()>0){
                for(int i=0;i<iconDate.length();i++){
                    WhatsWhatDate date=new WhatsWhatDate();
                    // getResourceId returns 0 if entry i is not a resource reference.
                    View view = View.inflate(mActivity, iconDate.getResourceId(i, 0), null);
                    whatBeanList=new ArrayList<>();
                    // The count comes from title[i], so content[i] needs at least as many entries.
                    for (int j=0;j<title[i].length;j++){
                        WhatsWhatBean bean=new WhatsWhatBean();
                        bean.setWhatContent(getString(content[i][j]));
                        bean.setWhatTitle(getString(title[i][j]));
                        whatBeanList.add(bean);
                    }
                    date.setDeviceIcon(view);
                    date.setWhatBeanList(whatBeanList);
                    sparseArray.put(i,date);
                }
            }
        }

        // These lookups require pages 0, 1 and 2 to exist, as get returns null for a missing key.
        // List index k holds mark_(k+1), so row k on a page maps to mark k.
        frontMark.add(sparseArray.get(0).getDeviceIcon().findViewById(R.id.cube_front_mark_1));
        frontMark.add(sparseArray.get(0).getDeviceIcon().findViewById(R.id.cube_front_mark_2));
        frontMark.add(sparseArray.get(0).getDeviceIcon().findViewById(R.id.cube_front_mark_3));
        frontMark.add(sparseArray.get(0).getDeviceIcon().findViewById(R.id.cube_front_mark_4));
        frontMark.add(sparseArray.get(0).getDeviceIcon().findViewById(R.id.cube_front_mark_5));

        backMark.add(sparseArray.get(1).getDeviceIcon().findViewById(R.id.cube_back_mark_1));
        backMark.add(sparseArray.get(1).getDeviceIcon().findViewById(R.id.cube_back_mark_2));

        bottomMark.add(sparseArray.get(2).getDeviceIcon().findViewById(R.id.cube_bottom_mark_1));
        bottomMark.add(sparseArray.get(2).getDeviceIcon().findViewById(R.id.cube_bottom_mark_2));
        bottomMark.add(sparseArray.get(2).getDeviceIcon().findViewById(R.id.cube_bottom_mark_3));
        bottomMark.add(sparseArray.get(2).getDeviceIcon().findViewById(R.id.cube_bottom_mark_4));
        bottomMark.add(sparseArray.get(2).getDeviceIcon().findViewById(R.id.cube_bottom_mark_5));


        // Released after all layouts are inflated; the index loop above must finish first.
        iconDate.recycle();
        return sparseArray;
    }


    /**
     * Shows the view at position and hides every other view in the list. Example: position 2 in
     * frontMark makes cube_front_mark_3 visible and the other four GONE. If position equals the
     * list size, no index matches, so all marks are hidden.
     */
    private void markDisplay(int position,ArrayList<View> listViews){
        if(listViews!=null&&position<=listViews.size()){
            for(int i=0;i<listViews.size();i++){
                 if(i==position){
                     listViews.get(i).setVisibility(View.VISIBLE);
                 }else{
                     listViews.get(i).setVisibility(View.GONE);
                 }
            }
        }
    }



    @Override
    protected void showDeviceIntroduceMark(int iconPosition, int itemPosition) {
        FTLogUtil.getInstance().d("FTphone_log_key_whats_what","iconPosition : "+iconPosition+"   itemPosition  : "+itemPosition);
        // Page indexes other than 0, 1 and 2 change no marks.
        if(iconPosition==0){//front

            markDisplay(itemPosition,frontMark);


        }else if(iconPosition==1){//back

            markDisplay(itemPosition,backMark);

        }else if(iconPosition==2){//bottom

            markDisplay(itemPosition,bottomMark);


        }
    }
}
