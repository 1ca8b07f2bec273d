/*
 * Runnable that, when run, calls one of three static YouTubePlayerBridge methods on the stored
 * bridge, chosen by type.
 */
package app.youtube;

import io.channel.libs.youtube.player.YouTubePlayerBridge;

/** YouTubePlayerBridge 의 인덱스 기반 dispatch Runnable
 */
public final class PlayerBridgeRunnable implements Runnable {

    public final int type;
    public final YouTubePlayerBridge bridge;

    public PlayerBridgeRunnable(YouTubePlayerBridge bridge, int type) {
        this.type = type;
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        // Only 0 and 1 have their own cases; 2 and every other value run the third method.
        switch (type) {
            case 0:
                YouTubePlayerBridge.a(bridge);
                break;
            case 1:
                YouTubePlayerBridge.g(bridge);
                break;
            default:
                YouTubePlayerBridge.h(bridge);
                break;
        }
    }
}
