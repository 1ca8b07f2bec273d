package com.Fentelio.FentelioBr;

import android.view.View;
import android.widget.AdapterView;

class WorkerBaechaNew$3 implements AdapterView.OnItemClickListener {
    /**
     * Does nothing on any item click; no selection or data changes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
