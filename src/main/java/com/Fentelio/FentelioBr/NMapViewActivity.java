/*
 * Shows an order on a map: a pin for the departure pair and one for the destination pair from the
 * UserData singleton, a path between them when both are set, and a starting camera position chosen
 * by the PREV_SCREEN extra. onCreate finds or adds the MapFragment and asks for the map
 * asynchronously. onMapReady stores the map in naverMap, and clickListener then uses it to
 * recenter on the rider, departure or destination pair. Until onMapReady has run, naverMap is null
 * and the recenter buttons do nothing.
 */
package com.Fentelio.FentelioBr;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentTransaction;

import com.Fentelio.data.UserData;
import com.Fentelio.util.Indicator;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.CameraUpdateParams;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.overlay.Align;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.OverlayImage;
import com.naver.maps.map.overlay.PathOverlay;

import java.util.ArrayList;

public class NMapViewActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Caption image over the map, made visible in onCreate together with both buttons.
     */
    public ImageView text;
    public Button departure;
    public Button destination;
    /**
     * Value of the PREV_SCREEN extra, 0 when the extra is absent; onMapReady picks the starting
     * camera from it.
     */
    public int previousScreen;
    /**
     * Null until onMapReady runs; every camera move in clickListener checks it first.
     */
    public NaverMap naverMap;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra gives 0, which centers the camera on the destination pair.
        previousScreen = intent.getIntExtra("PREV_SCREEN", 0);
        setContentView(R.layout.map_layout);

        new Indicator(NMapViewActivity.this);

        Button previousBtn = (Button)findViewById(R.id.map_previous_btn);
        previousBtn.setOnClickListener(clickListener);
        Button currentPosBtn = (Button)findViewById(R.id.main_currenticonpos);
        currentPosBtn.setOnClickListener(clickListener);
        text = (ImageView)findViewById(R.id.map_text);
        departure = (Button)findViewById(R.id.map_departure_btn);
        destination = (Button)findViewById(R.id.map_destination_btn);
        departure.setOnClickListener(clickListener);
        destination.setOnClickListener(clickListener);
        text.setVisibility(View.VISIBLE);
        departure.setVisibility(View.VISIBLE);
        destination.setVisibility(View.VISIBLE);

        // Reuses a fragment already in the container, so a second map is not stacked on it; only
        // when none is found is a new MapFragment added and committed.
        MapFragment mapFragment = (MapFragment)getSupportFragmentManager().findFragmentById(R.id.navermap_fragment_view);
        if (mapFragment == null) {
            Log.e("MapActivity", "NMapViewActivity Creating new MapFragment");
            mapFragment = new MapFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.navermap_fragment_view, mapFragment);
            fragmentTransaction.commit();
        }
        // The callback arrives later, so code that runs before it must not rely on naverMap.
        mapFragment.getMapAsync(NMapViewActivity.this);
    }

    @Override
    public final void onMapReady(@NonNull NaverMap nMap) {
        Log.e("MapActivity", "NMapViewActivity onMapReady");
        naverMap = nMap;
        // Turns on the building layer group of the map.
        nMap.setLayerGroupEnabled("building", true);

        // The riderY/riderX pair is read here as a coordinate pair and is used only when
        // previousScreen is 1.
        double latitude = UserData.getInstance().riderY;
        double longitude = UserData.getInstance().riderX;
        // UserData.startY goes into the latitude slot and UserData.startX into the longitude
        // slot. The click handlers read them in the same order, so change both places together.
        double latitude2 = UserData.getInstance().startY;
        double longitude2 = UserData.getInstance().startX;
        double latitude3 = UserData.getInstance().destY;
        double longitude3 = UserData.getInstance().destX;

        // A pair counts as set only when both values are strictly positive. Example: startY 37.5
        // and startX 127.0 draw the pin, while startY 0.0 or a negative value skips it.
        if (latitude2 > 0.0 && longitude2 > 0.0) {
            Marker marker = new Marker();
            marker.setPosition(new LatLng(latitude2, longitude2));
            marker.setIcon(OverlayImage.fromResource(R.drawable.read_pin));
            marker.setCaptionAlign(Align.Top);
            // The caption reads orderDetail.storeName, so orderDetail must be set whenever the
            // departure pair is positive.
            marker.setCaptionText(UserData.getInstance().orderDetail.storeName);
            marker.setCaptionColor(ResourcesCompat.getColor(getResources(), R.color.name_orange, getTheme()));
            marker.setCaptionTextSize(16);
            marker.setFlat(true);
            marker.setMap(nMap);
        }
        if (latitude3 > 0.0 && longitude3 > 0.0) {
            Marker marker = new Marker();
            marker.setPosition(new LatLng(latitude3, longitude3));
            marker.setIcon(OverlayImage.fromResource(R.drawable.blue_pin));
            marker.setCaptionAlign(Align.Top);
            // Same precondition as the departure pin: orderDetail must be set, here for
            // customerName.
            marker.setCaptionText(UserData.getInstance().orderDetail.customerName);
            marker.setCaptionColor(ResourcesCompat.getColor(getResources(), R.color.name_green, getTheme()));
            marker.setCaptionTextSize(16);
            marker.setFlat(true);
            marker.setMap(nMap);
        }

        // Drawn only when both pins were drawn; the two points make one straight segment from
        // departure to destination.
        if (latitude2 > 0.0 && longitude2 > 0.0 && latitude3 > 0.0 && longitude3 > 0.0) {
            ArrayList<LatLng> list = new ArrayList<>();
            list.add(new LatLng(latitude2, longitude2));
            list.add(new LatLng(latitude3, longitude3));
            // Both widths are pixel sizes from dimension resources; the outline is drawn in white
            // around the line.
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.route_width);
            int dimensionPixelSize2 = getResources().getDimensionPixelSize(R.dimen.route_out_width);
            PathOverlay pathOverlay = new PathOverlay();
            pathOverlay.setCoords(list);
            pathOverlay.setWidth(dimensionPixelSize);
            pathOverlay.setOutlineWidth(dimensionPixelSize2);
            pathOverlay.setColor(ResourcesCompat.getColor(getResources(), R.color.route, getTheme()));
            pathOverlay.setOutlineColor(Color.WHITE);
            pathOverlay.setPassedColor(ResourcesCompat.getColor(getResources(), R.color.purple_200, getTheme()));
            pathOverlay.setPassedOutlineColor(Color.WHITE);
            pathOverlay.setMap(nMap);
        }
        // Screens 0 and 2 center on the destination pair. Screen 1 prefers the
        // riderY/riderX pair, falls back to the departure pair, and moves nothing if
        // neither is positive. Any other value leaves the camera where the map put it.
        if (previousScreen == 0) {
            // Zoom 11, no tilt, eased over 200 ms; every branch below repeats these settings.
            CameraUpdateParams intentCameraUpdateParams = new CameraUpdateParams();
            intentCameraUpdateParams.scrollTo(new LatLng(latitude3, longitude3));
            intentCameraUpdateParams.zoomTo(11.0);
            intentCameraUpdateParams.tiltTo(0.0);
            CameraUpdate cameraUpdate = CameraUpdate.withParams(intentCameraUpdateParams);
            cameraUpdate.animate(CameraAnimation.Easing, 200);
            nMap.moveCamera(cameraUpdate);
        } else if (previousScreen == 1) {
            // Only this branch adds the rider pin, so screens 0 and 2 show just the departure and
            // destination pins.
            if (latitude > 0.0 && longitude > 0.0) {
                Marker marker = new Marker();
                marker.setPosition(new LatLng(latitude, longitude));
                marker.setIcon(OverlayImage.fromResource(R.drawable.pinocchio_pin));
                marker.setFlat(true);
                marker.setMap(nMap);

                CameraUpdateParams lastLocationCameraUpdateParams = new CameraUpdateParams();
                lastLocationCameraUpdateParams.scrollTo(new LatLng(latitude, longitude));
                lastLocationCameraUpdateParams.zoomTo(11.0);
                lastLocationCameraUpdateParams.tiltTo(0.0);
                CameraUpdate cameraUpdate = CameraUpdate.withParams(lastLocationCameraUpdateParams);
                cameraUpdate.animate(CameraAnimation.Easing, 200);
                nMap.moveCamera(cameraUpdate);
            } else if (latitude2 > 0.0 && longitude2 > 0.0) {
                CameraUpdateParams pickupLocationCameraUpdateParams = new CameraUpdateParams();
                pickupLocationCameraUpdateParams.scrollTo(new LatLng(latitude2, longitude2));
                pickupLocationCameraUpdateParams.zoomTo(11.0);
                pickupLocationCameraUpdateParams.tiltTo(0.0);
                CameraUpdate cameraUpdate = CameraUpdate.withParams(pickupLocationCameraUpdateParams);
                cameraUpdate.animate(CameraAnimation.Easing, 200);
                nMap.moveCamera(cameraUpdate);
            }
        } else if(previousScreen == 2) {
            CameraUpdateParams deliveryLocationCameraUpdateParams = new CameraUpdateParams();
            deliveryLocationCameraUpdateParams.scrollTo(new LatLng(latitude3, longitude3));
            deliveryLocationCameraUpdateParams.zoomTo(11.0);
            deliveryLocationCameraUpdateParams.tiltTo(0.0);
            CameraUpdate cameraUpdate = CameraUpdate.withParams(deliveryLocationCameraUpdateParams);
            cameraUpdate.animate(CameraAnimation.Easing, 200);
            nMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * One listener shared by the four buttons wired in onCreate, dispatching on the view id.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            int id = view.getId();
            if (id == R.id.map_previous_btn) {
                // Leaves the map exactly as the back key does.
                finish();
            } else if (id == R.id.main_currenticonpos) {
                // Same preference order as screen 1 in onMapReady: the riderY/riderX pair
                // first, then the departure pair.
                if (UserData.getInstance().riderY > 0.0 && UserData.getInstance().riderX > 0.0) {
                    // A plain scrollTo keeps the current zoom and tilt, unlike the starting camera
                    // set in onMapReady.
                    CameraUpdate cameraUpdate = CameraUpdate.scrollTo(new LatLng(UserData.getInstance().riderY, UserData.getInstance().riderX));
                    cameraUpdate.animate(CameraAnimation.Easing, 200);
                    if (naverMap != null) naverMap.moveCamera(cameraUpdate);
                } else if (UserData.getInstance().startX > 0.0 && UserData.getInstance().startY > 0.0) {
                    CameraUpdate cameraUpdate = CameraUpdate.scrollTo(new LatLng(UserData.getInstance().startY, UserData.getInstance().startX));
                    cameraUpdate.animate(CameraAnimation.Easing, 200);
                    if (naverMap != null) naverMap.moveCamera(cameraUpdate);
                }
            } else if (id == R.id.map_departure_btn) {
                // Only an exact 0.0 counts as missing here, whereas onMapReady tests for values
                // above zero, so a negative value still moves the camera. If either value is zero,
                // the alert opens and the method returns before any camera move.
                if (UserData.getInstance().startY == 0.0 || UserData.getInstance().startX == 0.0) {
                    // The alert gets requestCode 1 and the message text, and is started without
                    // waiting for a result.
                    Intent intent = new Intent(NMapViewActivity.this, AlertActivity.class);
                    intent.putExtra("requestCode", 1);
                    intent.putExtra("message", "출발지 좌표가 없습니다.");
                    startActivity(intent);
                    return;
                }

                CameraUpdate cameraUpdate = CameraUpdate.scrollTo(new LatLng(UserData.getInstance().startY, UserData.getInstance().startX));
                cameraUpdate.animate(CameraAnimation.Easing, 200);
                if (naverMap != null) naverMap.moveCamera(cameraUpdate);
            } else if (id == R.id.map_destination_btn) {
                // The destination uses the destY/destX pair, with the same exact-zero test as
                // the departure button.
                if (UserData.getInstance().destY != 0.0 && UserData.getInstance().destX != 0.0) {
                    CameraUpdate cameraUpdate = CameraUpdate.scrollTo(new LatLng(UserData.getInstance().destY, UserData.getInstance().destX));
                    cameraUpdate.animate(CameraAnimation.Easing, 200);
                    if (naverMap != null) naverMap.moveCamera(cameraUpdate);
                } else {
                    // Reached when either destination value is exactly 0.0.
                    Intent intent = new Intent(NMapViewActivity.this, AlertActivity.class);
                    intent.putExtra("requestCode", 1);
                    intent.putExtra("message", "도착지 좌표가 없습니다.");
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The caller receives RESULT_OK with an intent that carries no extras.
        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);
    }
}
