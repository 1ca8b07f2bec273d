package io.channel.plugin.android.model.api;

/**
 * Stand-in for the support-chat SDK's channel model, which no registry serves: only the members the
 * project's files call. It does no SDK work.
 */
public class Channel {
    public String id;
    public int color;
    public double brightness;
    public String name;
    public String homepageUrl;
    public boolean followUpActive;
    public boolean followUpTexting;
    public boolean followUpEmail;
    public boolean followUpAskName;
    public boolean showOperatorProfile;

    public boolean isFollowUpActive() {
        return followUpActive;
    }

    public String getId() {
        return id;
    }
}
