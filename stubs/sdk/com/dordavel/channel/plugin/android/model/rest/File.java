package com.dordavel.channel.plugin.android.model.rest;

/**
 * Stand-in for the support-chat SDK's File, which no registry serves: only the members the project's
 * files call.
 */
public class File {
    public boolean video;

    public boolean isVideo() {
        return video;
    }

    public boolean image;

    public boolean isImage() {
        return image;
    }
}
