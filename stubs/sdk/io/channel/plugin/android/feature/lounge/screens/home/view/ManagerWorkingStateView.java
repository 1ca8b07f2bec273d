/*
 * The view draws nothing here, and State only keeps create's nine arguments in call order.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view;

import android.content.Context;
import android.widget.FrameLayout;
import io.channel.plugin.android.enumerate.AwayOption;
import io.channel.plugin.android.enumerate.ExpectedResponseDelay;
import io.channel.plugin.android.model.api.Manager;
import java.util.List;

/**
 * Stand-in for the support-chat SDK's ManagerWorkingStateView, which no registry serves: only the
 * members the project's files call.
 */
public class ManagerWorkingStateView extends FrameLayout {
    public ManagerWorkingStateView(Context context) {
        super(context);
    }

    public static class State {
        public final Object[] values;

        private State(Object... values) {
            this.values = values;
        }

        public static State create(boolean showOperatorProfile, boolean inOperation, ExpectedResponseDelay delay, AwayOption awayOption,
                Long nextOperatingAt, List<Manager> operators, boolean useAlf, boolean multiBot, boolean available) {
            return new State(showOperatorProfile, inOperation, delay, awayOption, nextOperatingAt, operators, useAlf, multiBot, available);
        }
    }
}
