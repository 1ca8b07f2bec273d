/*
 * Holds one order history entry as six public string fields, amount included.
 */
package com.Fentelio.data.templates;

public class OrderHistory {
	public String historyId;
	public String orderTitle;
	public String orderDate;
	public String orderAmount;
	public String orderStatus;
	public String orderMemo;
}
