package io.channel.plugin.android.feature.chat.command.overlay.command_list;

import io.channel.plugin.android.model.api.App;
import io.channel.plugin.android.model.api.Command;

/**
 * Stand-in for the support-chat SDK's AppCommand, which no registry serves: only the members the
 * project's files call.
 */
public class AppCommand {
    public Command command;
    public App app;
}
