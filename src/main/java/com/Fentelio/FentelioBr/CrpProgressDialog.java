package com.Fentelio.FentelioBr;

import android.app.ProgressDialog;

public class CrpProgressDialog extends ProgressDialog
{
	protected CrpProgressDialog()
	{
		super(null);
	}
	
	@Override
	public void onBackPressed()
	{
		// DO NOTHING!!
	}
}
