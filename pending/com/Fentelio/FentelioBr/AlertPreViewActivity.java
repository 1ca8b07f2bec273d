package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen AlertPreViewActivity until its own file joins the build (a later issue).
 */
public class AlertPreViewActivity extends android.app.Activity {
}
