/*
 * Shows a two-button confirmation with a title and message taken from the extras. The button
 * labels can be set by extras too. Yes returns RESULT_OK, while no and the back key return a
 * cancelled result.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Fentelio.util.Util;

@SuppressLint("ResourceAsColor")
public class AlertYesNoTitleActivity extends BaseActivity {
    @Override
    public final void initViews() {
        initActivity(this, R.layout.activity_yes_no_title);
        
        // The title gets no fallback text, unlike the message and button labels, which go through
        // Util.orDefault.
        String title = getIntent().getStringExtra("title");
        String message = Util.orDefault(getIntent().getStringExtra("message"), "\uba54\uc2dc\uc9c0 \uc5c6\uc74c");

        String yesBtnStr = Util.orDefault(getIntent().getStringExtra("yes_btn_str"), "\uc608");
        String noBtnStr = Util.orDefault(getIntent().getStringExtra("no_btn_str"), "\uc544\ub2c8\uc624");
        
        Button yesBtn = (Button) findViewById(R.id.btn_yes);
        Button noBtn = (Button) findViewById(R.id.btn_no);
        TextView titleView = (TextView) findViewById(R.id.title_txt);
        TextView messageView = (TextView) findViewById(R.id.text_txt);
        
        titleView.setText(title);
        messageView.setText(message);

        yesBtn.setText(yesBtnStr);
        noBtn.setText(noBtnStr);

        yesBtn.setOnClickListener(clickListener);
        noBtn.setOnClickListener(clickListener);
    }
    
    @Override
    public final void loadData() {
    }
    
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    // Callers only get the result code, because this Intent carries no extras.
                    Intent in = new Intent();
                    setResult(RESULT_OK, in);
                    finish();
                    break;
                case R.id.btn_no:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
            }
        };
    };
    
    @Override
    public final void onBackPressed() {
        // Finishing without setResult returns RESULT_CANCELED, the same as the no button.
        finish();
    }
    
}
