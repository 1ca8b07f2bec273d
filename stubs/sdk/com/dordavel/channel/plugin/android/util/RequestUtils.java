package com.dordavel.channel.plugin.android.util;

import com.dordavel.okhttp3.RequestBody;
import java.util.Map;

/**
 * Stand-in for the support-chat SDK's request body helper (it keeps the fields set), which no registry
 * serves: only the members the project's files call.
 */
public final class RequestUtils {
    public static FormBuilder form() {
        return new FormBuilder();
    }

    public static class FormBuilder {
        public final Map<String, Object> fields = new java.util.LinkedHashMap<>();

        public FormBuilder set(String key, Object value) {
            fields.put(key, value);
            return this;
        }

        public RequestBody create() {
            return new RequestBody() {
            };
        }
    }
}
