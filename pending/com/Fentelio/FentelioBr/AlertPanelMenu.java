package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen AlertPanelMenu until its own file joins the build (a later issue).
 */
public class AlertPanelMenu extends android.app.Activity {
}
