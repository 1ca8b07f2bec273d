package com.Fentelio.data.templates;

/**
 * One B2B share row: a partner's status (ShareBrList) or a logged request (ShareLogrList).
 */
public class ShareInfo {
	public String areaCode;
	public String companyCode;
	public String flags;
	public String requestType;
	public String status;
	public String requestDate;
	public String memo;
}
