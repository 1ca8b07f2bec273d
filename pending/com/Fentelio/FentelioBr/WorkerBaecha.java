package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen WorkerBaecha until its own file joins the build (a later issue).
 */
public class WorkerBaecha extends android.app.Activity {
}
