package io.channel.plugin.android.view.base;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's progress bar (it keeps its progress), which no registry serves:
 * only the members the project's files call.
 */
public class ChProgressBar extends FrameLayout {
    public int progress;

    public ChProgressBar(Context context) {
        super(context);
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
