package com.dordavel.channel.plugin.android;

/**
 * Stand-in for the support-chat SDK's resource ids (the SDK's resources are not shipped: each id is 0,
 * no resource), which no registry serves: only the members the project's files call.
 */
public final class R {
    public static final class color {
        public static int ch_bgtxt_cobalt_normal, ch_bgtxt_green_normal, ch_bgtxt_orange_normal, ch_bgtxt_red_normal,
                ch_bgtxt_pink_normal, ch_bgtxt_purple_normal, ch_bgtxt_absolute_black_dark, ch_txt_black_darker,
                ch_link_button_popup_cobalt_background_selector, ch_link_button_popup_green_background_selector,
                ch_link_button_popup_orange_background_selector, ch_link_button_popup_red_background_selector,
                ch_link_button_popup_pink_background_selector, ch_link_button_popup_purple_background_selector,
                ch_link_button_popup_black_background_selector, ch_link_button_popup_grey_background_selector;
    }

    public static final class styleable {
        public static int[] ChSearchView = {};
        public static int ChSearchView_ch_search_hintKey, ChSearchView_ch_search_iconSize;
    }
}
