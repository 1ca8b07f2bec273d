package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen B2bManageActivity until its own file joins the build (a later issue).
 */
public class B2bManageActivity extends android.app.Activity {
}
