/*
 * Shows one station: it reads the station id from the hosting activity's intent, builds a Google
 * MapView in code and requests that station's details over HTTP. A successful reply fills the text
 * and image views and stores the coordinates in wd and jd. One marker is drawn once both the reply
 * and the GoogleMap from getMapAsync are present, by whichever of the two arrives second. The
 * fragment passes resume, pause, destroy and save-state on to the MapView, since a MapView created
 * in code needs those calls from its host.
 */
package com.jaltarex.xinqiv2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.bean.result.SingleMapResult;
import com.jaltarex.xinqiv2.https.CallBackModule;
import com.jaltarex.xinqiv2.https.HttpApi;
import com.jaltarex.xinqiv2.inter.HttpCallBack;
import com.jaltarex.xinqiv2.utils.Utils;
import com.squareup.picasso.Picasso;

public class MapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnCameraMoveListener, CompoundButton.OnCheckedChangeListener {

    private View mRoot;
    private Context mContext;
    private LinearLayout mContainerLayout;

    private MapView mGoogleMapView;
    private LinearLayout.LayoutParams mParams;
    private GoogleMap mGoogleMap = null;
    /**
     * Used only for the starting camera; drawMarkers later zooms to 6.
     */
    private float zoom = 10;
    private TextView stationName, address, createTime, capacity;
    private ImageView imageView;
    private int id;
    // 地图中心点
    double jd,wd;
    /**
     * Stays null until a successful reply, so onMapReady can tell whether the station data has
     * already arrived.
     */
    private SingleMapResult.DataBean dataBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity();
        mRoot = inflater.inflate(R.layout.fragment_map, container, false);
        // Initializes the maps library before any MapView or BitmapDescriptorFactory use.
        MapsInitializer.initialize(mContext);
        imageView = mRoot.findViewById(R.id.image1);
        stationName = mRoot.findViewById(R.id.station_name);
        address = mRoot.findViewById(R.id.address);
        createTime = mRoot.findViewById(R.id.create_time);
        capacity = mRoot.findViewById(R.id.capacity);
        mContainerLayout = mRoot.findViewById(R.id.mContainerLayout);
        // Falls back to -1 when the extra is absent, and the request is then sent with -1.
        id = getActivity().getIntent().getIntExtra("STATIONID", -1);
        mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // mContext, mContainerLayout and mParams must be set before this call, because
        // changeToGoogleMapView uses all three.
        initMap(savedInstanceState);


        return mRoot;
    }

    /**
     * 初始化地图
     */
    private void initMap(Bundle savedInstanceState) {
        // Map creation starts before the request. The order in which onMapReady and the HTTP reply
        // finish is not fixed, and both orders end with the marker drawn.
        changeToGoogleMapView(savedInstanceState);
        getSingleStationMap();

    }

    /**
     * Needs onMapReady to have run first. Otherwise mGoogleMap is null, the exception is caught
     * and printed in getSingleStationMap, and onMapReady draws the marker once the map arrives.
     */
    public void drawMarkers() throws Exception {

        MarkerOptions options = new MarkerOptions();
        double lat = wd;
        double lng = jd;
        options.position(new LatLng(lat,lng));
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.positioning));
        mGoogleMap.addMarker(options);
        // Centres the camera on the marker at zoom 6, replacing the zoom-10 start position. new
        // LatLng(wd, jd) is the same point as lat, lng above.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(wd,jd), 6f));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view exists once onCreateView has run, and any exception from the MapView
        // lifecycle call is dropped.
        if (mGoogleMapView != null) {

            try {
                mGoogleMapView.onResume();
            } catch (Exception ignored) { }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onPause();
            } catch (Exception ignored) { }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onDestroy();
            } catch (Exception ignored) { }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onSaveInstanceState(outState);
            } catch (Exception ignored) { }
        }
    }

    @Override
    public void onCameraMove() {
    }
    /**
     * Only a successful reply updates the UI. onFailure does nothing, so the views keep whatever
     * they already held.
     */
    private void getSingleStationMap() {
        HttpApi.getInstance().getSingleStationMap(id,new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {

                if (result.isSuccess()) {
                    SingleMapResult singleMapResult = result.toBean(SingleMapResult.class);
                    dataBean = singleMapResult.getData();
                    stationName.setText(dataBean.getStationName());
                    address.setText(dataBean.getAddress());
                    createTime.setText(dataBean.getStrCreateTime());
                    capacity.setText(dataBean.getCapacity());
                    // Picasso shows the photo drawable if the station image fails to load.
                    Picasso.get().load(dataBean.getStationImg()).error(Utils.getDrawalbe(R.drawable.photo)).into(imageView);
                    // The coordinates are stored in the fields before drawMarkers runs, because it
                    // reads them from there.
                    wd = dataBean.getLat();
                    jd = dataBean.getLng();
                    try {
                        drawMarkers();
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
    public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // The station's reply may have come before the map.
        if (dataBean != null) {
            try {
                drawMarkers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示谷歌地图
     */
    private void changeToGoogleMapView(Bundle savedInstanceState) {
        // On first creation wd and jd are still 0, because the reply has not been handled yet. The
        // map therefore opens at latitude 0, longitude 0 and zoom 10 until drawMarkers moves it.
        GoogleMapOptions options = new GoogleMapOptions().camera(new CameraPosition(
                new LatLng(wd, jd),
                zoom, 0, 0));
        mGoogleMapView = new MapView(mContext, options);
        // Passes the saved Bundle so the MapView can restore the state it wrote in
        // onSaveInstanceState.
        mGoogleMapView.onCreate(savedInstanceState);
        mGoogleMapView.onResume();
        mContainerLayout.addView(mGoogleMapView, mParams);
        // onMapReady is called later with the GoogleMap, and drawing depends on it.
        mGoogleMapView.getMapAsync(this);
    }

    private void changeToAmapView() {

    }


}
