/*
 * Lets the user pick a home position on an AMap 2D map and upload it. On creation it sets up the
 * map, the views and a location client that takes a fix. Each fix, map tap or search result ends
 * in addHomeMarker, which stores the point in the shared latLonPoint field, redraws the single
 * marker and moves the camera. Fixes and taps first go through asynchronous reverse geocoding,
 * whose callback adds the marker with a title and address and shows the bottom panel. The done
 * button sends latLonPoint to the gateway and, on success, saves it locally, broadcasts the change
 * and opens the display screen.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.request.model.UpdateLocationRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultCompletableObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

public class GLoactionMapActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapClickListener {
    private MapView mapView;
    private AMap aMap;
    //地址搜索
    private GeocodeSearch geocoderSearch;
    private LinearLayout layoutBottom;
    private TextView tvlocationTitle, tvDescribe;
    private TextView tvSearchContent;
    private TextView tvTitle;
    private LinearLayout laySearch;
    private View back, btDone;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Holds the picked point and starts at (0, 0), which updateLocation reads as nothing picked
     * yet. addHomeMarker writes it, and the upload and navigateHomeLocation read it.
     */
    private LatLonPoint latLonPoint = new LatLonPoint(0, 0);
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A successful fix is reverse geocoded. A failed or null fix falls back to the
            // client's last known location, and if there is none nothing happens. The local
            // latLonPoint here shadows the field, so the field changes only once the geocode
            // callback places the marker.
            if (null != amapLocation) {
                if (amapLocation.getErrorCode() == 0) {//定位成功回调信息，设置相关消息
                    LatLonPoint latLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                    getAddress(latLonPoint);
                } else {//如果定位失败，获取上一次定位的经纬度
                    AMapLocation lastKnownLocation = locationClient.getLastKnownLocation();
                    if (lastKnownLocation != null) {
                        LatLonPoint lastPoint = new LatLonPoint(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
                        getAddress(lastPoint);
                    }
                }
            } else {
                AMapLocation lastKnownLocation = locationClient.getLastKnownLocation();
                if (lastKnownLocation != null) {
                    LatLonPoint lastPoint = new LatLonPoint(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
                    getAddress(lastPoint);
                }
            }
        }
    };
    /**
     * Set in onStart and cleared in doFinally, so taps on done while a request is pending send
     * nothing.
     */
    private boolean isLoading = false;
    /**
     * Kept so that onDestroy can cancel an upload that is still running.
     */
    private Disposable updateDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_ggm_loaction_map);
        mapView = findViewById(R.id.map);
        // mapView.onCreate gets the saved state before initMap calls getMap on it.
        mapView.onCreate(savedInstanceState);
        initMap();
        initView();
        // initLocation comes after initView because its callbacks end in showAddress, which writes
        // the bottom panel views.
        initLocation();
    }

    private void initMap() {
        // The map is fetched and the tap listener registered only on the first call.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapClickListener(this);
        }

        // Map labels follow the stored app language: Chinese for zh_CN and English for anything
        // else.
        if (GSharedPreferences.getLanguage().equals("zh_CN")) {
            aMap.setMapLanguage("zh_cn");
        } else {
            aMap.setMapLanguage("en");
        }

        aMap.setMapType(1);
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);

        MapsInitializer.loadWorldGridMap(true);

    }

    private void initView() {
        back = findViewById(R.id.ggm_back);
        back.setOnClickListener(this);

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(GSharedPreferences.getSharedPreferences("KEY_HOME_NAME"));
        btDone = findViewById(R.id.btDone);
        btDone.setOnClickListener(this);
        tvlocationTitle = findViewById(R.id.tvlocationTitle);
        tvDescribe = findViewById(R.id.tvDescribe);
        layoutBottom = findViewById(R.id.layoutBottom);
        // The bottom panel stays hidden until showAddress has a first address to display.
        layoutBottom.setVisibility(View.GONE);
        laySearch = findViewById(R.id.laySearch);
        laySearch.setOnClickListener(this);
        tvSearchContent = findViewById(R.id.tv_search_content);
    }

    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        //地址搜索
        geocoderSearch = new GeocodeSearch(this);
        // The geocoder is ready before startLocation, so the first fix can be reverse geocoded at
        // once.
        geocoderSearch.setOnGeocodeSearchListener(this);
        startLocation();
    }

    /**
     * 开始定位。
     */
    private void startLocation() {
        locationClient.startLocation();
    }

    //先定位一次
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置不优先使用gps
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(Long.MAX_VALUE);//设置定位间隔
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        // setLocationProtocol is static, so the HTTP choice is set on the class and not only on
        // mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        // This call replaces the false set above, so the option asks for a single fix.
        mOption.setOnceLocation(true);
        return mOption;
    }

    //添加定位图标
    private void addMarker(LatLng latLng, String title, String describe) {
        // Draws the marker through addHomeMarker, then attaches title and describe as the marker's
        // title and snippet and shows the same two texts in the bottom panel. The geocode callback
        // and the search result both use this path.
        Marker marker = addHomeMarker(latLng);
        marker.setTitle(title);
        marker.setSnippet(describe);
        showAddress(title, describe);
    }

    private Marker addHomeMarker(LatLng tar) {
        // The point is stored before drawing, so a later tap on done uploads exactly where the
        // marker sits.
        latLonPoint.setLatitude(tar.latitude);
        latLonPoint.setLongitude(tar.longitude);
        // clear removes every overlay, so only the newest pick keeps its marker.
        aMap.clear();
        MarkerOptions options = new MarkerOptions();
        options.position(tar);
        options.draggable(false);//设置Marker不可拖动
        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_home_location));
        moveCameraMap(tar, 17);
        Marker marker = aMap.addMarker(options);
        jumpPoint(marker);
        return marker;
    }

    /**
     * 计算标记点上方500像素处的坐标（结果未使用）
     */
    private void jumpPoint(final Marker marker) {

        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Projection proj = aMap.getProjection();
        final Point startPoint = proj.toScreenLocation(marker.getPosition());
        startPoint.offset(0, -500);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
    }

    private void showAddress(String title, String describe) {
        layoutBottom.setVisibility(View.VISIBLE);
        tvlocationTitle.setText(title);
        tvDescribe.setText(describe);
    }

    private void moveCameraMap(LatLng target, int zoom) {
        // CameraPosition takes target, zoom, tilt and bearing, so the view is also tilted and
        // turned by 30 degrees.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(target, zoom, 30, 30)));
    }

    /**
     * 将之前对定位进行的设置进行还原
     */
    @Deprecated
    private void resetOption() {
        // 设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        // 设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(true);
        // 设置是否开启缓存
        locationOption.setLocationCacheEnable(true);
        // 设置是否单次定位
        locationOption.setOnceLocation(true);

        //设置是否等待设备wifi刷新
        locationOption.setOnceLocationLatest(false);
        // 设置是否使用传感器
        locationOption.setSensorEnable(false);

        String strInterval = "2000";
        if (!TextUtils.isEmpty(strInterval)) {
            try {
                // 设置发送定位请求的时间间隔
                locationOption.setInterval(Long.valueOf(strInterval));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        String strTimeout = "30000";
        if (!TextUtils.isEmpty(strTimeout)) {
            try {
                // 设置网络请求超时时间
                locationOption.setHttpTimeOut(Long.valueOf(strTimeout));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时调用mMapView.onResume ()
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时调用mMapView. onPause ()
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时调用mMapView. onSaveInstanceState (outState)
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时调用mMapView.onDestroy()
        mapView.onDestroy();
        // The client is destroyed and nulled so that no fix arrives after the screen is gone.
        // Disposing updateDisposable keeps a pending upload from reaching navigateHomeLocation.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        if (updateDisposable != null) {
            updateDisposable.dispose();
            updateDisposable = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ggm_back) {
            finish();
        } else if (v.getId() == R.id.laySearch) {
            // The current search text is passed along so the search screen can run it again. The
            // picked place comes back through onActivityResult.
            Intent intent = new Intent(this, GSearchActivity.class);
            intent.putExtra("SEARCH_CONTENT", tvSearchContent.getText().toString());
            startActivityForResult(intent, 1000);
            overridePendingTransition(R.anim.activity_enter_null, R.anim.activity_exit_null);
        } else if (v.getId() == R.id.btDone) {
            updateLocation();
        }
    }

    private void updateLocation() {
        // A coordinate of exactly 0 means nothing has been picked yet, because the field starts at
        // (0, 0). In that case the tap is ignored.
        if (latLonPoint.getLatitude() == 0 || latLonPoint.getLongitude() == 0) {
            return;
        }
        if (isLoading) {
            return;
        }
        UpdateLocationRequest mUpdateLocationRequest = new UpdateLocationRequest();
        mUpdateLocationRequest.setAuid(AccountDOImpl.getLoginAccountAuid());
        mUpdateLocationRequest.setUniqueId(GSharedPreferences.getSharedPreferences("KEY_HOME_ID"));
        mUpdateLocationRequest.setType(1);
        mUpdateLocationRequest.setLatitude(latLonPoint.getLatitude());
        mUpdateLocationRequest.setLongitude(latLonPoint.getLongitude());
        // The request runs on an io thread and reports on the main thread, so isLoading and
        // navigateHomeLocation are touched only on the UI thread. doFinally clears isLoading after
        // success, error or dispose.
        RetrofitUtil.getInstance().createGatewayApi().updateLocationInfo(mUpdateLocationRequest)
                .flatMapCompletable(new OomiHttpNoDataFunction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        isLoading = false;
                    }
                }).subscribe(new DefaultCompletableObserver() {
            @Override
            protected void onStart(Disposable d) {
                // onStart fires at subscription, before any response, so isLoading is already true
                // by the time a second tap arrives.
                updateDisposable = d;
                isLoading = true;
            }

            @Override
            protected void onActionComplete() {
                navigateHomeLocation();
            }

            @Override
            protected void onActionError(Throwable e) {

            }
        });
    }

    private void navigateHomeLocation() {
        // Runs only after the server accepts the point. It stores the flag and the coordinates as
        // strings, so 1.5 and 2.25 become "1.5" and "2.25". It then broadcasts ACTION_LOCATION
        // with EXTRA_SAVE_LOCATION true, opens GHomeLocationShowActivity with the point under
        // LOCATION, and closes this screen.
        GSharedPreferences.setGisLocationState(true);
        GSharedPreferences.setLatLong(latLonPoint.getLatitude() + "", latLonPoint.getLongitude() + "");
        Intent broadIntent = new Intent("ACTION_LOCATION");
        broadIntent.putExtra("EXTRA_SAVE_LOCATION", true);
        sendBroadcast(broadIntent);
        Bundle bundle = new Bundle();
        bundle.putParcelable("LOCATION", latLonPoint);
        ActivityIntent.startActivitys(this, GHomeLocationShowActivity.class, bundle);
        finish();
    }

    /**
     * 结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This checks the result code, not the request code. GSearchActivity sets 1000 only
        // together with an intent, so data is present here. Missing coordinates default to 0,
        // which puts the marker at (0, 0), a point updateLocation refuses to upload.
        if (resultCode == 1000) {
            String title = data.getStringExtra("RCODE_TITLE");
            String address = data.getStringExtra("RCODE_ADDRESS");
            LatLng latLng = new LatLng(data.getDoubleExtra("RCODE_LAT", 0), data.getDoubleExtra("RCODE_LONG", 0));
            tvSearchContent.setText(data.getStringExtra("SEARCH_CONTENT"));
            addMarker(latLng, title, address);
        }
    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // Starts an asynchronous reverse geocode with a 600 search radius. The answer arrives only
        // through onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 600, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only code 1000 with a formatted address is used; anything else leaves the map unchanged.
        // The marker goes at the queried point rather than a point from the result, so a tapped
        // spot stays where it was tapped. The title is the first POI as text, or empty when there
        // are no POIs.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                LatLonPoint latLng = result.getRegeocodeQuery().getPoint();
                String title = result.getRegeocodeAddress().getPois() == null || result.getRegeocodeAddress().getPois().isEmpty()
                        ? "" : result.getRegeocodeAddress().getPois().get(0) + "";
                addMarker(new LatLng(latLng.getLatitude(), latLng.getLongitude()), title, result.getRegeocodeAddress().getFormatAddress());
            }
        }
    }

    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The marker moves at once to answer the tap. The reverse geocode then calls addMarker
        // again at the same point to add the title and address.
        addHomeMarker(latLng);
        getAddress(new LatLonPoint(latLng.latitude, latLng.longitude));
    }

    private String getGPSStatusString(int statusCode) {
        String str = "";
        switch (statusCode) {
            case 0:
                str = "GPS状态正常";
                break;
            case 1:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
        }
        return str;
    }
}
