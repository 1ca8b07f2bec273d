package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen BranchActivity until its own file joins the build (a later issue).
 */
public class BranchActivity extends android.app.Activity {
}
