package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen NoticeDetail until its own file joins the build (a later issue).
 */
public class NoticeDetail extends android.app.Activity {
}
