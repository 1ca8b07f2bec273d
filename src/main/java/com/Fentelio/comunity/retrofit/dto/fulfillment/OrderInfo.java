/*
 * Describes one order in a worker's list: its ids, delivery status, locations, owners and expected
 * pickup time.
 */
package com.Fentelio.comunity.retrofit.dto.fulfillment;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter @ToString
public class OrderInfo {
	private String orderId;
	private String partnerOrderId;
	/**
	 * getWorkerInfo reads this as a stage name such as "drop-ing"; an unknown value counts toward
	 * neither total.
	 */
	private String deliveryStatus;
	private Location pickupLocation;
	private Location dropLocation;
	private String distributorId;
	private String hubId;
	private String storeId;
	private Long pickupExpectedAt;
}
