/*
 * A confirmation dialog shows the "message" extra with an agree checkbox. Positive returns
 * RESULT_OK with "isChecked", disagree returns RESULT_CANCELED with "isNotAgree" set to true, and
 * negative returns RESULT_CANCELED with no extras. Back is ignored.
 */
package com.Fentelio.FentelioBr;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Fentelio.util.Util;

public class AlertCheckBoxConfirm extends BaseActivity implements View.OnClickListener
{
	public TextView messageView;
	public CheckBox checkBox;
	public Button confirm, disAgree, back;

	/**
	 * The empty body blocks the back key, so the dialog closes only through one of the three
	 * buttons.
	 */
	@Override
	public final void onBackPressed(){}


	@Override
	public final void initViews() 
	{
		initActivity(this, R.layout.activity_alert_checkbox_confirm);
		
		messageView = (TextView) findViewById(R.id.txtMessage);
		checkBox 	= (CheckBox)findViewById(R.id.ckAgree);
		confirm 	= (Button) findViewById(R.id.btnPositive);
		disAgree 		= (Button) findViewById(R.id.btnDisagree);
		back 		= (Button) findViewById(R.id.btnNegative);


		// A missing extra shows an empty message rather than null.
		String message = Util.orDefault(intent.getStringExtra("message"), "");
		
		messageView.setText(message);
		
		confirm.setOnClickListener(this);
		disAgree.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public final void loadData() 
	{

	}


	@Override
	public void onClick(View v) 
	{
		int rID = v.getId();

		Intent resultIntent = new Intent();
		if (rID == R.id.btnPositive) 
		{
			resultIntent.putExtra("isChecked", checkBox.isChecked());
			setResult(RESULT_OK, resultIntent);
			finish();
		}
        else if (rID == R.id.btnDisagree)
        {
            resultIntent.putExtra("isNotAgree", true);
            setResult(RESULT_CANCELED, resultIntent);
            finish();
        }
		else if (rID == R.id.btnNegative) 
		{
			// Callers can tell this path from disagree only because "isNotAgree" is absent here.
			setResult(RESULT_CANCELED, resultIntent);
			finish();
		}
	}

}
