/*
 * A dialog shows three radio groups, for weather, time and other, that together act as one single
 * choice. A selection in one group clears the other two, and checkedListener stores the chosen
 * label in reason. OK returns reason under "reason", and cancel returns RESULT_CANCELED.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.Fentelio.util.Util;

@SuppressLint("ResourceAsColor")
public class AlertExtraChargeReasonActivity extends BaseActivity {

    public RadioGroup rgWeather, rgTime, rgEtc;

    /**
     * Starts as the value the rain button sets, so OK with no interaction returns it.
     */
    public String reason = "비가와서";

    @Override
    public final void initViews() {

        initActivity(this, R.layout.activity_alert_extra_charge_reason);

        ((Button) findViewById(R.id.btnOk)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.btnCancel)).setOnClickListener(clickListener);

        rgWeather = (RadioGroup) findViewById(R.id.rgWeather);
        rgTime = (RadioGroup) findViewById(R.id.rgTime);
        rgEtc = (RadioGroup) findViewById(R.id.rgEtc);

        rgWeather.setOnCheckedChangeListener(checkedListener);
        rgTime.setOnCheckedChangeListener(checkedListener);
        rgEtc.setOnCheckedChangeListener(checkedListener);

        // Only the time and other groups are cleared at start. The listener sees these as
        // checkedId -1, which changes neither the other groups nor reason.
        try {
            rgTime.clearCheck();
            rgEtc.clearCheck();
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    @Override
    public final void loadData() {

    }

    /**
     * 클릭 리스너
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {

            switch (v.getId()) {
                case R.id.btnOk:
                    Intent okIntent = new Intent();

                    // Every assignment in this class sets a non-empty literal, so this alert can
                    // open only if reason is emptied somewhere else.
                    if (Util.isEmpty(reason)) {
                        Intent alertIntent = new Intent(AlertExtraChargeReasonActivity.this, AlertActivity.class);
                        alertIntent.putExtra("requestCode", 1);
                        alertIntent.putExtra("message", "사유를 정확히 입력해 주세요.");
                        startActivity(alertIntent);
                        return;
                    }

                    okIntent.putExtra("reason", reason);

                    setResult(RESULT_OK, okIntent);
                    finish();
                    break;
                case R.id.btnCancel:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
            }
        }
    };

    @Override
    public final void onBackPressed() {
        finish();
    }

    public final RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(RadioGroup group, int checkedId) {

            switch (group.getId()) {
                case R.id.rgWeather:
                    // -1 means the group was just cleared; skipping the step then stops a clear
                    // from cascading into the other groups.
                    if (checkedId != -1) { //라디오 그룹 버튼 초기화
                        // The listener is removed during clearCheck so the clear does not call
                        // back into it, then it is reattached for later user taps.
                        rgTime.setOnCheckedChangeListener(null);
                        rgTime.clearCheck();
                        rgTime.setOnCheckedChangeListener(checkedListener);

                        rgEtc.setOnCheckedChangeListener(null);
                        rgEtc.clearCheck();
                        rgEtc.setOnCheckedChangeListener(checkedListener);
                    }

                    // Ids other than these two leave reason unchanged, so after a cross-group
                    // clear the newly chosen group's label is what remains.
                    if (checkedId == R.id.rbWeatherRain) reason = "비가와서";
                    else if (checkedId == R.id.rbWeatherSnow) reason = "눈이와서";
                    break;
                case R.id.rgTime:
                    if (checkedId != -1) { //라디오 그룹 버튼 초기화
                        rgWeather.setOnCheckedChangeListener(null);
                        rgWeather.clearCheck();
                        rgWeather.setOnCheckedChangeListener(checkedListener);

                        rgEtc.setOnCheckedChangeListener(null);
                        rgEtc.clearCheck();
                        rgEtc.setOnCheckedChangeListener(checkedListener);
                    }

                    // Same rule as the weather group: only the two known buttons overwrite reason.
                    if (checkedId == R.id.rbTimeHoliday) reason = "휴일";
                    else if (checkedId == R.id.rbTimeNight) reason = "심야";
                    break;
                case R.id.rgEtc:
                    if (checkedId != -1) { //라디오 그룹 버튼 초기화
                        rgWeather.setOnCheckedChangeListener(null);
                        rgWeather.clearCheck();
                        rgWeather.setOnCheckedChangeListener(checkedListener);

                        rgTime.setOnCheckedChangeListener(null);
                        rgTime.clearCheck();
                        rgTime.setOnCheckedChangeListener(checkedListener);
                    }

                    // Choosing "other" stores a fixed label; this dialog has no free-text field
                    // for it.
                    if (checkedId == R.id.rbEtcDelivery) reason = "배달폭주";
                    else if (checkedId == R.id.rbEtcOtherReason) reason = "기타";
                    break;
            }
        }
    };

}
