package com.Fentelio.util;

import java.util.TimeZone;

public class CurrentTime {
	public final static int timeZoneOffsetHours;
    static {
        TimeZone tz = TimeZone.getDefault();
        // Raw offset ignores daylight saving; integer division drops minutes, so +5:30 gives 5.
        timeZoneOffsetHours = (int)(tz.getRawOffset() / 3600000);
    }

	@Override
	public final String toString() {
	    int h = (int)0;     // num of hours from -inf to +inf
	    h += timeZoneOffsetHours;   // shift to suffice time zone
	    // Java's % keeps the sign, so a -5 offset stays -5.
	    h %= 24;        // lowering to 24 hours
    
	    StringBuffer buf = new StringBuffer();
	    buf.append(h);
	    buf.append("\ufffd\ufffd 0\ufffd\ufffd");
	    return buf.toString();
	}    
}
