/*
 * Declares an empty public class with no fields or methods.
 */
package com.Fentelio.data.templates;

public class Dong {
}
