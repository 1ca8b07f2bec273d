package com.Fentelio.FentelioBr;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.Fentelio.data.UserData;

class Dragon$3 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Parses the stored token string as a URI for a view intent. Which button was pressed is
        // ignored.
        new Intent("android.intent.action.VIEW", Uri.parse(UserData.getInstance().token));
        // Always fails with a NullPointerException.
        throw null;
    }
}
