package io.channel.plugin.android.enumerate;

/**
 * Stand-in for the support-chat SDK's AwayOption, which no registry serves: only the members the
 * project's files call.
 */
public enum AwayOption {
    ACTIVE("active");

    public final String value;

    AwayOption(String value) {
        this.value = value;
    }

    public static AwayOption fromValue(String value) {
        for (AwayOption option : values()) if (option.value.equals(value)) return option;
        return null;
    }
}
