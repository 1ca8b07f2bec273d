package io.channel.plugin.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's view base (it makes its binding on first use), which no registry
 * serves: only the members the project's files call.
 */
public abstract class BaseView<B> extends FrameLayout {
    private B binding;

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public B getBinding() {
        if (binding == null) binding = initBinding();
        return binding;
    }

    public abstract B initBinding();
}
