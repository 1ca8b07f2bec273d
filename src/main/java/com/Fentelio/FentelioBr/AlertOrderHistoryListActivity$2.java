package com.Fentelio.FentelioBr;

import android.view.View;
import android.widget.AdapterView;

class AlertOrderHistoryListActivity$2 implements AdapterView.OnItemClickListener {

   /**
    * Item clicks are accepted and ignored, so rows have no tap action.
    */
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
   }
}
