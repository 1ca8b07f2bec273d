/*
 * Handles taps on a Kakao vector map owned by MapViewActivity. Tapping a label moves the camera to
 * it. If the label has text, any open info window is replaced by one that shows that text. Tapping
 * the bare map closes all info windows. Both callbacks work through the activity's kakaoMap field.
 */
package com.Fentelio.FentelioBr;

import android.graphics.PointF;

import com.Fentelio.util.Util;
import com.kakao.vectormap.KakaoMap;
import com.kakao.vectormap.LatLng;
import com.kakao.vectormap.Poi;
import com.kakao.vectormap.label.Label;
import com.kakao.vectormap.label.LabelLayer;
import com.kakao.vectormap.mapwidget.InfoWindowOptions;
import com.kakao.vectormap.mapwidget.component.GuiImage;
import com.kakao.vectormap.mapwidget.component.GuiLayout;
import com.kakao.vectormap.mapwidget.component.GuiText;
import com.kakao.vectormap.mapwidget.component.Orientation;

public final class MapViewClickListener implements KakaoMap.OnLabelClickListener, KakaoMap.OnMapClickListener {

    public final MapViewActivity activity;

    public MapViewClickListener(MapViewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onLabelClicked(KakaoMap kakaoMap, LabelLayer label, Label labeling) {
        // Label taps are ignored until the activity holds a map instance.
        if(activity.kakaoMap != null){
            // A null first text becomes an empty string, and an empty string stops the info window
            // below from being built.
            String text     = Util.orDefault(labeling.getTexts()[0], "");
            LatLng position = labeling.getPosition();
            activity.moveCameraTo(position.latitude,position.longitude);

            double x = position.latitude;
            double y = position.longitude;

            if (!text.isEmpty()) {
                // The existing windows are cleared first so that at most one info window is on
                // screen.
                activity.kakaoMap.getMapWidgetManager().getInfoWindowLayer().removeAll();

                GuiLayout body = new GuiLayout(Orientation.Horizontal);
                body.setPadding(15, 15, 15, 13);
                GuiImage background = new GuiImage(R.drawable.info_body, true);
                background.setFixedArea(7, 7, 7, 7);
                body.setBackground(background);

                GuiText beming = new GuiText(text);
                beming.setTextSize(30);

                body.addView(beming);

                // The window is anchored at the tapped label's own coordinates, which are the same
                // point the camera was just moved to.
                InfoWindowOptions infoWindowOptions = InfoWindowOptions.from(LatLng.from(x, y));
                infoWindowOptions.setBodyOffset(0, -0);
                infoWindowOptions.setBody(body);
                infoWindowOptions.setTail(new GuiImage(R.drawable.info_tail, false));
                infoWindowOptions.setTailOffset(0, -120);

                activity.kakaoMap.getMapWidgetManager().getInfoWindowLayer().addInfoWindow(infoWindowOptions);
            }
        }
    }

    @Override
    public void onMapClicked(KakaoMap kakaoMap, LatLng latLng, PointF pointF, Poi poi) {
        // Any tap on the map surface, whatever POI is reported, dismisses every open info window.
        activity.kakaoMap.getMapWidgetManager().getInfoWindowLayer().removeAll();
    }
}
