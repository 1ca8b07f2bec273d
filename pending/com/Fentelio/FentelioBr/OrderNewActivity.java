package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen OrderNewActivity until its own file joins the build (a later issue).
 */
public class OrderNewActivity extends android.app.Activity {
}
