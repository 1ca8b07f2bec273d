package com.dordavel.channel.plugin.android.activity.chat.view.viewholder;

import android.content.Context;
import android.widget.FrameLayout;
import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnSupportBotActionButtonContentActionListener;
import io.channel.plugin.android.model.color.BubbleColorSet;

/**
 * Stand-in for the support-chat SDK's support-bot button (it keeps its text and index and reports a
 * click to its listener; it draws nothing), which no registry serves: only the members the project's
 * files call.
 */
public class SupportBotButtonView extends FrameLayout {
    public final String text;
    public final int index;
    public final OnSupportBotActionButtonContentActionListener listener;

    public SupportBotButtonView(Context context, String text, int index, OnSupportBotActionButtonContentActionListener listener) {
        super(context);
        this.text = text;
        this.index = index;
        this.listener = listener;
        setOnClickListener(v -> listener.onSupportBotActionButtonClick(null, index));
    }

    public static void h(SupportBotButtonView view, BubbleColorSet colors) {
    }
}
