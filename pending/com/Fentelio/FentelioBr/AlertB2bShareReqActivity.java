package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen AlertB2bShareReqActivity until its own file joins the build (a later issue).
 */
public class AlertB2bShareReqActivity extends android.app.Activity {
}
