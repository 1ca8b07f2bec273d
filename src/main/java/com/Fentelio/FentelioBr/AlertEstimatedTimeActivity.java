/*
 * A dialog collects an estimated time as digits. Preset buttons overwrite the field, and step
 * buttons change it through plusMinusTime. OK rejects empty or non-digit text with an alert and
 * otherwise returns the text unchanged as the string extra "estimatedTime". Cancel returns
 * RESULT_CANCELED, and back finishes without setting a result.
 */
package com.Fentelio.FentelioBr;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.Fentelio.util.Util;

import java.util.regex.Pattern;

public class AlertEstimatedTimeActivity extends BaseActivity 
{
    public EditText edtEstimatedTime;
    public Button okBtn, noBtn, fiveBtn, tenBtn, fifteenBtn, twentyBtn, twentyFiveBtn, thirtyBtn, 
            pOne, mOne, pFive, mFive;
    
    @Override
    public final void onBackPressed() 
    {
        finish();
    }


    @Override
    public final void initViews() {
        
        initActivity(this, R.layout.activity_alert_estimated_time);

        okBtn = (Button)findViewById(R.id.btnPositive);
        noBtn = (Button)findViewById(R.id.btnDisagree);
        fiveBtn = (Button)findViewById(R.id.btnFive);
        tenBtn = (Button)findViewById(R.id.btnTen);
        fifteenBtn = (Button)findViewById(R.id.btnFifteen);
        twentyBtn = (Button)findViewById(R.id.btnTwenty);
        twentyFiveBtn = (Button)findViewById(R.id.btnTwentyFive);
        thirtyBtn = (Button)findViewById(R.id.btnThirty);
        pOne = (Button)findViewById(R.id.btnPlusOne);
        mOne = (Button)findViewById(R.id.btnMinusOne);
        pFive = (Button)findViewById(R.id.btnPlusFive);
        mFive = (Button)findViewById(R.id.btnMinusFive);

        edtEstimatedTime = (EditText)findViewById(R.id.edtEstimatedTime);

        okBtn.setOnClickListener(clickListener);
        noBtn.setOnClickListener(clickListener);
        fiveBtn.setOnClickListener(clickListener);
        tenBtn.setOnClickListener(clickListener);
        fifteenBtn.setOnClickListener(clickListener);
        twentyBtn.setOnClickListener(clickListener);
        twentyFiveBtn.setOnClickListener(clickListener);
        thirtyBtn.setOnClickListener(clickListener);
        pOne.setOnClickListener(clickListener);
        mOne.setOnClickListener(clickListener);
        pFive.setOnClickListener(clickListener);
        mFive.setOnClickListener(clickListener);
    }

    @Override
    public final void loadData() {
    }
    
    /**
     * One listener serves all twelve buttons and branches on the view id.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() 
    {

        @Override
        public final void onClick(View v) 
        {
            switch (v.getId()) 
            {
                case R.id.btnPositive:
                        String time = edtEstimatedTime.getText().toString();
                        Intent okIntent = new Intent();
                        // Checked before the regex, because "^[0-9]*$" also matches an empty
                        // string.
                        if(Util.isEmpty(time))
                        {
                            Intent alertIntent = new Intent(currentActivity, AlertActivity.class);
                            alertIntent.putExtra("requestCode", 1);
                            alertIntent.putExtra("message", "시간을 입력해 주세요");
                            startActivity(alertIntent);
                            return;
                        }
                        // Allows only the digits 0–9, so a minus sign, spaces or a decimal point
                        // are rejected; leading zeros pass and are returned as typed, for example
                        // "05".
                        if(!Pattern.matches("^[0-9]*$", time))
                        {
                            Intent alertIntent = new Intent(currentActivity, AlertActivity.class);
                            alertIntent.putExtra("requestCode", 1);
                            alertIntent.putExtra("message", "숫자만 입력하세요.");
                            startActivity(alertIntent);
                            return;
                        }
                        // Returned as a String, not parsed, so the caller must convert it.
                        okIntent.putExtra("estimatedTime", time);
                        
                        setResult(RESULT_OK, okIntent);
                        finish();
                    break;
                case R.id.btnDisagree:
                        setResult(RESULT_CANCELED);
                        finish();
                    break;
                
                /**
                 * 키패드 관련(5, 10, 15, 20, 25, 30, +1, -1, +5, -5)
                 */
                case R.id.btnFive:
                    // Replaces whatever was typed instead of adding to it.
                    edtEstimatedTime.setText("5");
                    break;
                case R.id.btnTen:
                    edtEstimatedTime.setText("10");
                    break;
                case R.id.btnFifteen:
                    edtEstimatedTime.setText("15");
                    break;
                case R.id.btnTwenty:
                    edtEstimatedTime.setText("20");
                    break;
                case R.id.btnTwentyFive:
                    edtEstimatedTime.setText("25");
                    break;
                case R.id.btnThirty:
                    edtEstimatedTime.setText("30");
                    break;
                case R.id.btnPlusOne:
                    plusMinusTime(AlertEstimatedTimeActivity.this, 1);
                    break;
                case R.id.btnMinusOne:
                    plusMinusTime(AlertEstimatedTimeActivity.this, -1);
                    break;
                case R.id.btnPlusFive:
                    plusMinusTime(AlertEstimatedTimeActivity.this, 5);
                    break;
                case R.id.btnMinusFive:
                    plusMinusTime(AlertEstimatedTimeActivity.this, -5);
                    break;
            }
        }
    };

    /**
     * Adds the signed step to the field value, and never leaves zero or a negative number in the
     * field. From empty, a positive step writes the step itself, for example +5 gives "5", and a
     * negative step does nothing. With a step of 0 on empty text, no branch changes anything.
     */
    public static void plusMinusTime(AlertEstimatedTimeActivity activity, int second)
    {
        String time = activity.edtEstimatedTime.getText().toString();
        if(Util.isEmpty(time) && second > 0)
        {
            activity.edtEstimatedTime.setText(""+second);
            return;
        }
        else if(Util.isEmpty(time) && second < 0)
        {
            return;
        }
        
        // Non-digit text is not adjusted; an alert opens and the field is left as is.
        if(!Pattern.matches("^[0-9]*$", time))
        {
            Intent alertIntent = new Intent(activity.currentActivity, AlertActivity.class);
            alertIntent.putExtra("requestCode", 1);
            alertIntent.putExtra("message", "숫자만 입력하세요.");
            activity.startActivity(alertIntent);
            return;
        }
        else if(!Util.isEmpty(time))
        {
            int nTime = Integer.parseInt(time);
            if (second > 0)
            {
                activity.edtEstimatedTime.setText(""+(nTime+second));
            }
            else
            {
                // The parameter is reused to hold the new total. For example, "12" with -5 gives
                // 7, which is written back, while "3" with -5 gives -2, which clears the field.
                second = nTime+second;

                if(second > 0)
                {
                    activity.edtEstimatedTime.setText(""+second);
                }
                else
                {
                    activity.edtEstimatedTime.setText("");
                }
            }
        }
    }
}
