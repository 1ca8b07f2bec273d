package com.Fentelio.FentelioBr;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scan completion callback that ignores both the path and the URI.
 */
public final class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener{
    @Override
    public final void onScanCompleted(String path, Uri uri){
        // Nothing to do once the scan has completed.
    }
}
