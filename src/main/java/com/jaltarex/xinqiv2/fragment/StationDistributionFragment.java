/*
 * Shows every station as a marker on a Google MapView built in code. onCreateView runs the init
 * steps in order, creating the map view and requesting the map asynchronously, and each onResume
 * then fetches the station list over HTTP. A reply replaces pointList, and refresh redraws the
 * markers from it once mGoogleMap is set, so drawing happens on whichever of the reply and
 * onMapReady comes second. Because refresh clears the map first, the fetch on every resume leaves
 * one marker per station instead of piling up duplicates. The fragment passes resume and pause on
 * to the MapView and destroys the map view together with the fragment's view.
 */
package com.jaltarex.xinqiv2.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.bean.result.StationMapBean;
import com.jaltarex.xinqiv2.https.CallBackModule;
import com.jaltarex.xinqiv2.https.HttpApi;
import com.jaltarex.xinqiv2.inter.HttpCallBack;

import java.util.LinkedList;
import java.util.List;

public class StationDistributionFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnCameraMoveListener, CompoundButton.OnCheckedChangeListener {

    private Context mContext;
    private LinearLayout.LayoutParams mParams;
    private GoogleMap mGoogleMap = null;
    private MapView mGoogleMapView;
    private UiSettings mUiSettings;
    private LinearLayout mContainerLayout;
    // 图标点数据列表
    private List<StationMapBean.DataBean> pointList;

    private MarkerOptions markerOption;
    /**
     * Set in onMapReady, but refresh builds its own descriptor for each marker.
     */
    private BitmapDescriptor bitmapDescriptor;
    /**
     * These are the camera target onMapReady moves to at zoom 6, after the map has opened at
     * latitude and longitude with zoom 10.
     */
    private double lat = 31.288732528686523;
    private double lng = 120.46109771728516;
    private float zoom = 10;
    /**
     * Start position for the MapView options. changeToAmapView overwrites these and zoom with the
     * current camera.
     */
    private double latitude = 39.23242;// 纬度
    private double longitude = 116.253654; // 经度

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View v = inflater.inflate(R.layout.fragment_distribution, container, false);
        MapsInitializer.initialize(mContext);
        // Order matters here. initView sets mContainerLayout and mParams, which
        // changeToGoogleMapView needs, and initData sets pointList before any refresh can read it.
        initView(v);
        initData();
        initListener();
        initLocation();
        initPointOverlay();
        initMap();

        return v;
    }

    /**
     * 初始化控件
     *
     * @param v
     */
    protected void initView(View v) {

        mContainerLayout = v.findViewById(R.id.mContainerLayout);
        mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 数据初始化
     */
    protected void initData() {
        pointList = new LinkedList<>();
    }

    private void initMap() {
        changeToGoogleMapView();
    }

    private void initPointOverlay() {
        if (bitmapDescriptor == null) {
        }
    }

    /**
     * Clears the map's markers, then adds one marker per point in pointList, in list order; an
     * empty list adds nothing. Requires mGoogleMap from onMapReady; if it is still null, the
     * exception is caught and printed in getStationsMap, and onMapReady draws the points later.
     */
    private void refresh() throws Exception {
        mGoogleMap.clear();
        for (int i = 0; i < pointList.size(); i++) {
            MarkerOptions options = new MarkerOptions();
            double lat = pointList.get(i).getLat();
            double lng = pointList.get(i).getLng();
            options.position(new LatLng(lat,lng));
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.positioning));
            mGoogleMap.addMarker(options);
        }
    }

    /**
     * 数据监听函数初始化
     */
    protected void initListener() { }

    @Override
    public void onCameraMove() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onCreateView makes a new map view, so this one is destroyed with its view.
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onDestroy();
            } catch (Exception ignored) { }
            // Nulling the field stops onResume, onPause and the fade-out callback in
            // changeToAmapView from touching the destroyed view.
            mGoogleMapView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onResume();
            } catch (Exception ignored) { }
        }
        // The first resume follows onCreateView, so the GoogleMap may not exist yet. In that case
        // refresh throws, the exception is printed, and onMapReady draws the list later.
        getStationsMap();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onPause();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 获取多个点位
     */
    public void getStationsMap() {
        HttpApi.getInstance().stationsMap(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    StationMapBean stationMapBean = result.toBean(StationMapBean.class);
                    // The reply's list fully replaces pointList, and nothing from earlier fetches
                    // is kept.
                    pointList = stationMapBean.getData();
                    try {
                        refresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.positioning);
        if (mGoogleMap != null) {
            // The camera moves from the start at 39.23242, 116.253654, zoom 10 to 31.2887…,
            // 120.4611…, zoom 6.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat,lng), 6f));
            // The stations' reply may have come before the map.
            try {
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 显示谷歌地图
     */
    private void changeToGoogleMapView() {
        GoogleMapOptions options = new GoogleMapOptions().camera(new CameraPosition(
                new LatLng(latitude, longitude),
                zoom, 0, 0));
        mGoogleMapView = new MapView(mContext, options);
        // No saved Bundle is passed, so each new map view starts from the options built above.
        mGoogleMapView.onCreate(null);
        mGoogleMapView.onResume();
        mContainerLayout.addView(mGoogleMapView, mParams);
        mGoogleMapView.getMapAsync(this);

    }

    /**
     * Records the current camera in zoom, latitude and longitude, which changeToGoogleMapView
     * reads for its start position. It then fades the map view out over 500 ms and removes and
     * destroys the view only after the fade ends.
     */
    private void changeToAmapView() {
        // 记下当前镜头位置
        if (mGoogleMap != null && mGoogleMap.getCameraPosition() != null) {
            zoom = mGoogleMap.getCameraPosition().zoom;
            latitude = mGoogleMap.getCameraPosition().target.latitude;
            longitude = mGoogleMap.getCameraPosition().target.longitude;
        }

        if (mGoogleMapView != null) {
            mGoogleMapView.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view may have been destroyed and nulled in onDestroyView during the 500
                    // ms fade, so it is checked again here.
                    if (mGoogleMapView != null) {
                        mGoogleMapView.setVisibility(View.GONE);
                        mContainerLayout.removeView(mGoogleMapView);
                        mGoogleMapView.onDestroy();
                    }
                }
            });
        }
    }

    private void initLocation() {
    }

}
