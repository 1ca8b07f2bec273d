package io.channel.plugin.android.feature.web_view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Stand-in for the support-chat SDK's web view file picker (it hands the picked files to the page's
 * callback), which no registry serves: only the members the project's files call.
 */
public class WebViewAttachmentModule {
    private ValueCallback<Uri[]> callback;

    public Intent getIntentChooser(ValueCallback<Uri[]> callback, String[] acceptTypes) {
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        if (acceptTypes != null && acceptTypes.length > 0) intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
        return Intent.createChooser(intent, null);
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (callback == null) return;
        callback.onReceiveValue(android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        callback = null;
    }
}
