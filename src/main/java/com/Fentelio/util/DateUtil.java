/*
 * Returns the current day of month and time, formatted ddHHmmss in the default time zone. For
 * example, the 5th at 14:03:09 gives "05140309".
 */
package com.Fentelio.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtil{
	
	// current day and time as ddHHmmss
	public static String getDayTimeStamp(){
  			Calendar calender = new GregorianCalendar();
			SimpleDateFormat sdf = new SimpleDateFormat("ddHHmmss");
			String tempDate = sdf.format(calender.getTime());
			return tempDate;
  	}
	
}
