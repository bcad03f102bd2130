/*
 * Shows a horizontal carousel of device pages in a ViewPager that is centered at half this
 * layout's width, with clipping off so neighbouring pages stay visible on both sides. Every touch
 * on the layout is forwarded to the pager, so a swipe beside the strip still turns pages.
 * DeviceViewPagerAdapter builds the page views. DeviceDataAdapter holds the device list, pushes
 * its size into the pager adapter on each change and gets page selections back through
 * onPageSelected. setDeviceAdapter and attachPager must both run before the list is changed.
 */
package com.fenrorel.phonecn.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Constraints;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceSelectView extends ConstraintLayout implements ViewPager.OnPageChangeListener {


    public DeviceSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        addGallery();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addGallery() {
        // Width 0 with MATCH_CONSTRAINT_PERCENT at 0.5, constrained to both parent sides, gives a
        // centered half-width pager. In a 1080 px wide layout it is 540 px wide and starts at 270
        // px.
        LayoutParams layoutParams = new Constraints.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        layoutParams.leftToLeft = LayoutParams.PARENT_ID;
        layoutParams.rightToRight = LayoutParams.PARENT_ID;
        layoutParams.matchConstraintPercentWidth = 0.5f;
        layoutParams.matchConstraintDefaultWidth = LayoutParams.MATCH_CONSTRAINT_PERCENT;
        layoutParams.constrainedWidth = true;

        viewPager = new ViewPager(getContext()) {
            @Override
            public boolean onInterceptHoverEvent(MotionEvent event) {
                // scrollable is checked here for hover interception, in onInterceptTouchEvent for
                // touch interception and in onTouchEvent for drag handling.
                return scrollable && super.onInterceptHoverEvent(event);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return scrollable && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return scrollable && super.onTouchEvent(ev);
            }
        };
        viewPager.setClipChildren(false);
        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(0, LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(layoutParams1);
        // Keeps three pages on each side of the current one attached, so the neighbours seen past
        // the unclipped edges exist and the page transformer has views to act on.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new ZoomOutPagerTransformer());
        viewPager.addOnPageChangeListener(this);
        addView(viewPager,layoutParams);
        // Swipes that start outside the centered strip reach the pager through this forwarding.
        setOnTouchListener((v, event) -> {
            return viewPager.dispatchTouchEvent(event);
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    private boolean scrollable = true;

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * viewpager Start==================
     */
    private ViewPager viewPager;

    private DeviceViewPagerAdapter deviceViewPagerAdapter;

    /**
     * Kept in a field because DeviceDataAdapter.notifyDataChange reads it through
     * getDeviceViewPagerAdapter to push the page count.
     */
    public void setDeviceAdapter(@NonNull DeviceViewPagerAdapter xDeviceAdapter) {
        this.deviceViewPagerAdapter = xDeviceAdapter;
        viewPager.setAdapter(xDeviceAdapter);
    }

    private DeviceViewPagerAdapter getDeviceViewPagerAdapter() {
        return deviceViewPagerAdapter;
    }

    private ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Does nothing until a DeviceDataAdapter is attached. The data adapter looks the position up
     * in its list, so the page count and the list size must agree.
     */
    @Override
    public void onPageSelected(int position) {
        DeviceDataAdapter dataAdapter = getDeviceDataAdapter();
        if (dataAdapter != null) {
            dataAdapter.onDeviceSelected(position);
        }
    }

    private DeviceDataAdapter interDeviceDataAdapter;

    private void setInterDeviceDataAdapter(DeviceDataAdapter deviceDataAdapter) {
        this.interDeviceDataAdapter = deviceDataAdapter;
    }

    private DeviceDataAdapter getDeviceDataAdapter() {
        return interDeviceDataAdapter;
    }

    /**
     * Owns the device list behind the carousel. Each mutator ends in notifyDataChange. The current
     * index is never stored here but is read from the pager.
     */
    public static class DeviceDataAdapter<T> {

        private List<T> devices = new ArrayList<>();

        /**
         * Must be called before any data method, since notifyDataChange and the current-index
         * getters dereference deviceSelectView.
         */
        public void attachPager(DeviceSelectView deviceSelectView) {
            this.deviceSelectView = deviceSelectView;
            this.deviceSelectView.setInterDeviceDataAdapter(this);
        }

        private DeviceSelectView deviceSelectView;

        /**
         * Keeps the caller's list itself, so later addDevice calls append to that same list.
         */
        public void setDevice(@NonNull List<T> devices) {
            this.devices = devices;
            notifyDataChange();
        }

        public void addDevice(@NonNull List<T> devices) {
            this.devices.addAll(devices);
            notifyDataChange();
        }

        /**
         * With an empty list, getCurrentIndex returns 0 and set throws IndexOutOfBoundsException.
         */
        public void updateCurrentDevice(@NonNull T t) {
            this.devices.set(getCurrentIndex(), t);
            notifyDataChange();
        }

        public void addDevice(@NonNull T device) {
            this.devices.add(device);
            notifyDataChange();
        }

        public List<T> getDevices() {
            return devices;
        }

        public int getDeviceCount() {
            return devices.size();
        }

        public T getDevice(@IntRange(from = 0) int index) {
            return index >= 0 && index < devices.size() ? devices.get(index) : null;
        }

        private boolean isFirst = true;

        /**
         * Does nothing while no pager adapter is set. Otherwise setCount notifies the pager and
         * rebinds every live page through onViewUpdate, so edited devices show without recreating
         * pages.
         */
        public void notifyDataChange() {
            if (deviceSelectView.getDeviceViewPagerAdapter() != null) {
                deviceSelectView.getDeviceViewPagerAdapter().setCount(devices.size());
                if (devices.size() > 1 && isFirst) {
                    isFirst = false;
                }
            }
        }

        public T getCurrentDevice() {
            return devices.size() > 0 ? devices.get(deviceSelectView.getViewPager().getCurrentItem()) : null;
        }

        public int getCurrentIndex() {
            if (devices.size() > 0) {
                return deviceSelectView.getViewPager().getCurrentItem();
            } else return 0;
        }


        /**
         * Resolves the device for the selected page and passes both to the overridable
         * two-argument hook.
         */
        private void onDeviceSelected(int position) {
            onDeviceSelected(position, devices.get(position));
        }

        /**
         * 当通用的向左或者向右滑动的时候的回调，主要是回调当前索引的设备
         *
         * @param position      当前位置，索引
         * @param currentDevice 当前设备
         */
        protected void onDeviceSelected(int position, T currentDevice) {

        }
    }


    /**
     * Subclasses supply a layout per position and bind data in onViewUpdate. The page count is not
     * computed here; DeviceDataAdapter pushes it in through setCount.
     */
    public static abstract class DeviceViewPagerAdapter extends PagerAdapter {


        /**
         * Maps position to page view for each attached page. instantiateItem fills it and
         * destroyItem empties it, so updateView only rebinds live pages.
         */
        @SuppressLint("UseSparseArrays")
        private HashMap<Integer, View> views = new HashMap<>();

        private int count = 0;

        private void setCount(int count) {
            this.count = count;
            notifyDataSetChanged();
            updateView();
        }

        private void updateView() {
            for (Map.Entry<Integer, View> entry : views.entrySet()) {
                onViewUpdate(entry.getValue(), entry.getKey());
            }
        }

        @Override
        public int getCount() {
            return count;
        }


        @Override
        public float getPageWidth(int position) {
            return 1f;//改这个能调整居中显示的宽度
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (getDeviceLayout(position) == 0) {
                throw new IllegalArgumentException("You should point out Device's layout");
            }
            //Construct view
            View view = View.inflate(container.getContext(), getDeviceLayout(position), null);
            views.put(position, view);
            //计算比例
            double width = container.getMeasuredWidth();
            double height = container.getMeasuredHeight();
            double ratio = 0.851;
            if (width / height > ratio) {
                int childWidth = (int) (height * ratio);
                int padding = (int) ((width - childWidth) / 2f);
                view.setPadding(padding, 0, padding, 0);
            }

            container.addView(view);
            onViewUpdate(view, position);

            return view;
        }

        public abstract int getDeviceLayout(int position);

        public abstract void onViewUpdate(View view, int position);

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing the map entry keeps updateView from rebinding a view the pager has dropped.
            if (object instanceof View) {
                views.remove(position);
                container.removeView((View) object);
            }
        }


    }


    /**
     * viewpager end===================
     */

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
