package io.channel.plugin.android.enumerate;

/**
 * Stand-in for the support-chat SDK's ExpectedResponseDelay, which no registry serves: only the members
 * the project's files call.
 */
public enum ExpectedResponseDelay {
    ;

    public static ExpectedResponseDelay fromValue(String value) {
        for (ExpectedResponseDelay delay : values()) if (delay.name().equalsIgnoreCase(value)) return delay;
        return null;
    }
}
