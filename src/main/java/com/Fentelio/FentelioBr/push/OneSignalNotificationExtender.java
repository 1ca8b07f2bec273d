/*
 * Declares an empty class that has no fields or methods.
 */
package com.Fentelio.FentelioBr.push;

public class OneSignalNotificationExtender
{
}
