package io.channel.plugin.android.model.entity;

import java.util.List;

/**
 * Stand-in for the support-chat SDK's Form, which no registry serves: only the members the project's
 * files call.
 */
public class Form {
    public String type;
    public List<FormInput> inputs;
    public Long submittedAt;
}
