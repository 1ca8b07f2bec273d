package com.Fentelio.data.templates;

/**
 * One goods (menu) line of a store or an order (Maneger.GoodsList and the order goods reply).
 */
public class Goods {
	public String goodsCode;
	public String goodsName;
	public String menuId;
	public String price;
	public String quantity;
	public String extraRate;
	public String optionText, goodsType;
}
