package com.Fentelio.FentelioBr;

/**
 * Placeholder for the login screen until its own file joins the build (the server-link issue).
 */
public class Dragon extends android.app.Activity {
}
