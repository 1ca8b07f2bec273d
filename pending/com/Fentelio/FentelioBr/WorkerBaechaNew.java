package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen WorkerBaechaNew until its own file joins the build (a later issue).
 */
public class WorkerBaechaNew extends android.app.Activity {
}
