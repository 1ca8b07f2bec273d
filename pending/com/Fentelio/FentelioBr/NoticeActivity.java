package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen NoticeActivity until its own file joins the build (a later issue).
 */
public class NoticeActivity extends android.app.Activity {
}
