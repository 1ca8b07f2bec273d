/*
 * Declares an empty public class with no fields or methods.
 */
package com.Fentelio.data.templates;

import com.Fentelio.util.Util;

/**
 * Holds one call shown on the call map: its coordinates, addresses, payment amounts and rider
 * settlement fields. toString builds the call's display text: a title line, the route with an
 * optional via address, the tag, each payment amount above zero, the agency fee plus the extra
 * charge, and finally the distance in km.
 */
public class MapCall {

	public double latitude;
	public double longitude;
	public double startLatitude;
	public double startLongitude;

	public String distance;
	/**
	 * No call list reply carries the payment split, so these stay "0" and toString leaves them out.
	 */
	public String cashAmount = "0";
	public String cardAmount = "0";
	public String prepaidAmount = "0";
	public String agencyFee;
	public String tag;
	public String fromAddress;
	public String callTitle;
	public String toAddress;
	public String viaAddress;
	public String pickupName;
	public String dropName;
	public String vehicleNo;
	public String driverId;

	public int feeExtra;
	public int extraCharge;

	/**
	 * Call-map rows as Maneger.MapCallList (cmd 263) and MapWorkerList (cmd 282) fill them.
	 */
	public String phoneNumber, orderNo, price;
	public String riderId, riderName, riderTypeCode, riderTypeName, settleType, workerKey;
	public int settleAmount, settleTimer;

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		// Example: agencyFee "3000" and extraCharge 500 give 3500, but the sum is printed only
		// when the parsed agencyFee is above zero, so an extra charge on its own never appears.
		int totalAmount = Util.parseIntSafe(agencyFee) + extraCharge;
		sb.append("[" + callTitle + "]\n" + fromAddress + " → " + toAddress + " " + Util.orDefault(viaAddress, "") + "\n");
		sb.append("||" + tag + "|| ");

		// These amounts must hold integer text, because Integer.parseInt throws on null or other
		// text; with their "0" defaults nothing is printed.
		if (Integer.parseInt(cardAmount) > 0)
			sb.append("카드 : " + cardAmount + " ");
		if (Integer.parseInt(cashAmount) > 0)
			sb.append("현금 : " + cashAmount + " ");
		if (Integer.parseInt(prepaidAmount) > 0)
			sb.append("선결제 : " + prepaidAmount + " ");
		if (Util.parseIntSafe(agencyFee) > 0)
			sb.append("대행료 : " + totalAmount + " ");
		sb.append("[" + distance + "km]");
		return sb.toString();
	}
}
