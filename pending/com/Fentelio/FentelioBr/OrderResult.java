package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen OrderResult until its own file joins the build (a later issue).
 */
public class OrderResult extends android.app.Activity {
}
