/*
 * Handles taps on the Kakao vector map in WorkerControlKakaoActivity. A label whose id contains
 * "start" or "dest" is treated as a route point: the camera moves there and a text info window is
 * shown. Any other label id is used as a key into workerMap, and the highlight moves from the
 * previous selection to the new worker. A tap on the bare map closes info windows and clears the
 * highlight through the same updateMarker and clearAll calls.
 */
package com.Fentelio.FentelioBr;

import android.graphics.PointF;

import com.Fentelio.comunity.retrofit.dto.fulfillment.FulfillmentDto;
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

/**
 * MapView's listener class using Kakao Vector Map
*/
public final class WorkerControlKakaoMapListener implements KakaoMap.OnLabelClickListener ,KakaoMap.OnMapClickListener{

    public final WorkerControlKakaoActivity activity;

    public WorkerControlKakaoMapListener(WorkerControlKakaoActivity activity){
        this.activity = activity;
    }
    @Override
    public void onLabelClicked(KakaoMap kakaoMap, LabelLayer label, Label labeling) {
        // Nothing happens until the activity holds a map instance.
        if(activity.kakaoMap != null){
            // This is a substring match, so ids such as "start_1" or "route_dest" also count as
            // route points.
            if(labeling.getLabelId().contains("start") || labeling.getLabelId().contains("dest")){
                String text     = Util.orDefault(labeling.getTexts()[0], "");
                LatLng position = labeling.getPosition();
                activity.moveToLocation(position.latitude,position.longitude);

                double x = position.latitude;
                double y = position.longitude;

                // A label without text only moves the camera. removeAll runs only when a new
                // window is about to replace the old one.
                if (activity.kakaoMap != null && !text.isEmpty()) {
                    activity.kakaoMap.getMapWidgetManager().getInfoWindowLayer().removeAll();

                    GuiLayout body = new GuiLayout(Orientation.Horizontal);
                    body.setPadding(15, 15, 15, 13);
                    GuiImage background = new GuiImage(R.drawable.info_body, true);
                    background.setFixedArea(7, 7, 7, 7);
                    body.setBackground(background);

                    GuiText beming = new GuiText(text);
                    beming.setTextSize(30);

                    body.addView(beming);

                    InfoWindowOptions infoWindowOptions = InfoWindowOptions.from(LatLng.from(x, y));
                    infoWindowOptions.setBodyOffset(0, -0);
                    infoWindowOptions.setBody(body);
                    infoWindowOptions.setTail(new GuiImage(R.drawable.info_tail, false));
                    infoWindowOptions.setTailOffset(0, -120);

                    activity.kakaoMap.getMapWidgetManager().getInfoWindowLayer().addInfoWindow(infoWindowOptions);
                }
            }else{
                // The label ids of worker markers double as keys in workerMap.
                FulfillmentDto.ResponseData worker = activity.workerMap.get(labeling.getLabelId());
                FulfillmentDto.ResponseData lastWorker = activity.selectedWorker;
                // The previous highlight is reset before the new one is set, so at most one marker
                // stays highlighted. On the first pick there is nothing to reset.
                if(lastWorker != null) {
                    activity.updateMarker(lastWorker, false);
                }
                activity.updateMarker(worker, true);
                // clearAll runs after both marker updates and before selectWorker records the new
                // worker.
                activity.clearAll();
                activity.selectWorker(worker);
            }
        }
    }
    @Override
    public void onMapClicked(KakaoMap kakaoMap, LatLng latLng, PointF pointF, Poi poi) {
        if(activity.kakaoMap != null){
            activity.kakaoMap.getMapWidgetManager().getInfoWindowLayer().removeAll();
            if(activity.selectedWorker != null){
                activity.updateMarker(activity.selectedWorker,false);
            }
            activity.clearAll();
        }
    }
}
