package io.channel.plugin.android.base.view;

import androidx.appcompat.app.AppCompatActivity;
import io.channel.plugin.android.open.model.Appearance;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the support-chat SDK's base screen (io.channel), which no registry serves: only the
 * members the project's files call.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public static void f(Object value, Function1 function) {
    }

    public static void g(BaseActivity activity, Appearance appearance) {
    }
}
