package com.Fentelio.data.templates;

/**
 * One goods (menu) line of a store or an order (Maneger.GoodsList and the order goods reply).
 */
public class Goods implements java.io.Serializable {
	public String goodsCode;
	public String goodsName;
	public String menuId;
	public String price;
	public String quantity;
	public String extraRate;
	/** Goods and paper images (GoodsList 242, ImgPaperList 243). */
	public String imgId, description, indate, imgMonth, regDate, imageTime;
	public String optionText, goodsType;
}
