/*
 * Passes a tap anywhere on a list row to that row's chk_item checkbox by calling performClick, so
 * tapping the row toggles the box.
 */
package com.Fentelio.FentelioBr;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class CheckItemClickListener implements AdapterView.OnItemClickListener {
	
	public CheckItemClickListener() {
		
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		((CheckBox) view.findViewById(R.id.chk_item)).performClick();

	}
}
