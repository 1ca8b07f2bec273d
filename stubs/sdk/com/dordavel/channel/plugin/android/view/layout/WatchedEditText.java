package com.dordavel.channel.plugin.android.view.layout;

import android.content.Context;
import android.widget.EditText;
import com.dordavel.channel.plugin.android.view.handler.EditTextChangedListener;

/**
 * Stand-in for the support-chat SDK's text field (it reports each text change to its listener), which no
 * registry serves: only the members the project's files call.
 */
public class WatchedEditText extends EditText {
    public String hintTextKey;

    public WatchedEditText(Context context) {
        super(context);
    }

    public static void a(WatchedEditText text, com.dordavel.channel.plugin.android.open.option.Language language) {
    }

    public void setWatchedTextChangedListener(EditTextChangedListener listener) {
        addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(android.text.Editable s) {
                listener.onWatchedTextChanged(s.toString());
            }
        });
    }

    public void setHintTextKey(String key) {
        hintTextKey = key;
    }
}
