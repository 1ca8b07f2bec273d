/*
 * Declares an empty class with no fields or methods.
 */
package com.Fentelio.util;

public class GoogleMapkiUtil {
}
