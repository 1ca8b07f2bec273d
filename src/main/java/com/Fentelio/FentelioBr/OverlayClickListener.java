/*
 * Reacts to a tap on a Naver map marker by selecting the worker attached to that marker in the
 * hosting activity. Mode 0 expects an NCallListMapActivity and a MapWorker, and any other mode
 * expects a WorkerControlNaverActivity and a FulfillmentDto.ResponseData. In both cases a tap
 * within one second of the last accepted tap is refused with a toast. An accepted tap raises the
 * marker, pans the camera to the worker, and runs the activity's inner Parser, built with argument
 * 1, on the marker's tag.
 */
package com.Fentelio.FentelioBr;

import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;

import com.Fentelio.comunity.retrofit.dto.fulfillment.FulfillmentDto;
import com.Fentelio.data.templates.MapWorker;
import com.Fentelio.util.ToastManager;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.CameraUpdateParams;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;

import java.util.ArrayList;

/**
 * Marker click listener class.
*/
public final class OverlayClickListener implements Overlay.OnClickListener {

    /**
     * Selects the branch in onClick. The activity must be of the type that branch expects, or the
     * cast there throws ClassCastException.
     */
    public final int mode;
    public final AppCompatActivity activity;
    /**
     * The payload is cast to the worker type of the chosen branch.
     */
    public final Object data;
    public final Marker marker;

    public OverlayClickListener(AppCompatActivity activity, Object data, Marker marker, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.data = data;
        this.marker = marker;
    }

    @Override
    public final boolean onClick(Overlay overlay) {

        CameraAnimation animation = CameraAnimation.Easing;
        final Marker base = this.marker;
        final Object object = this.data;

        switch (mode){
            default: {

                WorkerControlNaverActivity main = (WorkerControlNaverActivity) activity;

                // uptimeMillis counts from boot and ignores wall-clock changes. For example, if
                // the last accepted tap was at 4500 ms, a tap at 5300 (gap 800) is refused and a
                // tap at 5600 (gap 1100) goes through.
                long currentTime = SystemClock.uptimeMillis();
                if(currentTime - main.lastUpdateTime > 1000){
                    main.lastUpdateTime = currentTime;

                    main.selectedWorker = (FulfillmentDto.ResponseData) object;

                    // The post-increment gives this marker the current counter value and then
                    // raises the counter, so each newly chosen marker gets a higher z-index than
                    // the ones chosen before it.
                    base.setZIndex(main.zIndexCounter++);

                    CameraUpdateParams params = new CameraUpdateParams();
                    params.scrollTo(new LatLng(main.selectedWorker.getLocation().getLatitude(), main.selectedWorker.getLocation().getLongitude()));
                    params.tiltTo(0.0);

                    CameraUpdate update = CameraUpdate.withParams(params);
                    update.animate(animation, 200L);

                    main.naverMap.moveCamera(update);

                    ArrayList<String> list = new ArrayList<>();
                    // Every marker needs a tag, because the tag's string form is the only element
                    // passed to Parser.
                    list.add(base.getTag().toString());

                    main.new Parser(1).execute(list);
                }else{
                    ToastManager.getInstance().showToast(main,"중복 클릭하지 마십시오.");
                }
                break;
            }
            case 0:{

                NCallListMapActivity main = (NCallListMapActivity) activity;

                long currentTime = SystemClock.uptimeMillis();

                if(currentTime - main.lastRefreshTime > 1000) {
                    main.lastRefreshTime = currentTime;
                    main.selectedWorker = (MapWorker) object;

                    base.setZIndex(main.zIndexCounter++);

                    CameraUpdateParams params = new CameraUpdateParams();
                    params.scrollTo(new LatLng(main.selectedWorker.latitude,main.selectedWorker.longitude));
                    params.tiltTo(0.0);

                    CameraUpdate update = CameraUpdate.withParams(params);
                    update.animate(animation, 200L);

                    main.naverMap.moveCamera(update);

                    ArrayList<String> list = new ArrayList<>();
                    list.add(base.getTag().toString());
                    main.new Parser(1).execute(list);
                }
                else {
                    ToastManager.getInstance().showToast(main,"중복 클릭하지 마십시오.");
                }
                break;
            }
        }
        // Returns true in every case, refused taps included, so the click is reported as handled.
        return true;
    }
}
