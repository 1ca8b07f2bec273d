package com.dordavel.channel.plugin.android.view.layout.message;

import android.content.Context;
import android.widget.FrameLayout;
import com.dordavel.channel.plugin.android.model.rest.Block;
import java.util.List;

/**
 * Stand-in for the support-chat SDK's TextMessageView, which no registry serves: only the members the
 * project's files call.
 */
public class TextMessageView extends FrameLayout {
    public TextMessageView(Context context) {
        super(context);
    }

    public static void handleBlockText(TextMessageView view, Block block, List list, String text) {
    }
}
