package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen MapViewActivity until its own file joins the build (a later issue).
 */
public class MapViewActivity extends android.app.Activity {
}
