package io.channel.plugin.android.feature.chat.overlay;

import io.channel.plugin.android.model.api.Command;
import java.util.List;

/**
 * Stand-in for the support-chat SDK's CommandOverlayState, which no registry serves: only the members
 * the project's files call.
 */
public class CommandOverlayState extends OverlayState {
    public final List<Command> commands;

    public CommandOverlayState(List<Command> commands) {
        this.commands = commands;
    }
}
