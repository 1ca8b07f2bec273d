package io.channel.plugin.android.model.enumerate;

import io.channel.plugin.android.model.entity.FormInput;

/**
 * Stand-in for the support-chat SDK's FormGroupType, which no registry serves: only the members the
 * project's files call.
 */
public enum FormGroupType {
    ;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        /** The group named by the input's binding key, or null. */
        public FormGroupType fromFormInput(FormInput input) {
            for (FormGroupType type : values()) if (type.name().equalsIgnoreCase(input.getBindingKey())) return type;
            return null;
        }
    }
}
