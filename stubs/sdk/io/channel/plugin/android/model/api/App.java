package io.channel.plugin.android.model.api;

/**
 * Stand-in for the support-chat SDK's App, which no registry serves: only the members the project's
 * files call.
 */
public class App {
    public boolean builtIn;

    public boolean isBuiltIn() {
        return builtIn;
    }

    public String title;
}
