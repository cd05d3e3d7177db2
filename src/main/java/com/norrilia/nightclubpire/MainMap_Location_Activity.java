/*
 * Shows a map centred on the address passed in the launching Intent under "address". onCreate sets
 * up the MapView and starts an asynchronous geocode query, and the map is only moved later, in
 * onGeocodeSearched, once the result arrives. That callback fetches the AMap lazily, moves the
 * camera to the first match, and puts one marker there whose info window shows the formatted
 * address. Each lifecycle method forwards its call to the MapView, which it needs in order to
 * create, pause, save and release the map.
 */
package com.norrilia.nightclubpire;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.norrilia.nightclubpire.systemstatus.SystemStatus;

/**
 * 查看地图--以A地址为中心的地图位置
 */
public class MainMap_Location_Activity extends CheckPermissionsActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
    private MapView mapView;
    /**
     * Stays null until the first successful geocode result, and is assigned just before
     * changeCamera is used.
     */
    private AMap aMap;
    private ImageView bac_img;
    private Intent intent;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatus.setTranslucentStatus(this);
        setContentView(R.layout.activity_mapweb);
        mapView = (MapView) findViewById(R.id.mv);
        // The saved state has to reach the MapView here, in onCreate, before the map is used.
        mapView.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        bac_img = (ImageView) findViewById(R.id.back_img);
        bac_img.setOnClickListener(this);

        intent = getIntent();
        // Passed to the geocode query as it is, with no check for a missing extra.
        address = intent.getStringExtra("address");

        //初始化查询对象
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        //设置查询回调监听
        geocoderSearch.setOnGeocodeSearchListener(this);
        //地址转坐标
        GeocodeQuery query = new GeocodeQuery(address, "0514");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        // The result is delivered later to onGeocodeSearched, so the map shows its default view
        // until then.
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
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
     * 修改AMap视角
     * 参数update描述了 地图如何移动或者变化。
     *
     * @param update --描述了 地图如何移动或者变化。
     */
    private void changeCamera(CameraUpdate update) {
        // Precondition: aMap must be set, which onGeocodeSearched does just before it calls this.
        aMap.moveCamera(update);
    }

    //地理编码查询回调
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Only rCode 1000 is handled; any other code, or an empty result list, leaves the map
        // where it is with no marker.
        if (rCode == 1000) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // When the address matches several places, only the first one is shown.
                GeocodeAddress resultaddress = result.getGeocodeAddressList().get(0);
                LatLonPoint location = resultaddress.getLatLonPoint();
                if (aMap == null) {
                    aMap = mapView.getMap();
                }

                LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                // CameraPosition takes target, zoom, tilt and bearing, so this is zoom 18 with a
                // 30-degree tilt and a 30-degree rotation.
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(point, 18, 30, 30));
                changeCamera(update);
                // Clearing before adding means a repeated callback still leaves exactly one
                // marker, and showInfoWindow opens its snippet at once.
                aMap.clear();
                //设置Marker参数
                aMap.addMarker(new MarkerOptions()
                        .position(point)
                        .snippet(resultaddress.getFormatAddress())
                        .draggable(true)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.center_location))).showInfoWindow();
            }
        }
    }

    //逆地理编码查询回调
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

    }
}
