package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen OrderEditActivity until its own file joins the build (a later issue).
 */
public class OrderEditActivity extends android.app.Activity {
}
