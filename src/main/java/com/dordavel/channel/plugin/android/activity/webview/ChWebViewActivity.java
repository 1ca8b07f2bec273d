/*
 * Shows one web page inside the app, taken from the "url" intent extra, with a header offering
 * back, forward, reload, share and a popup menu for opening in an external browser or copying the
 * link. onCreate inflates the layout, binds views in initRes, then configures the WebView and
 * wires the buttons only when the extra is present. The WebChromeClient feeds the progress bar and
 * hands file-chooser requests to WebViewAttachmentModule, whose results return through
 * onActivityResult. The WebViewClient toggles the loading header on page start and finish,
 * refreshes the back and forward buttons, and sends non-network links out as browsable intents.
 */
package com.dordavel.channel.plugin.android.activity.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dordavel.channel.plugin.android.R_2;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.util.ClipboardUtils;
import com.dordavel.channel.plugin.android.util.Executor;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.view.handler.ButtonTouchHandler;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.feature.web_view.WebViewAttachmentModule;
import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;
import io.channel.plugin.android.view.base.ChProgressBar;

public class ChWebViewActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

    private ChLinearLayout layoutWebViewTitle;
    private ChTextView textWebViewTitle;
    private ChTextView textWebViewUrl;
    private ChTextView textWebViewLoading;
    private ChImageView buttonWebViewBack;
    private ChImageView buttonWebViewMore;
    private ChImageView buttonWebViewPreviousPage;
    private ChImageView buttonWebViewNextPage;
    private ChImageView buttonWebViewRefresh;
    private ChImageView buttonWebViewShareUrl;
    private ChProgressBar progressBarWebView;
    private WebView webView;

    private WebViewAttachmentModule attachmentModule;
    /**
     * Written into the loading label each time a page starts.
     */
    private String TEXT_PAGE_LOADING = "Loading...";
    /**
     * URL from the launching intent; the share, copy and external-browser actions all use this
     * value, not the page shown after later navigation.
     */
    private String url;

    /**
     * 웹뷰 Activity 시작
     */
    @Override
    @Initializer
    public boolean onCreate() {
        init(R_2.layout.ch_plugin_activity_web_view);
        initRes();

        this.url = getIntent().getStringExtra("url");
        // Created before the null check, so onActivityResult has a module to forward to even when
        // no page was set up.
        this.attachmentModule = new WebViewAttachmentModule();
        // Without a url extra the WebView is left unconfigured, no click listeners are attached
        // and onCreate returns false.
        if (url != null) {
            setWebView(url);
            setClickListener();
            return true;
        }

        return false;
    }

    @Initializer
    private void initRes() {
        // Must run after init has inflated the layout, since every later method reads these
        // fields.
        layoutWebViewTitle = findViewById(R_2.id.ch_layoutWebViewTitle);
        textWebViewTitle = findViewById(R_2.id.ch_textWebViewTitle);
        textWebViewUrl = findViewById(R_2.id.ch_textWebViewUrl);
        textWebViewLoading = findViewById(R_2.id.ch_textWebViewLoading);
        buttonWebViewPreviousPage = findViewById(R_2.id.ch_layoutButtonWebViewPreviousPage);
        buttonWebViewNextPage = findViewById(R_2.id.ch_layoutButtonWebViewNextPage);
        buttonWebViewRefresh = findViewById(R_2.id.ch_layoutButtonWebViewRefresh);
        buttonWebViewShareUrl = findViewById(R_2.id.ch_layoutButtonWebViewShareUrl);
        buttonWebViewBack = findViewById(R_2.id.ch_buttonWebViewBack);
        buttonWebViewMore = findViewById(R_2.id.ch_buttonWebViewMore);
        progressBarWebView = findViewById(R_2.id.ch_progressWebView);
        webView = findViewById(R_2.id.ch_webView);
    }

    private void setClickListener() {
        // This button closes the activity outright, unlike the system back key, which first steps
        // back through WebView history.
        buttonWebViewBack.setOnClickListener(view -> {
            finish();
        });
        buttonWebViewBack.setOnTouchListener(new ButtonTouchHandler());

        buttonWebViewPreviousPage.setOnClickListener(view -> {
            webView.goBack();
        });
        buttonWebViewPreviousPage.setOnTouchListener(new ButtonTouchHandler());

        buttonWebViewNextPage.setOnClickListener(view -> {
            webView.goForward();
        });
        buttonWebViewNextPage.setOnTouchListener(new ButtonTouchHandler());

        buttonWebViewRefresh.setOnClickListener(view -> {
            webView.reload();
        });
        buttonWebViewRefresh.setOnTouchListener(new ButtonTouchHandler());

        buttonWebViewShareUrl.setOnClickListener(view -> {
            shareUrl(url);
        });
        buttonWebViewShareUrl.setOnTouchListener(new ButtonTouchHandler());

        buttonWebViewMore.setOnClickListener(view -> {
            // A new PopupMenu is built on every tap, anchored to the tapped button, and its item
            // clicks come back to onMenuItemClick.
            PopupMenu popupMenu = new PopupMenu(this, view);

            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(R_2.menu.menu_webview_popup, popupMenu.getMenu());

            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.show();
        });

    }


    /**
     * 웹뷰 셋
     */
    private void setWebView(String url) {
        textWebViewUrl.setText(url);

        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on, the cache is bypassed on every load, and file and
        // file-URL access are switched off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Removes the "; wv" token from the default user agent string before the first load, so
        // every request carries the altered string.
        String ua = webSettings.getUserAgentString().replace("; wv", "");
        webSettings.setUserAgentString(ua);

        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and goes straight to the progress bar.
                progressBarWebView.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @RequiresApi
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Launches the module's chooser with request code 4000; returning true tells the
                // WebView the callback will be answered, which happens once onActivityResult
                // passes the result to the module.
                startActivityForResult(attachmentModule.getIntentChooser(filePathCallback, fileChooserParams.getAcceptTypes()), 4000);
                return true;
            }

        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https URLs return false so the WebView loads them itself; any other
                // scheme is turned into an intent.
                if (URLUtil.isNetworkUrl(url)) {
                    return false;
                }

                try {
                    // Component and selector are cleared and CATEGORY_BROWSABLE is added, so the
                    // system resolves the intent only among activities that accept browsable
                    // intents, not a target named inside the URI.
                    Intent loadUrlIntent = Intent.parseUri(url, 0);
                    loadUrlIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    loadUrlIntent.setComponent(null);
                    loadUrlIntent.setSelector(null);

                    startActivity(loadUrlIntent);
                } catch (Exception e) {
                }
                // True for every non-network URL, whether or not an activity was started, so the
                // WebView never navigates to it.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading label and progress bar, shows the title block with the page
                // title, then updates the back and forward buttons from the new history.
                setWebViewVisibility(false);
                textWebViewTitle.setText(view.getTitle());
                setWebViewActionButtonState();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                setWebViewVisibility(true);
                textWebViewLoading.setText(TEXT_PAGE_LOADING);
            }
        });

    }


    /**
     * 액션 버튼 활성화 상태 설정
     */
    private void setWebViewActionButtonState() {
        if (buttonWebViewPreviousPage != null) {
            // Each button gets the darkest tint and is enabled when history allows the move,
            // otherwise the dark color with 0.4 and disabled; on the first page both are dimmed
            // until the user follows a link.
            buttonWebViewPreviousPage.setTint(webView.canGoBack() ? new ColorSpec.Semantic(R_2.color.ch_txt_black_darkest) : new ColorSpec.Semantic(R_2.color.ch_txt_black_dark, 0.4));
            buttonWebViewPreviousPage.setClickable(webView.canGoBack());
            buttonWebViewPreviousPage.setEnabled(webView.canGoBack());
        }
        if (buttonWebViewNextPage != null) {
            buttonWebViewNextPage.setTint(webView.canGoForward() ? new ColorSpec.Semantic(R_2.color.ch_txt_black_darkest) : new ColorSpec.Semantic(R_2.color.ch_txt_black_dark, 0.4));
            buttonWebViewNextPage.setClickable(webView.canGoForward());
            buttonWebViewNextPage.setEnabled(webView.canGoForward());
        }
    }

    /**
     * 웹뷰 로딩 visibility 설정
     *
     * @param loading 웹뷰 로딩 상태 boolean
     */
    private void setWebViewVisibility(boolean loading) {
        // true shows the label and progress bar and hides the title block, false does the reverse,
        // so only one header state is visible at a time.
        Views.setVisibility(textWebViewLoading, loading);
        Views.setVisibility(layoutWebViewTitle, !loading);
        Views.setVisibility(progressBarWebView, loading);
    }

    /**
     * 설치된 어플리케이션 공유 모듈 뷰 열기
     *
     * @param url 공유할 url
     */
    private void shareUrl(String url) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * 외부 브라우저로 현재 url 열기
     */
    private void gotoExternalBrowser() {
        try {
            // A failure to open the external browser leaves the activity unchanged.
            Executor.openExternalBrowser(this, url);
        } catch (Exception e) {
        }
    }

    /**
     * Backbutton override for WebView
     * WebView 안에서 뒤로 갈 페이지가 있으면 back, 없으면 종료
     */
    @Override
    public void onBackPressed() {
        if (canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Back 버튼 활성화 여부
     */
    private boolean canGoBack() {
        // The null check covers a back press before initRes has bound the view.
        if (webView != null && webView.canGoBack()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R_2.id.menuButtonExternalBrowser) {
            gotoExternalBrowser();
        } else if (item.getItemId() == R_2.id.menuButtonCopyLink) {
            ClipboardUtils.copyToClipBoard(url);
        }
        // Any other item id does nothing, and false is returned in every case.
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the attachment module without checking for request code 4000; the
        // module receives requestCode along with the data.
        attachmentModule.handleResult(requestCode, resultCode, data);
    }
}
