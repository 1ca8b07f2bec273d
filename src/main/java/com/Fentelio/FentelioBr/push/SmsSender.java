package com.Fentelio.FentelioBr.push;

import android.content.Context;

import java.util.ArrayList;

/**
 * A plain holder with raw lists, so element types are not checked.
 */
public class SmsSender {
    public static SmsSender instance;
    public Context context;
    public ArrayList recipients;
    public ArrayList messages;
}
