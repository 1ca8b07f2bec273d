package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen StoreNewActivity until its own file joins the build (a later issue).
 */
public class StoreNewActivity extends android.app.Activity {
}
