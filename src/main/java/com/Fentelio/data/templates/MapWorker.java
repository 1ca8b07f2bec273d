/*
 * Declares an empty public class with no fields or methods.
 */
package com.Fentelio.data.templates;

import text.TextJoiner;

/**
 * Holds one worker shown on the map, with its status and counts kept as text, and formats it two
 * ways. getDisplayName gives a line with the name, a status word taken from stateCode 0 to 4, the
 * completed, pending and summed counts, and the first character of gpsUsage when that is set.
 * getMarkerLabel gives the name cut to five characters, plus the total count for states 2 and 3,
 * and for state 1 only when the total is above zero. stateCode, completedCount and pendingCount
 * must hold integer text, or Integer.parseInt throws.
 */
public class MapWorker {

	public String name;
	public String vehicleType;
	public double latitude;
	public double longitude;
	public String stateCode;
	public String completedCount;
	public String pendingCount;
	public String phone;
	public String gpsUsage;

	/**
	 * Worker rows as Maneger.MapWorkerList (cmd 282) fills them.
	 */
	public String title, id;

	public final String getDisplayName() {
		int status = Integer.parseInt(stateCode);
		String statusText;
		switch (status) {
			case 0:  statusText = "퇴근"; break;
			case 1:  statusText = "대기"; break;
			case 2:  statusText = "배차"; break;
			case 3:  statusText = "운행"; break;
			case 4:  statusText = "휴식"; break;
			// A code outside 0 to 4 leaves the status word empty, but "중" is still appended after
			// it.
			default: statusText = ""; break;
		}

		int completed = Integer.parseInt(completedCount);
		// Example: completedCount "2" and pendingCount "3" give 배차[2] 픽업[3] 총[5].
		int total = Integer.parseInt(pendingCount) + completed;

		StringBuilder info = new StringBuilder();
		StringBuilder header = new StringBuilder("=");
		header.append(name).append("= ").append(statusText).append("중 배차[");

		info.append(header.append(completedCount)
				.append("] 픽업[").append(pendingCount)
				.append("] 총[").append(total).append("]")
				.toString());

		if (gpsUsage != null) {
			// substring(0, 1) needs a non-empty gpsUsage; an empty string throws here.
			info.append(" GPS사용유무[" + gpsUsage.substring(0, 1) + "]");
		}

		return info.toString();
	}

	public final String getMarkerLabel() {
		int completed = Integer.parseInt(completedCount);
		int pending = Integer.parseInt(pendingCount);

		String shortName = name;
		// Example: a seven-character name keeps only its first five characters; name must not be
		// null.
		if (shortName.length() > 5) {
			shortName = shortName.substring(0, 5);
		}

		int totalOrders = completed + pending;
		String countText = "";

		int status = Integer.parseInt(stateCode);
		switch (status) {
			case 3:
				countText = TextJoiner.joinNumber(totalOrders, "/", "건");
				break;
			case 2:
				countText = TextJoiner.joinNumber(totalOrders, "/", "건");
				break;
			case 1:
				if (totalOrders > 0) {
					countText = TextJoiner.joinNumber(totalOrders, "/", "건");
				}
				break;
			// States 0 and 4, and any other code, show the name with no count.
			default:
				break;
		}

		return TextJoiner.concat(shortName, countText);
	}

	@Override
	public final String toString() {
		return name + " " + vehicleType + " " + latitude + " " + longitude + " " + stateCode + " " + completedCount + " " + pendingCount;
	}
}
