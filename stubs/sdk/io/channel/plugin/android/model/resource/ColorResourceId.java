package io.channel.plugin.android.model.resource;

import android.content.Context;

/**
 * Stand-in for the support-chat SDK's ColorResourceId, which no registry serves: only the members the
 * project's files call.
 */
public class ColorResourceId extends ResourceId {
    public ColorResourceId(int resId) {
        super(resId);
    }

    public int getColorInt(Context context) {
        return androidx.core.content.ContextCompat.getColor(context, getResId());
    }
}
