package com.dordavel.channel.plugin.android.activity.chat.model;

/**
 * Stand-in for the support-chat SDK's UploadCountProgress, which no registry serves: only the members
 * the project's files call.
 */
public class UploadCountProgress {

}
