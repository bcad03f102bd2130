/*
 * Shows a home's saved location on a 2D AMap map and describes it in text. The point comes from
 * the Parcelable extra "LOCATION", or is (0, 0) without one. A marker and the camera are placed
 * there, and an asynchronous reverse geocode is started whose callback, onRegeocodeSearched, fills
 * in the city, area and street views. The activity forwards its lifecycle calls to the MapView, as
 * the map needs. The set-location button goes to the map picker or to GSetLocationActivity
 * depending on the location permission, and this screen finishes either way.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.base.BaseActivity;

public class GHomeLocationShowActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
    private MapView mapView;
    private AMap aMap;
    private GeocodeSearch geocoderSearch;
    private View back;
    private TextView tvTitle;
    private TextView tvTitleCity;
    private TextView tvArea;
    private TextView tvStreet;
    private TextView tvHomeLocationSet;
    private AMapLocationClient locationClient = null;
    //声明locationOption对象
    private AMapLocationClientOption locationOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_ghome_location_show);
        mapView = findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();

        }
        // Only the exact stored value "zh_CN" selects a Chinese map. Any other value, including
        // other strings that contain "zh", selects English.
        if (GSharedPreferences.getLanguage().equals("zh_CN")) {
            aMap.setMapLanguage("zh_cn");
        } else {
            aMap.setMapLanguage("en");
        }
        // With scrolling turned off, the map stays centred on the home marker.
        aMap.getUiSettings().setScrollGesturesEnabled(false);
        initView();
    }

    @Override
    protected void reInitView() {

    }

    private void initView() {
        back = findViewById(R.id.ggm_back);
        back.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(GSharedPreferences.getSharedPreferences("KEY_HOME_NAME"));
        tvTitleCity = (TextView) findViewById(R.id.tvTitleCity);
        tvArea = (TextView) findViewById(R.id.tvArea);
        tvStreet = (TextView) findViewById(R.id.tvStreet);
        tvHomeLocationSet = (TextView) findViewById(R.id.tvHomeLocationSet);
        tvHomeLocationSet.setOnClickListener(this);

        geocoderSearch = new GeocodeSearch(this);
        // The listener must be set before getAddress runs, because the result comes back only
        // through onRegeocodeSearched.
        geocoderSearch.setOnGeocodeSearchListener(this);

        LatLonPoint latLonPoint = new LatLonPoint(0, 0);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            LatLonPoint latLonPointParcelable = bundle.getParcelable("LOCATION");
            if (latLonPointParcelable != null)
                latLonPoint = latLonPointParcelable;
        }
        // The lookup is asynchronous, so map setup goes on at once and the text views fill in
        // later.
        getAddress(latLonPoint);
        aMap.setMapLanguage(GSharedPreferences.getLanguage().equals("zh_CN") ? "zh_cn" : "en");
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("").snippet("");
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_home_location));
        aMap.addMarker(markerOptions);
        // The camera uses zoom 18, tilt 30 and bearing 30, centred on the marker.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 30, 30)));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ggm_back) {
            finish();
        } else if ((v.getId() == R.id.tvHomeLocationSet)) {
            boolean isAccessLocPermission = checkIsAccessLocPermission();
            if (isAccessLocPermission) {
                startActivity(new Intent(this, GLoactionMapActivity.class));
                this.finish();
            } else {
                // Without permission, the GIS location state is cleared before the user is sent to
                // GSetLocationActivity.
                GSharedPreferences.setGisLocationState(false);
                ActivityIntent.startActivitys(this, GSetLocationActivity.class);
                this.finish();
            }

        }

    }

    public void getAddress(LatLonPoint latLonPoint) {
        // Asks for the address within a radius of 600 around the point, with coordinates read as
        // AMap's own system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 600, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only result code 1000 updates the views; any other code, or a result without a formatted
        // address, leaves them as they are.
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                tvTitleCity.setText(regeocodeResult.getRegeocodeAddress().getCity());
                // The area text joins the district, the first POI's business area (if any), a space
                // and the first AOI name (if any).
                String businessArea = regeocodeResult.getRegeocodeAddress().getPois().isEmpty() ? "" : regeocodeResult.getRegeocodeAddress().getPois().get(0).getBusinessArea();
                String aoiName = regeocodeResult.getRegeocodeAddress().getAois().isEmpty() ? "" : regeocodeResult.getRegeocodeAddress().getAois().get(0).getAoiName();
                // The left side is already a String, so the char ' ' is appended as a space. For
                // example, district "D", business area "B" and AOI "A" give "DB A", and with no
                // POIs or AOIs the text is "D ".
                tvArea.setText(regeocodeResult.getRegeocodeAddress().getDistrict() + businessArea + ' ' + aoiName);
                //regeocodeResult.getRegeocodeAddress().getAois().get(0)  AoiItem  getAoiName  Aoi   regeocodeResult.getRegeocodeAddress().getPois().get(0) PoiItem getBusinessArea 商圈名称
                tvStreet.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
            }
        }
    }

    /**
     * onResume, onPause, onSaveInstanceState and onDestroy are each passed to the MapView, which
     * renders, pauses, keeps its state and frees resources only through these calls.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * This is the same coarse location check that GHomeLocationActivity makes before it opens the
     * map picker.
     */
    private boolean checkIsAccessLocPermission() {
        return (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED);
    }
}
