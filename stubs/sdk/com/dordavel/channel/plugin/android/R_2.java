package com.dordavel.channel.plugin.android;

/**
 * Stand-in for the support-chat SDK's second resource id class (the SDK's resources are not shipped:
 * each id is 0, no resource), which no registry serves: only the members the project's files call.
 */
public final class R_2 {
    public static final class layout {
        public static int ch_plugin_activity_web_view;
    }

    public static final class menu {
        public static int menu_webview_popup;
    }

    public static final class id {
        public static int ch_layoutWebViewTitle, ch_textWebViewTitle, ch_textWebViewUrl, ch_textWebViewLoading,
                ch_layoutButtonWebViewPreviousPage, ch_layoutButtonWebViewNextPage, ch_layoutButtonWebViewRefresh,
                ch_layoutButtonWebViewShareUrl, ch_buttonWebViewBack, ch_buttonWebViewMore, ch_progressWebView, ch_webView,
                menuButtonExternalBrowser, menuButtonCopyLink;
    }

    public static final class color {
        public static int ch_txt_black_darkest, ch_txt_black_dark, ch_bgtxt_absolute_black_dark, ch_bgtxt_absolute_white_dark;
    }
}
