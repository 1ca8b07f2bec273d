/*
 * Shows a map with markers for the rider, the pickup start and the destination, reading every
 * coordinate and address from the UserData singleton. initViews reads PREV_SCREEN and starts the
 * MapView. Map work happens only after onMapReady stores the KakaoMap, adds labels for coordinates
 * above 0 and frames the start and destination labels. loadData shows the departure and arrival
 * buttons only for PREV_SCREEN 1, and clickListener recenters the camera or reports a missing
 * coordinate. moveCameraTo and addLabel2 leave the map untouched until kakaoMap is set, and
 * onDestroy releases the MapView and sets RESULT_OK.
 */
package com.Fentelio.FentelioBr;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.Fentelio.data.UserData;
import com.Fentelio.util.GpsUtil;
import com.Fentelio.util.ToastManager;
import com.Fentelio.util.Util;
import com.kakao.vectormap.KakaoMap;
import com.kakao.vectormap.KakaoMapReadyCallback;
import com.kakao.vectormap.LatLng;
import com.kakao.vectormap.MapLifeCycleCallback;
import com.kakao.vectormap.MapType;
import com.kakao.vectormap.MapView;
import com.kakao.vectormap.camera.CameraAnimation;
import com.kakao.vectormap.camera.CameraUpdate;
import com.kakao.vectormap.camera.CameraUpdateFactory;
import com.kakao.vectormap.label.Label;
import com.kakao.vectormap.label.LabelOptions;
import com.kakao.vectormap.label.LabelStyle;
import com.kakao.vectormap.label.LabelStyles;

public class MapViewActivity extends BaseActivity {
    public MapView mapView;
    /**
     * Stays null until onMapReady, and both moveCameraTo and addLabel2 check it before using the
     * map.
     */
    public KakaoMap kakaoMap = null;
    /**
     * Passed as both the icon index and the text type for the rider label, which selects the rider
     * icon and the looked-up rider address.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * The three label ids are reused by onMapReady to read the start and destination labels back
     * from the layer for camera placement.
     */
    public final String riderLabelId = "rider";
    public final String startLabelId = "start";
    public final String destLabelId = "dest";
    /**
     * Two separate listener instances are bound to this activity, one for label taps and one for
     * map taps.
     */
    public final MapViewClickListener labelClickListener = new MapViewClickListener(this);
    public final MapViewClickListener mapClickListener = new MapViewClickListener(this);
    /**
     * Comes from the PREV_SCREEN extra and defaults to 0. Values 0 to 2 add the start and
     * destination labels, and only 1 shows the departure and arrival buttons.
     */
    public int prevScreen;
    public Button departureButton, arrivalButton;

    @Override
    public final void initViews() {
        initActivity(this, R.layout.map_view_activity);

        prevScreen = intent.getIntExtra("PREV_SCREEN", 0);

        ((Button)findViewById(R.id.closeButton)).setOnClickListener(clickListener);
        ((Button)findViewById(R.id.riderButton)).setOnClickListener(clickListener);
        departureButton = ((Button)findViewById(R.id.departureButton));
        arrivalButton = ((Button)findViewById(R.id.arrivalButton));
        // Hidden by default, and loadData makes them visible only when prevScreen is 1.
        departureButton.setVisibility(View.GONE);
        arrivalButton.setVisibility(View.GONE);
        mapView = (MapView)findViewById(R.id.mapView);
        // The map is usable only inside onMapReady, so all label and camera work waits for that
        // callback.
        mapView.start(new MapLifeCycleCallback() {
            @Override
            public void onMapDestroy() {
            }
            @Override
            public void onMapError(Exception error) {
            }
        }, new KakaoMapReadyCallback() {
            @Override
            public void onMapReady(KakaoMap kakaoMap) {
                // Stored on the activity so the click handlers, moveCameraTo and addLabel2 can
                // reach the map later.
                MapViewActivity.this.kakaoMap = kakaoMap;
                MapViewActivity.this.kakaoMap.changeMapType(MapType.NORMAL);
                MapViewActivity.this.kakaoMap.setOnLabelClickListener(labelClickListener);
                MapViewActivity.this.kakaoMap.setOnMapClickListener(mapClickListener);

                // The rider position comes from riderX and riderY. A coordinate counts as
                // present only when both values are above 0.
                double riderLatitude, riderLongitude;
                riderLatitude = UserData.getInstance().riderX;
                riderLongitude = UserData.getInstance().riderY;

                if (riderLatitude > 0 && riderLongitude > 0) {
                    addLabel2(riderLabelId, riderLatitude, riderLongitude, DEFAULT_INDEX, DEFAULT_INDEX);
                }

                // Any other PREV_SCREEN value shows at most the rider label, and the camera is not
                // moved.
                if (prevScreen == 0 || prevScreen == 1 || prevScreen == 2) {
                    double startLatitude = UserData.getInstance().startX;
                    double startLongitude = UserData.getInstance().startY;

                    if (startLatitude > 0 && startLongitude > 0) {
                        GpsUtil.getDistanceKm(riderLatitude, riderLongitude, startLatitude, startLongitude);
                        // The start label uses icon 1, the departure mark, and text type 2, the
                        // shortened pickup address.
                        addLabel2(startLabelId, startLatitude, startLongitude, 1, 2);
                    }


                    double destLatitude = UserData.getInstance().destX;
                    double destLongitude = UserData.getInstance().destY;
                    if (destLatitude > 0 && destLongitude > 0) {
                        String address = UserData.getInstance().orderDetail.displayAddrDetail;
                        // The destination label uses icon 2, the arrival mark, and text type 3,
                        // the shortened customer address.
                        addLabel2(destLabelId, destLatitude, destLongitude, 2, 3);
                    }
                }

                // Labels are read back from the layer so the camera targets only labels that were
                // actually added.
                if (MapViewActivity.this.kakaoMap != null) {
                    Label startLabel = null;
                    Label destLabel = null;
                    if (!Util.isEmpty(startLabelId))
                        startLabel = MapViewActivity.this.kakaoMap.getLabelManager().getLayer().getLabel(startLabelId);
                    if (!Util.isEmpty(destLabelId))
                        destLabel = MapViewActivity.this.kakaoMap.getLabelManager().getLayer().getLabel(destLabelId);

                    // With one label the camera centers on it, and with both it frames the two
                    // positions. With neither label the camera stays where the map started.
                    if (startLabel != null || destLabel != null) {
                        if (startLabel == null) {
                            LatLng latLng = destLabel.getPosition();
                            moveCameraTo(latLng.latitude, latLng.longitude);
                        } else if (destLabel == null) {
                            LatLng latLng = startLabel.getPosition();
                            moveCameraTo(latLng.latitude, latLng.longitude);
                        } else {
                            CameraUpdate cameraUpdate = CameraUpdateFactory.fitMapPoints(
                                    startLabel.getPosition(),
                                    destLabel.getPosition()
                            );
                            // Padding of 100 on each side keeps both markers away from the screen
                            // edges after fitMapPoints.
                            MapViewActivity.this.kakaoMap.setPadding(100, 100, 100, 100);
                            MapViewActivity.this.kakaoMap.moveCamera(cameraUpdate, CameraAnimation.from(200, true, true));

                        }
                    }
                }
            }
        });
    }

    @Override
    public final void loadData() {
        // The listeners for these buttons are attached here rather than in initViews, so taps
        // reach clickListener only on screen 1.
        if (prevScreen == 1) {
            departureButton.setVisibility(View.VISIBLE);
            arrivalButton.setVisibility(View.VISIBLE);
            ((Button)findViewById(R.id.departureButton)).setOnClickListener(clickListener);
            ((Button)findViewById(R.id.arrivalButton)).setOnClickListener(clickListener);
            ((Button)findViewById(R.id.riderButton)).setVisibility(View.VISIBLE);
        }
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.closeButton) {
                MapViewActivity.this.finish();
            } else if (v.getId() == R.id.riderButton) {
                double riderLatitude = UserData.getInstance().riderX;
                double riderLongitude = UserData.getInstance().riderY;
                // The rider button treats a zero or negative coordinate as missing and shows a
                // toast instead of moving the camera.
                if (riderLatitude > 0 && riderLongitude > 0) {
                    moveCameraTo(riderLongitude, riderLatitude);
                }
                else {
                    ToastManager.getInstance().showToast(MapViewActivity.this.currentActivity, "기사 위치를 불러올 수 없습니다.");
                }
            } else if (v.getId() == R.id.departureButton) {
                double startLatitude = UserData.getInstance().startX;
                double startLongitude = UserData.getInstance().startY;
                // This check only tests for exactly 0. A missing coordinate opens AlertActivity
                // with startActivity, so no result comes back to this activity.
                if (startLatitude == 0 || startLongitude == 0) {
                    Intent intent = new Intent(MapViewActivity.this.currentActivity, AlertActivity.class);
                    intent.putExtra("requestCode", 1);
                    intent.putExtra("message", "출발지 좌표가 없습니다.");
                    startActivity(intent);
                } else {
                    moveCameraTo(startLongitude, startLatitude);
                }
            } else if (v.getId() == R.id.arrivalButton) {
                double destLatitude = UserData.getInstance().destX;
                double destLongitude = UserData.getInstance().destY;
                if (destLatitude == 0 || destLongitude == 0) {
                    Intent intent = new Intent(MapViewActivity.this.currentActivity, AlertActivity.class);
                    intent.putExtra("requestCode", 1);
                    intent.putExtra("message", "도착지 좌표가 없습니다.");
                    startActivity(intent);
                } else {
                    moveCameraTo(destLongitude, destLatitude);
                }
            }
        }
    };

    public final void moveCameraTo(Double latitude, Double longitude) {
        // Calls made before onMapReady are dropped without notice.
        if (kakaoMap == null)
            return;

        CameraUpdate cameraUpdate = CameraUpdateFactory.newCenterPosition(LatLng.from(latitude, longitude));
        kakaoMap.moveCamera(cameraUpdate, CameraAnimation.from(200, true, true));
    }

    /**
     * resId picks the icon: 0 rider, 1 departure, 2 arrival. Any other value leaves the resource
     * id at 0. type picks the text: 0 an address looked up from riderY and riderX, 1
     * "Loading...", 2 the start address, 3 the destination address. Other types give an empty
     * text.
     */
    public final void addLabel2(String id, double latitude, double longitude, int resId, int type) {
        // The text is resolved before the map check, so the type 0 address lookup runs even when
        // no label is added.
        String labelString = "";
        switch (type) {
            case 0:
                labelString = GpsUtil.getAddressFromLocation(UserData.getInstance().riderY, UserData.getInstance().riderX);
                break;
            case 1:
                labelString = "Loading...";
                break;
            case 2:
                labelString = UserData.getInstance().orderDetail.pickupAddr1;
                // Addresses longer than 20 characters keep only their last 17. For example, a
                // 25-character address gives substring(8, 25), which is 17 characters.
                if (labelString.length() > 20) {
                    labelString = labelString.substring(labelString.length() - 17, labelString.length());
                }
                break;
            case 3:
                labelString = UserData.getInstance().orderDetail.customerAddress;
                if (labelString.length() > 20) {
                    labelString = labelString.substring(labelString.length() - 17, labelString.length());
                }
                break;
        }

        // If the map is not ready, no label is added and nothing is reported.
        if (mapView != null && kakaoMap != null) {
            int resourceId = 0;
            switch (resId) {
                case 0:
                    resourceId = R.drawable.icon_mark_rider_loc18;
                    break;
                case 1:
                    resourceId = R.drawable.icon_mark_dep18;
                    break;
                case 2:
                    resourceId = R.drawable.icon_mark_arr18;
                    break;
            }
            // A style built from the chosen icon is registered on each call and attached to the
            // options together with the text.
            LabelStyles styles = kakaoMap.getLabelManager().addLabelStyles(LabelStyles
                            .from(LabelStyle.from(resourceId)));
            LabelOptions options = LabelOptions.from(LatLng.from(longitude, latitude))
                    .setStyles(styles).setTexts(labelString);
            // Setting the id lets onMapReady fetch this label back with getLabel.
            options.labelId = id;

            kakaoMap.getLabelManager().getLayer().addLabel(options);
        }

    }





    @Override
    public final void onPause() {
        super.onPause();
        // Passes the activity's pause on to the MapView while it still exists.
        if (mapView != null)
            mapView.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Passes the activity's resume on to the MapView while it still exists.
        if (mapView != null)
            mapView.resume();
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            // Clearing the field after finish makes the later null checks in onPause and onResume
            // skip the released view.
            mapView.finish();
            mapView = null;
        }

        Intent intent = new Intent();
        // Sets RESULT_OK with an empty intent as this activity's result.
        setResult(Activity.RESULT_OK, intent);
    }

}
