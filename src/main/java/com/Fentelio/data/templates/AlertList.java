package com.Fentelio.data.templates;

/**
 * One row of the list dialogs (AlertListActivity and AlertSelectListActivity). Type 0 rows show
 * title and text; type 1 rows show title with a selection mark.
 */
public class AlertList {
	public int type;
	public int viewType;
	public int menu;
	public boolean selected;
	public String title;
	public String text;
	public String value;
	public String code;
	public String name;
	public String label;
	public String loginID;
	public String branchName;

	public AlertList(int type) {
		this.type = type;
	}

	public AlertList(int type, String title, String text) {
		this.type = type;
		this.title = title;
		this.text = text;
	}
}
