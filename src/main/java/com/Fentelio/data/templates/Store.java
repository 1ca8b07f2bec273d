package com.Fentelio.data.templates;

import java.io.Serializable;

/**
 * One store row of the store list (StoreListV2, 256), handed to StoreEdit as the "stores" extra.
 */
public class Store implements Serializable {
	public String storeCode;
	public String name;
	public String phone;
	public String detail1, detail2, detail3, detail4, detail5;
	/** Delivery on ("Y") or off. */
	public String dvryYn;
	/** Work status: "Y" open, "N" rest, "D" delivery-agency rest. */
	public String workType;
	/** Delivery surcharge and extra minutes. */
	public String charge, workTime;
	public String cookTime;
}
