package com.dordavel.channel.plugin.android.model.etc;

/**
 * Stand-in for the support-chat SDK's TranslationInfo, which no registry serves: only the members the
 * project's files call.
 */
public class TranslationInfo {

}
