package com.Fentelio.data.templates;

/**
 * One row of a rider's statistics lists. type picks the row kind: 0 a cash-log entry (date,
 * title, amount, content), 1 a month day (date, count, profit, cashMove, summary), 2 a ride
 * (date, dateTime, title, pickupPlace, dropPlace, fee).
 */
public class CashLog {
	public int type;
	public String date;
	public String dateTime;
	public String title;
	public String content;
	public String amount;
	public String count;
	public String profit;
	public String cashMove;
	public String summary;
	public String fee;
	public String pickupPlace;
	public String dropPlace;
}
