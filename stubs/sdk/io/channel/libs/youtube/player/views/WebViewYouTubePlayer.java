package io.channel.libs.youtube.player.views;

import android.content.Context;

/**
 * Stand-in for the YouTube player web view the support-chat SDK repackages, which no registry serves:
 * only the members the project's files call.
 */
public class WebViewYouTubePlayer extends android.webkit.WebView {
    public WebViewYouTubePlayer(Context context) {
        super(context);
    }

    public static void b(WebViewYouTubePlayer player, float value) {
    }
}
