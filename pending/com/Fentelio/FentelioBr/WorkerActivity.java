package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen WorkerActivity until its own file joins the build (a later issue).
 */
public class WorkerActivity extends android.app.Activity {
}
