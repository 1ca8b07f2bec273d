package com.dordavel.channel.plugin.android.activity.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the support-chat SDK's base screen, which no registry serves: only the members the
 * project's files call.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** Sets the screen up; a screen that cannot show finishes. */
    protected abstract boolean onCreate();

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!onCreate()) finish();
    }

    protected void init(int layoutId) {
        setContentView(layoutId);
    }
}
