package io.channel.plugin.android.view.base;

import android.content.Context;
import io.channel.plugin.android.model.color.ColorSpec;

/**
 * Stand-in for the support-chat SDK's image view (it keeps its tint), which no registry serves: only the
 * members the project's files call.
 */
public class ChImageView extends androidx.appcompat.widget.AppCompatImageView {
    public ColorSpec tint;

    public ChImageView(Context context) {
        super(context);
    }

    public void setTint(ColorSpec tint) {
        this.tint = tint;
    }
}
