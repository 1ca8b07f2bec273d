package io.channel.libs.youtube.player;

/**
 * Stand-in for the YouTube player bridge the support-chat SDK repackages, which no registry serves: only
 * the members the project's files call.
 */
public final class YouTubePlayerBridge {
    public static void a(YouTubePlayerBridge bridge) {
    }

    public static void g(YouTubePlayerBridge bridge) {
    }

    public static void h(YouTubePlayerBridge bridge) {
    }

    public static void c(YouTubePlayerBridge bridge, float value) {
    }

    public static void i(YouTubePlayerBridge bridge, float value) {
    }

    public static void k(YouTubePlayerBridge bridge, float value) {
    }
}
