package com.Fentelio.data.templates;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Flat order record; UserData keeps one shared instance whose memoK and memoL start as empty
 * strings.
 */
public class OrderDetail {
	public int weight;
	public String zoneName;
	public int level;
	public String statusText;
	public String updatedAt;
	public String pickupAddress;
	public String createdAt;
	public String customerName;
	public String couponCode;
	public String fieldB;
	public String itemName;
	public String cancelReason;
	public String phoneNumber;
	public String fieldD;
	public String fieldE;
	public String fieldF;
	public String addressDetail;
	public String payMethod;
	public int score;
	public boolean urgent;
	public String labelA;
	public String labelB;
	public String labelC;
	public String pickupPhone;
	public String driverName;
	public int stopCount;
	public String cardNumber;
	public String driverPhone;
	public String dispatchCode;
	public String vehicleType;
	public String pickupTime;
	public String orderNo;
	public String orderDate;
	public String orderTime;
	public String storeName;
	public String storeCode;
	public String storePhone;
	public String storeAddress;
	public String customerPhone;
	public String customerAddress;
	public String deliveryMemo;
	public String memoK;
	public String requestMemo;
	public String memoL;
	public String riderId;
	public int fare;
	public String riderCode;
	public int discount;
	public String branchCode;
	public String branchName;
	public String payStatus;
	public String acceptTime;
	public String assignTime;
	public int index;
	public String pickupDoneTime;
	public int sequence;
	public String completeTime;
	public int quantity;
	public String cancelTime;
	public int tip;
	public String regionCode;
	public String dongName;
	public String latitude;
	public String longitude;
	public String pickupLatitude;
	public String pickupLongitude;
	public String menuText;
	public int distance;
	public int unitCount;
	public int labelCount;
	public int labelTotal;
	public int priority;
	public String deliveryFee;
	public int totalAmount;

	/**
	 * Order detail reply (cmd 204) and the customer address replies (cmds 230, 207).
	 */
	public String settleType, payType, goodsText, riderName, riderPhone, riderTel;
	public String pickupAddr1;
	public String custAddr1, custAddr2, custAddr3, custAddr4, custAddr5, custAddr6, custAddr7, custAddr8;
	public String custAddrDetail, displayAddrDetail, custLatitude, custLongitude;
	public String goodsAmount;
	public int deliveryCharge, settleAmount, cookTimeMinutes, paymentAmount, additionalCharge, itemCount;
	public String cardApprovalNo, storeMemo, reserveTime, orderMemo, orderType, orderKey, rawPhoneNumber;
	public boolean reserved, editable;
	public int bundleNo, waitMinutes, elapsedSeconds, taxAmount, discountAmount, couponAmount, tipAmount;
	public String cashMaskFlag, cardMaskFlag, riderGroup, riderCompany, companyName, orderAgencyId, partnerCode;
	public String optionFlags, hqCode, bundleYn, payTypeCd, todayNo, liquorYn;
	public int cashAmount, cardAmount, prepaidAmount, workerSupportAmount, promotionSupportAmount, allocCancelPenalty;

	/**
	 * Read by the order detail screen; no 204 token carries them.
	 */
	public int otherAmount, arriveSeconds, handSeconds, deliveryPayType, goodsPayType;
	public String completedSeconds, countAmount, paybackAmount, serviceMoney;
	/**
	 * 204: T79 the call centre's phone; the pickup point (T14/T15) and the allocated rider (T80/T81),
	 * each X (longitude) then Y (latitude); T83 the store's second phone and T84 the allocation-cancel
	 * count (T82 is branchCode).
	 */
	public String callCenterTel, startX, startY, storeX, storeY, storeSubTel, allocCancelCount;

	/**
	 * The address picked on the address screen (dong list 284 or search 285), read by the new
	 * order screen and sent with the charge request (233).
	 */
	public String cityName, districtName, region4, lotNumber, roadAddress, buildingNo, buildingName, addressExtra;
	public String pickupName, dropName, areaCode, areaId, postalCode;

	/**
	 * The edit screen: the fields of the 258/264 reply it shows.
	 */
	public String extraInfo, memoLine, itemNames, detailLine, itemPrices, itemQuantities, itemTotals;
	public String pickupLabel, zoneCode;
	public int bundleCount, bundleLimit;

	/**
	 * The masked form of customerAddress, built like getMaskedCustomerName: the address followed by
	 * " ****** " (the detail part, custAddrDetail, is shown as "******").
	 */
	public final String maskedAddress() {
		try {
			return customerAddress + " ****** ";
		} catch (Exception e) {
			return "******";
		}
	}

	/**
	 * String concatenation does not throw on null, so a null customerName yields "null ****** ".
	 */
	public final String getMaskedCustomerName() {
		try {
			return customerName + " ****** ";
		} catch (Exception e) {
			return "******";
		}
	}

	/**
	 * Writes each declared field as "type name = [value]"; Strings are labelled String, primitives
	 * by their name, such as int.
	 */
	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n [" + this.getClass().getName() + "]");

		Class<?> clazz = this.getClass();
		Field[] fieldList = clazz.getDeclaredFields();
		// Field order follows getDeclaredFields, which is not guaranteed, so this output should
		// not be parsed by position.
		for (int i = 0; i < fieldList.length; i++) {
			try {
				if (fieldList[i].getType().isArray()) {
					String type = fieldList[i].getType().getName();
					sb.append("\n "+type.substring(2, type.length()-1)+"[] "+fieldList[i].getName()+" = " + String.valueOf(Arrays.asList((Object[]) fieldList[i].get(this))));
				} else {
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
				// Read failures are logged and the loop continues with the next field.
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	// Members used by the main screen (TabControll)
	public String status;
}
