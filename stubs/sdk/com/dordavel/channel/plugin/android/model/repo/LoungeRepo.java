package com.dordavel.channel.plugin.android.model.repo;

/**
 * Stand-in for the support-chat SDK's lounge repository model, which no registry serves: only the members the
 * project's files call. It does no SDK work.
 */
public class LoungeRepo {
    public java.util.List<String> loungeMediaTypes;
}
