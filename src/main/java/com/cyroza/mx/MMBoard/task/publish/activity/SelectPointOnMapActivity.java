/*
 * Location updates start in onCreate. Each successful fix records its city, but only the first one
 * places the point, and only if nothing has been chosen yet. A search result always replaces the
 * point. Every placement goes through showPoint, which redraws a single marker and recentres the
 * map. The MapView's lifecycle is forwarded from this activity's own callbacks.
 */
package com.cyroza.mx.MMBoard.task.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.task.publish.bean.LocationBean;

/**
 * Picks the place a post is about: it starts at the current location (named by its city), a
 * search (SearchAddressActivity) moves it to a named place, and "确定" returns the LocationBean
 * in the extra "data".
 */
public class SelectPointOnMapActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

    private MapView mapView;
    private AMap aMap;
    private TextView pointText;
    private AMapLocationClient locationClient;
    /**
     * This holds the city of the latest successful fix and stays null until one arrives. It is
     * reused as the city of searched places.
     */
    private String city;
    /**
     * This holds the chosen point. It stays null until the first fix or a search result, which
     * blocks confirmation.
     */
    private LocationBean location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_publish_select_point);
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs each activity lifecycle call passed on, starting here with the saved
        // state.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        pointText = (TextView) findViewById(R.id.tv_point);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);

        locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // AMap reports success with error code 0; other fixes are ignored.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            city = amapLocation.getCity();
            // Only the first fix places the point, so later fixes never overwrite a place picked
            // by search.
            if (location == null) {
                // The city name serves as both the place name and the city.
                showPoint(new LocationBean(city, city, amapLocation.getLatitude(), amapLocation.getLongitude()));
            }
        }
    }

    private void showPoint(LocationBean point) {
        location = point;
        pointText.setText(point.getPoiName());
        LatLng latLng = new LatLng(point.latitude, point.longitude);
        // Clearing first leaves exactly one marker on the map.
        aMap.clear();
        aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start)));
        // Zoom level 16 is set each time the point changes.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // Request code 1 is the code onActivityResult checks for.
                startActivityForResult(new Intent(this, SearchAddressActivity.class), 1);
                break;
            case R.id.tv_confirm:
                if (location == null) {
                    Toast.makeText(this, "请先选择位置", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The caller gets RESULT_OK with the chosen LocationBean under "data".
                setResult(RESULT_OK, new Intent().putExtra("data", location));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires a "lat" extra. A missing "lon" becomes 0, "word" becomes the place name, and
        // the city is null if no fix has arrived yet.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.hasExtra("lat")) {
            showPoint(new LocationBean(data.getStringExtra("word"), city,
                    data.getDoubleExtra("lat", 0), data.getDoubleExtra("lon", 0)));
        }
    }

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
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Releases the location client so no fix reaches this destroyed activity.
        locationClient.onDestroy();
    }
}
