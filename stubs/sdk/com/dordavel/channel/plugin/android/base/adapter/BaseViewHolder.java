package com.dordavel.channel.plugin.android.base.adapter;

import android.view.View;

/**
 * Stand-in for the support-chat SDK's list view holder, which no registry serves: only the members the
 * project's files call.
 */
public abstract class BaseViewHolder {
    public final View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
