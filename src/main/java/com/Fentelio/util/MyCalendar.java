/*
 * Holds a year, a month from 1 to 12 and a day, starting at today's date, and steps them back one
 * day at a time. formatDate turns them into zero-padded strings. moveToPreviousDay changes only
 * the three int fields; the calendar field is read once in the constructor and keeps today's date.
 */
package com.Fentelio.util;

import java.util.Calendar;

public class MyCalendar {

	/**
	 * Every formatDate call reuses this array, so an array returned earlier changes on later
	 * calls.
	 */
	public final String[] date = new String[3];
	public final Calendar calendar = Calendar.getInstance();
	public int year;
	public int month;
	public int day;

	public MyCalendar() {
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to keep months as 1 to 12.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}
	public final void moveToPreviousDay() {
		// The length of February, worked out only when month is 3. It is 29 in Gregorian leap
		// years: 2024 gives 29, 1900 gives 28 and 2000 gives 29.
		int february = 0;
		
		if(month == 3){
			february = 29;
			
			if (year % 4 != 0)
				february = 28;
			if (year % 100 == 0)
				february = 28;
			if (year % 400 == 0)
				february = 29;
		}
		
		// On day 1, each month moves to the last day of the month before, and January 1 also moves
		// the year back, so 2024-01-01 becomes 2023-12-31. A month outside 1 to 12 leaves the date
		// unchanged.
		if (month == 1) {
			if (day == 1) {
				year -= 1;
				month = 12;
				day = 31;
			} else {
				day -= 1;
			}
		} else if (month == 2) {
			if (day == 1) {
				month -= 1;
				day = 31;
			} else {
				day -= 1;
			}
		} else if (month == 3) {
			if (day == 1) {
				month -= 1;
				day = february;
			} else {
				day -= 1;
			}
		} else if (month == 4) {
			if (day == 1) {
				month -= 1;
				day = 31;
			} else {
				day -= 1;
			}
		} else if (month == 5) {
			if (day == 1) {
				month -= 1;
				day = 30;
			} else {
				day -= 1;
			}
		} else if (month == 6) {
			if (day == 1) {
				month -= 1;
				day = 31;
			} else {
				day -= 1;
			}
		} else if (month == 7) {
			if (day == 1) {
				month -= 1;
				day = 30;
			} else {
				day -= 1;
			}
		} else if (month == 8) {
			if (day == 1) {
				month -= 1;
				day = 31;
			} else {
				day -= 1;
			}
		} else if (month == 9) {
			if (day == 1) {
				month -= 1;
				day = 31;
			} else {
				day -= 1;
			}
		} else if (month == 10) {
			if (day == 1) {
				month -= 1;
				day = 30;
			} else {
				day -= 1;
			}
		} else if (month == 11) {
			if (day == 1) {
				month -= 1;
				day = 31;
			} else {
				day -= 1;
			}
		} else if (month == 12) {
			if (day == 1) {
				month -= 1;
				day = 30;
			} else {
				day -= 1;
			}
		}
	}

	/**
	 * Fills and returns the shared array, so year 2024, month 3, day 5 gives {"2024", "03", "05"}.
	 */
	public final String[] formatDate() {
		date[0] = "" + year;
		if (month >= 10)
			date[1] = "" + month;
		else
			date[1] = "0" + month;
		if (day >= 10)
			date[2] = "" + day;
		else
			date[2] = "0" + day;
		return date;
	}
}
