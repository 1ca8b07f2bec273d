package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen StoreActivity until its own file joins the build (a later issue).
 */
public class StoreActivity extends android.app.Activity {
}
