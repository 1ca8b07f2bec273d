/*
 * A dialog activity reads a mode from the "request" extra and reveals the matching section of one
 * shared layout, with a matching title. Pressing OK builds a result intent from that mode's input
 * and finishes. Modes 1 and 2 collect a reason through buildReason from the checkboxes and the
 * free-text field. If the reason comes back empty, an alert opens and this dialog stays open. Mode
 * 4 keeps the radio choice in shareHidden through checkedListener and returns it with brCode,
 * while other modes return an empty RESULT_OK intent.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Fentelio.util.Util;

import text.TextFormat;

/**
 * B2b 일반 요청시 알림창
 *
 */
@SuppressLint("ResourceAsColor")
public class AlertB2bShareReqActivity extends BaseActivity {

    /**
     * Falls back to "" when the "br_code" extra is missing; it is read back only by the mode 4 OK
     * branch.
     */
    public String brCode = "";
    /**
     * Defaults to 0 when the extra is absent, which selects the surcharge section; a value outside
     * 0–4 shows no section and leaves the title empty.
     */
    public int mode;
    /**
     * Only modes 1 and 2 assign these in initViews, and they stay null otherwise; buildReason
     * looks them up again on each call.
     */
    public CheckBox checkBoxFirst, checkBoxSecond, checkBoxThird, checkBoxFourth, checkBoopkOther;
    public EditText otherReasonInput;

    /**
     * Sent in mode 1 as the string "20" under the key "dalay_time".
     */
    public final int delayTime = 20;  //딜레이 타임
    /**
     * Starts false, so pressing OK in mode 4 without touching the radio group returns false.
     */
    public boolean shareHidden = false;   //공유 노출 on/off


    @Override
    public final void initViews() {
        initActivity(this, R.layout.activity_alert_b2b_share_req);
        mode = getIntent().getIntExtra("request", 0);
        brCode = Util.orDefault(getIntent().getStringExtra("br_code"), "");
        String title = "";
        // May be null; each use below is guarded by Util.isEmpty, and the default layout text
        // stays when it is empty.
        String brInfo = getIntent().getStringExtra("info");

        ((Button) findViewById(R.id.btnOk)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.btnCancel)).setOnClickListener(clickListener);

        /**
         * 레이아웃 한가지만 사용한다.
         * 모드별로 다른 부분은 그때그때 처리한다.
         * 1.지연요청
         * 2.중단요청
         * 3.요청해제
         * **/
        switch (mode) {
            // Only the title section and brand text change here; OK later returns an empty intent
            // for this mode.
            case 0: //할증요청
                ((LinearLayout) findViewById(R.id.layTitleB2b)).setVisibility(View.VISIBLE);

                if(!Util.isEmpty(brInfo)) {
                    ((TextView) findViewById(R.id.tvBrCountB2b)).setText("요청 가능 브랜드 \n\n" + brInfo + "\n\n" + "확인 후 적용 처리됩니다.");
                }
                title = "할증 요청";
                break;
            case 1: //지연요청
                ((LinearLayout) findViewById(R.id.layCheckBox)).setVisibility(View.VISIBLE);

                if(!Util.isEmpty(brInfo)) {
                    ((TextView) findViewById(R.id.tvBrCount)).setText("요청 가능 브랜드\n" + brInfo + "\n" + "확인 후 적용 처리됩니다.");
                }

                checkBoxFirst = (CheckBox)findViewById(R.id.checkBoxFirst);
                checkBoxSecond = (CheckBox)findViewById(R.id.checkBoxSecond);
                checkBoxThird = (CheckBox)findViewById(R.id.checkBoxThird);
                checkBoxFourth = (CheckBox)findViewById(R.id.checkBoxFourth);
                checkBoopkOther = (CheckBox)findViewById(R.id.checkBoxOther);
                otherReasonInput = (EditText)findViewById(R.id.etOtherReason);

                title = "지연 요청";
                break;
            // Reuses the mode 1 checkbox block, but replaces the heading text and hides the
            // description row.
            case 2: //중단요청
                ((TextView) findViewById(R.id.txtTitle)).setText("중단 사유");
                ((LinearLayout) findViewById(R.id.layCheckBox)).setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.layTitleDesc)).setVisibility(View.GONE);

                checkBoxFirst = (CheckBox)findViewById(R.id.checkBoxFirst);
                checkBoxSecond = (CheckBox)findViewById(R.id.checkBoxSecond);
                checkBoxThird = (CheckBox)findViewById(R.id.checkBoxThird);
                checkBoxFourth = (CheckBox)findViewById(R.id.checkBoxFourth);
                checkBoopkOther = (CheckBox)findViewById(R.id.checkBoxOther);
                otherReasonInput = (EditText)findViewById(R.id.etOtherReason);

                title = "중단 요청";
                break;
            case 3: //요청해제
                ((LinearLayout) findViewById(R.id.layTitle)).setVisibility(View.VISIBLE);

                title = "요청 해제";
                break;
            // The listener is attached only in this mode, so shareHidden changes nowhere else.
            case 4: //공유콜 노출 설정
                ((LinearLayout) findViewById(R.id.lHide)).setVisibility(View.VISIBLE);

                ((RadioGroup) findViewById(R.id.rgHide)).setOnCheckedChangeListener(checkedListener);

                title = "공유콜 노출 설정";
                break;
        }

        ((TextView) findViewById(R.id.tv_title)).setText(title);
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
                    // Modes 0 and 3, and any other value, match no case here, so they return
                    // RESULT_OK with an empty intent.
                    switch (mode) {
                        case 1: //지연요청
                            String positive = buildReason(AlertB2bShareReqActivity.this);

                            // Added before validation, but a failed check returns without
                            // setResult, so this intent is discarded.
                            okIntent.putExtra("dalay_time", ""+ delayTime);

                            // buildReason returns null both for no selection and for "other"
                            // checked with blank text, and both show the same alert.
                            if (Util.isEmpty(positive)) {
                                Intent alertIntent = new Intent(AlertB2bShareReqActivity.this, AlertActivity.class);
                                alertIntent.putExtra("requestCode", 1);
                                alertIntent.putExtra("message", "사유를 정확히 입력해 주세요.");
                                startActivity(alertIntent);
                                return;
                            }

                            okIntent.putExtra("reason", positive);
                            break;
                        case 2: //중단요청
                            String negative = buildReason(AlertB2bShareReqActivity.this);

                            if (Util.isEmpty(negative)) {
                                Intent alertIntent = new Intent(AlertB2bShareReqActivity.this, AlertActivity.class);
                                alertIntent.putExtra("requestCode", 1);
                                alertIntent.putExtra("message", "사유를 정확히 입력해 주세요.");
                                startActivity(alertIntent);
                                return;
                            }

                            okIntent.putExtra("reason", negative);
                            break;
                        case 4: //공유콜 노출 설정
                            okIntent.putExtra("isShareHidden", shareHidden);
                            okIntent.putExtra("br_code", brCode);

                            break;
                    }

                    // Reached only after validation passes or for modes that need no validation.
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

    /**
     * Walks the checkboxes in a fixed order and appends each checked label plus "/". For example,
     * with only the first and third checked and labels A and C, reason is "A/C/" before it is
     * passed to TextFormat.sliceText.
     */
    public static String buildReason(AlertB2bShareReqActivity base) {
        String reason = "";

        base.checkBoxFirst = (CheckBox)base.findViewById(R.id.checkBoxFirst);
        base.checkBoxSecond = (CheckBox)base.findViewById(R.id.checkBoxSecond);
        base.checkBoxThird = (CheckBox)base.findViewById(R.id.checkBoxThird);
        base.checkBoxFourth = (CheckBox)base.findViewById(R.id.checkBoxFourth);
        base.checkBoopkOther = (CheckBox)base.findViewById(R.id.checkBoxOther);
        base.otherReasonInput = (EditText)base.findViewById(R.id.etOtherReason);

        if (base.checkBoxFirst.isChecked()) {
            reason += base.checkBoxFirst.getText() + "/";
        }
        if (base.checkBoxSecond.isChecked()) {
            reason += base.checkBoxSecond.getText() + "/";
        }
        if (base.checkBoxThird.isChecked()) {
            reason += base.checkBoxThird.getText() + "/";
        }
        if (base.checkBoxFourth.isChecked()) {
            reason += base.checkBoxFourth.getText() + "/";
        }
        if (base.checkBoopkOther.isChecked()) {
            // Blank text with "other" checked returns null even if other boxes are checked, which
            // discards them.
            if (Util.isEmpty(base.otherReasonInput.getText().toString())) {
                return null;
            } else {
                reason += base.otherReasonInput.getText() + "/";
            }
        }

        if (!Util.isEmpty(reason)) {
            return TextFormat.sliceText(1, 0, reason);
        }

        // Nothing checked leaves reason empty, so the caller gets null.
        return null;
    }

    /**
     * 공유 노출 라디오 그룹 리스너
     */
    public final RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(RadioGroup group, int checkedId) {
            // Only rbShare and rbHide change the flag; any other id, including the -1 from a
            // cleared group, keeps the last value.
            switch(group.getId()) {
                case R.id.rgHide:
                    if (checkedId == R.id.rbShare) shareHidden = false;
                    else if (checkedId == R.id.rbHide) shareHidden = true;
                    break;
            }
        }
    };
}
