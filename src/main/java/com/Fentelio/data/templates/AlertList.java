package com.Fentelio.data.templates;

/**
 * One row of the list dialogs (AlertListActivity and AlertSelectListActivity). One name per value:
 * title is the text a row shows (both pickers), code is the code or value the caller reads back
 * after a pick, text is the sub-text (the second column of type 0 rows). type is the row kind
 * (0 title and text, 1 title with a selection mark; also the select list's view type) and
 * selected marks the picked row.
 */
public class AlertList {
	public int type;
	public boolean selected;
	public String title;
	public String text;
	public String code;

	public AlertList(int type) {
		this.type = type;
	}

	public AlertList(int type, String title, String text) {
		this.type = type;
		this.title = title;
		this.text = text;
	}
}
