/*
 * Routes a click on a car-info item to the shared adapter. Mode 0 previews the advertisement for
 * the bound CarInfo, and any other mode sets it.
 */
package com.Fentelio.FentelioBr;

import android.view.View;

import com.Fentelio.data.templates.CarInfo;

public final class CarInfoClickListener implements View.OnClickListener {

    public final int mode;
    public final CarrierInfoActivity.MultiAdapter adapter;
    public final CarInfo carInfo;

    public CarInfoClickListener(final CarrierInfoActivity.MultiAdapter adapter, final CarInfo carInfo, int mode){
        this.mode = mode;
        this.adapter = adapter;
        this.carInfo = carInfo;
    }

    @Override
    public final void onClick(View view) {
        final CarInfo car = carInfo;
        CarrierInfoActivity.MultiAdapter adaptor = adapter;

        // Only 0 is handled separately, so mode 1 and mode 5 both end up in setAdvertisement.
        switch (mode){
            case 0:
                adaptor.previewAdv(car);
                break;

            default:
                adaptor.setAdvertisement(car);
                break;
        }
    }
}
