/*
 * Runnable that carries a target, a float and an integer type; when run, it passes the float to
 * the static method that type picks on YouTubePlayerBridge or WebViewYouTubePlayer.
 */
package app.youtube;

import io.channel.libs.youtube.player.YouTubePlayerBridge;
import io.channel.libs.youtube.player.views.WebViewYouTubePlayer;

/** YouTubePlayerBridge / WebViewYouTubePlayer 의 인덱스 기반 (target, value) dispatch Runnable
 */
public final class PlayerBridgeFloatRunnable implements Runnable {

    public final int type;
    public final Object target;
    public final float value;

    public PlayerBridgeFloatRunnable(Object target, float value, int type) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        // Types 0 to 2 expect a YouTubePlayerBridge target. Any other value, such as 3 or -1,
        // casts target to WebViewYouTubePlayer.
        switch (type) {
            case 0:
                YouTubePlayerBridge.i((YouTubePlayerBridge) target, value);
                return;
            case 1:
                YouTubePlayerBridge.c((YouTubePlayerBridge) target, value);
                return;
            case 2:
                YouTubePlayerBridge.k((YouTubePlayerBridge) target, value);
                return;
            default:
                WebViewYouTubePlayer.b((WebViewYouTubePlayer) target, value);
        }
    }
}
