package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen AlertExtraChargeReasonActivity until its own file joins the build (a later issue).
 */
public class AlertExtraChargeReasonActivity extends android.app.Activity {
}
