package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen NMapViewActivity until its own file joins the build (a later issue).
 */
public class NMapViewActivity extends android.app.Activity {
}
