package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen NotiEmptyActivity until its own file joins the build (a later issue).
 */
public class NotiEmptyActivity extends android.app.Activity {
}
