package com.dordavel.channel.plugin.android.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.dordavel.channel.plugin.android.view.layout.WatchedEditText;

/**
 * Stand-in for the support-chat SDK's search field view binding (it builds the view in code), which no
 * registry serves: only the members the project's files call.
 */
public final class ChPluginViewSearchBinding {
    public final WatchedEditText chTextFieldViewSearchKeyword;

    private ChPluginViewSearchBinding(Context context) {
        chTextFieldViewSearchKeyword = new WatchedEditText(context);
    }

    public static ChPluginViewSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        ChPluginViewSearchBinding binding = new ChPluginViewSearchBinding(inflater.getContext());
        if (attach) parent.addView(binding.chTextFieldViewSearchKeyword);
        return binding;
    }
}
