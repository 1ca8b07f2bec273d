package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen StoreEdit until its own file joins the build (a later issue).
 */
public class StoreEdit extends android.app.Activity {
}
