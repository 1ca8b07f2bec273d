/*
 * A ProgressDialog whose back key does nothing, so back cannot dismiss it.
 */
package com.Fentelio.FentelioBr;

import android.app.ProgressDialog;
import android.content.Context;

public class CrpProgressDialog extends ProgressDialog
{
	protected CrpProgressDialog(Context context)
	{
		super(context);
	}
	
	@Override
	public void onBackPressed()
	{
		// DO NOTHING!!
	}
}
