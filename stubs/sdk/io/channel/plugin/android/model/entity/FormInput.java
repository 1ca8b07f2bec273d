package io.channel.plugin.android.model.entity;

/**
 * Stand-in for the support-chat SDK's FormInput, which no registry serves: only the members the
 * project's files call.
 */
public class FormInput implements Cloneable {
    public String bindingKey;

    public String getBindingKey() {
        return bindingKey;
    }

    public Object value;

    /** A copy holding the given value. */
    public FormInput clone(Object value) {
        try {
            FormInput copy = (FormInput) super.clone();
            copy.value = value;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
