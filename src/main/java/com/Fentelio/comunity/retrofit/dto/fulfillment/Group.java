/*
 * Holds the distributor and hub identifiers attached to a fulfillment response.
 */
package com.Fentelio.comunity.retrofit.dto.fulfillment;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter @ToString
public class Group {
	private String distributorId;
	private String hubId;
}
