package com.Fentelio.data.templates;

import text.TextJoiner;

import com.Fentelio.util.Util;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Holds one delivery order row in public fields covering dispatch, pickup, customer, rider,
 * timing, payment and area data, plus a few getters and setters over those fields.
 * parseDeliveryInfo splits a slash-separated delivery string into a zone label, a stop count and
 * an eta. For company code G010 it also puts a bundle label and a service label in front of
 * addressDetail. toString lists every declared field by reflection with its type, name and current
 * value, so a newly added field shows up there with no further change.
 */
public class Order {

	public String dispatchCode;
	public String vehicleNo;
	public String driverId;
	public int priority;
	public String pickupName;
	public String pickupMemo;
	public String companyCode;
	public String customerName;
	public String phoneNumber;
	public String orderTag;
	public int orderFee;
	public String serviceType;
	public String zoneLabel;
	public int stopCount;
	public int etaMinutes;

	public String cardInfo;
	public String region;
	public String receiptNo;
	public String riderName;
	public String riderPhone;
	public String stateText;
	public String startTime;
	public String endTime;
	public String regionCode;
	public String addressLine;
	public String distanceText;
	public String orderRoute;
	public String deliveryMemo;
	public String orderNote;
	public String orderMemo;
	public String storeName;
	public String paymentStatus;
	public int orderQuantity;
	public String payType;
	public String deliveryType;

	/**
	 * statusCode starts at 0 and the five strings below start empty, not null, so readers need no
	 * null check unless something later sets them to null.
	 */
	public int statusCode = 0;
	public String memo1 = "";
	public String memo2 = "";
	public String addressDetail = "";
	public String fareText = "";
	public String couponText = "";

	/**
	 * Dong rows of Maneger's area replies (cmds 217, 284).
	 */
	public String sido, gugun, dong, deliveryCharge, areaName, areaCode, memo;

	public final String getPhoneNumber() {
		return phoneNumber;
	}

	public final String getMemo1() {
		return memo1;
	}

	public final String getFareText() {
		return fareText;
	}

	public final String getCustomerName() {
		return customerName;
	}

	public final String getAddressDetail() {
		return addressDetail;
	}

	public final String getCouponText() {
		return couponText;
	}

	public final void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public final void setRiderName(String riderName) {
		this.riderName = riderName;
	}

	public final void setRiderPhone(String riderPhone) {
		this.riderPhone = riderPhone;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	// Reads "zone/stops/.../.../eta" and prefixes the address detail with bundle and service labels
	public final void parseDeliveryInfo(String delivInfo) {
		// Any failure here, such as a null string or fewer than five parts, falls back to zone
		// "N", zero stops and a 40-minute eta; parts 2 and 3 are not read.
		try {
			String[] delivArgs = delivInfo.split("/");
			this.zoneLabel = delivArgs[0];
			this.stopCount = Util.parseIntSafe(delivArgs[1]);
			// Example: "A/2/x/y/35" sets zoneLabel to "A" and passes "2" and "35" to
			// Util.parseIntSafe for stopCount and etaMinutes.
			this.etaMinutes = Util.parseIntSafe(delivArgs[4]);
		} catch (Exception e) {
			this.zoneLabel = "N";
			this.stopCount = 0;
			this.etaMinutes = 40;
		}

		// companyCode, serviceType and addressDetail must be set before this runs. The labels are
		// put in front of the current addressDetail, so a second call for G010 adds them again.
		if ("G010".equals(companyCode)) {
			String addrDetail = this.addressDetail;

			String serviceName = "";
			// A service code other than 00001 or 00002 adds no service label.
			if ("00001".equals(serviceType)) {
				serviceName = "[요기배달]";
			} else if ("00002".equals(serviceType)) {
				serviceName = "[배민배달]";
			}

			// A stopCount of zero or below adds no bundle label; above one, the label includes the
			// stop count.
			String sirgim = "";
			if (stopCount == 1)
				sirgim = "[단건]";
			else if (stopCount > 1)
				sirgim = TextJoiner.appendIntAndBuild(new StringBuilder("[묶음("), stopCount, ")]");

			// Passes the bundle label, the service label and the previous detail, in that order,
			// so the bundle label comes first.
			this.addressDetail = TextJoiner.concatAll(sirgim, serviceName, addrDetail);
		}
	}

	public final void setDeliveryMemo(String deliveryMemo) {
		this.deliveryMemo = deliveryMemo;
	}

	public final void setPickupMemo(String pickupMemo) {
		this.pickupMemo = pickupMemo;
	}

	public final void setPickupName(String pickupName) {
		this.pickupName = pickupName;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n [" + this.getClass().getName() + "]");

		Class<?> clazz = this.getClass();
		// getDeclaredFields returns this class's own fields of any visibility but none that are
		// inherited, and the JVM does not fix the order it returns them in.
		Field[] fieldList = clazz.getDeclaredFields();
		for (int i = 0; i < fieldList.length; i++) {
			try {
				// An array field prints as a list, with the first two characters and the last
				// character cut from its type name, which fits object-array names such as
				// "[Ljava.lang.String;".
				if (fieldList[i].getType().isArray()) {
					String type = fieldList[i].getType().getName();
					sb.append("\n "+type.substring(2, type.length()-1)+"[] "+fieldList[i].getName()+" = " + String.valueOf(Arrays.asList((Object[]) fieldList[i].get(this))));
				} else {
					// Primitive and String fields print their type, with String shortened to its
					// simple name; other objects print their full class name, and fields typed
					// Class are skipped.
					if (fieldList[i].getType().isPrimitive() || fieldList[i].getType() == String.class) {
						String type = fieldList[i].getType().getName();
						if (fieldList[i].getType() == String.class) {
							type = "String";
						}
						sb.append("\n " + type + " " + fieldList[i].getName() + " = " + "[" + fieldList[i].get(this) + "]");
					} else {
						if (fieldList[i].getType() != Class.class) {
							sb.append("\n " + fieldList[i].getType().getName() + " " + fieldList[i].getName() + " = " + "[" + fieldList[i].get(this) + "]");
						}
					}
				}
			} catch (Exception e) {
				// A field that cannot be read is logged and skipped, so the fields after it still
				// print.
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	// Members used by the main screen (TabControll)
	public String orderNo;
	public String status;
	public String title;
	public String startAddr;
	public String destAddr;
	public String confX, confY;
	public String cookTime;
	public String elapsedText;
	public int elapsedTime;
	public String orderTime;
	public String colorCode;
	public String deliveryInfo;
	public String approval;
	public String approvalCode;
	public String orderType;
	public String payMethod;
	public String requestNote;
	public String highlightFlag;
	public String reserveFlag;
	public int extraFee, addFee;
	public String storeDistance, destDistance;
	public String pickupTime, completeTime;
	public String noticeTitle;
}
