package com.Fentelio.comunity;

/**
 * AlarmUtils addresses its alarm intents to this class.
 */
public class AlarmReceiver {
}
