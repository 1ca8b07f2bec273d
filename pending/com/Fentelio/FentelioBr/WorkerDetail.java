package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen WorkerDetail until its own file joins the build (a later issue).
 */
public class WorkerDetail extends android.app.Activity {
}
