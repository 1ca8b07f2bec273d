package com.Fentelio.util;

public class CLog {

    /**
     *  Reads the current memory figures; the values are not used.
     */
    public static void logMemoryUsage()
    {
                // Each call reads fresh Runtime figures and nothing is kept.
                Runtime info = Runtime.getRuntime();
                info.freeMemory();
                info.totalMemory();
    }
}
