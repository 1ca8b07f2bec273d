package io.channel.plugin.android.model.api;

/**
 * Stand-in for the support-chat SDK's command parameter model, which no registry serves: only the members that
 * mapping.DataFunctionAdapter calls. It does no SDK work.
 */
public class ParamDefinition {
    public boolean required;

    public boolean getRequired() {
        return required;
    }
}
