package com.dordavel.channel.plugin.android.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the support-chat SDK's banner view binding (it builds the views in code), which no
 * registry serves: only the members the project's files call.
 */
public final class ChLayoutBannerBinding {
    public final LinearLayout root;
    public final TextView chTextBannerDescription;
    public final View chButtonBanner;

    private ChLayoutBannerBinding(Context context) {
        root = new LinearLayout(context);
        chTextBannerDescription = new TextView(context);
        chButtonBanner = new android.widget.Button(context);
        root.addView(chTextBannerDescription);
        root.addView(chButtonBanner);
    }

    public static ChLayoutBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        ChLayoutBannerBinding binding = new ChLayoutBannerBinding(inflater.getContext());
        if (attach) parent.addView(binding.root);
        return binding;
    }
}
