package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen StatsActivity until its own file joins the build (a later issue).
 */
public class StatsActivity extends android.app.Activity {
}
