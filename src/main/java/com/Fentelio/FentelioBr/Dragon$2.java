package com.Fentelio.FentelioBr;

import android.content.DialogInterface;

/**
 * Dialog button handler. Which button was pressed is ignored.
 */
class Dragon$2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Always fails with a NullPointerException.
        throw null;
    }
}
