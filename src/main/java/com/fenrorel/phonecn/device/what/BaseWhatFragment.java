/*
 * Base fragment that shows a ViewPager of device pictures above a ListView of titled entries, with
 * the content supplied by a subclass. During onCreateView the subclass's setWhatsWhatDate returns
 * pages keyed by pager position, and the list first shows page 0. Selecting a pager page records
 * it in ICON_POSITION and refills the list from that page. Clicking a row passes the page and row
 * indexes to the showDeviceIntroduceMark hook, then opens a dialog for that row's entry. mActivity
 * is set in onCreate, so subclasses can use it when building pages.
 */
package com.fenrorel.phonecn.device.what;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.WhatsWhatListViewAdapter;
import com.fenrorel.phonecn.adapter.WhatsWhatPictureAdapter;
import com.fenrorel.phonecn.dialog.WhatsWhatDialog;

import java.util.List;

/**
 * base class
 */

public abstract class BaseWhatFragment extends Fragment implements ViewPager.OnPageChangeListener , AdapterView.OnItemClickListener {

    protected Activity mActivity;
    private ViewPager viewPager;
    private ListView listView;
    protected WhatsWhatPictureAdapter pictureAdapter;
    protected WhatsWhatListViewAdapter listViewAdapter;
    private WhatsWhatDialog whatsWhatDialog;
    private List<WhatsWhatBean> whatBeanList;
    private SparseArray<WhatsWhatDate> whatDateSparseArray;
    /**
     * Index of the page whose entries the list shows; starts at 0 to match initRefreshListView(0)
     * in onCreateView.
     */
    private int ICON_POSITION = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity=getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v= View.inflate(getActivity(), R.layout.fragment_base_single_what_layout,null);
        viewPager= (ViewPager) v.findViewById(R.id.device_whats_what_icon_view_pager);
        viewPager.addOnPageChangeListener(this);
        listView= (ListView) v.findViewById(R.id.device_whats_what_list_view);
        listView.setOnItemClickListener(this);
        listViewAdapter=new WhatsWhatListViewAdapter(mActivity);
        // Must run before initViewPager and initRefreshListView, which both read this array; a
        // null result leaves the pager and list without adapters.
        whatDateSparseArray=setWhatsWhatDate();
        initViewPager();
        whatsWhatDialog=new WhatsWhatDialog();
        // A non-null array needs an entry at key 0, because initRefreshListView calls
        // get(0).getWhatBeanList() without a null check.
        initRefreshListView(0);
        return v;
    }


    private void initViewPager(){
        if(whatDateSparseArray!=null){
            pictureAdapter=new WhatsWhatPictureAdapter();
            pictureAdapter.setWhatDateSparseArray(whatDateSparseArray);
            viewPager.setAdapter(pictureAdapter);
        }
    }

    /**
     * The pager position is used directly as the SparseArray key, so subclass keys must match
     * pager positions.
     */
    private void initRefreshListView(int position){
        if(whatDateSparseArray!=null&&listViewAdapter!=null){
            listViewAdapter.setWhatDate(whatDateSparseArray.get(position).getWhatBeanList());
            listView.setAdapter(listViewAdapter);
            listViewAdapter.notifyDataSetChanged();
            // Keeps the same list the adapter shows, so onItemClick's row position indexes the
            // entry on screen.
            whatBeanList=whatDateSparseArray.get(position).getWhatBeanList();
        }
    }


    private void showWhatsWhatDialog(WhatsWhatBean bean){
        if(whatsWhatDialog!=null){
            whatsWhatDialog.setWhatsWhatBean(bean);
            // The dialog object is created once in onCreateView and reused, with only its entry
            // replaced before each show.
            whatsWhatDialog.show(getFragmentManager(),"0");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {//viewpager Scroll
    }

    @Override
    public void onPageSelected(int position) {///viewpager selected position
    // Only pages from a non-null array can change the list; ICON_POSITION is updated before the
    // refresh so later clicks report the new page.
    if(whatDateSparseArray!=null){
                ICON_POSITION=position;
                initRefreshListView(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {//viewpager Scroll
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//listView item click listener

        // Null until initRefreshListView has run with data, so clicks on a data-less fragment do
        // nothing.
        if (whatBeanList!=null){
            // The mark hook runs before the dialog opens; with the default no-op hook only the
            // dialog appears.
            showDeviceIntroduceMark(ICON_POSITION,position);
            showWhatsWhatDialog(whatBeanList.get(position));
        }
    }



    /**
     * One pager page: the view shown as the device picture plus the entries listed for it. This is
     * an inner (non-static) class, so subclasses create instances from instance methods of the
     * fragment.
     */
    public class WhatsWhatDate{
        private View deviceIcon;
        private List<WhatsWhatBean> whatBeanList;

        public View getDeviceIcon() {
            return deviceIcon;
        }

        public void setDeviceIcon(View deviceIcon) {
            this.deviceIcon = deviceIcon;
        }

        public List<WhatsWhatBean> getWhatBeanList() {
            return whatBeanList;
        }

        public void setWhatBeanList(List<WhatsWhatBean> whatBeanList) {
            this.whatBeanList = whatBeanList;
        }
    }

    public class WhatsWhatBean{
        private String whatTitle;
        private String whatContent;

        public String getWhatTitle() {
            return whatTitle;
        }

        public void setWhatTitle(String whatTitle) {
            this.whatTitle = whatTitle;
        }

        public String getWhatContent() {
            return whatContent;
        }

        public void setWhatContent(String whatContent) {
            this.whatContent = whatContent;
        }
    }






    /**
     * Called once per onCreateView; may return null for no content.
     */
    protected abstract SparseArray<WhatsWhatDate> setWhatsWhatDate();
    protected  void showDeviceIntroduceMark(int iconPosition,int itemPosition){}

}
