package io.channel.plugin.android.view.button;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's OperationTimeView, which no registry serves: only the members the
 * project's files call.
 */
public class OperationTimeView extends FrameLayout {
    public OperationTimeView(Context context) {
        super(context);
    }

    public enum State {
        Hidden, ShowingOperationTime, Away, Operate24Hours
    }
}
