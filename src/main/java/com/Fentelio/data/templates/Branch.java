package com.Fentelio.data.templates;

public class Branch {
	public String code;
	public String name;
	public String parentCode;

	/**
	 * Returns only name, so a null name gives null here.
	 */
	@Override
	public final String toString() {
		return name;
	}

	public Branch() {}

	public Branch(int i) {}

	// Members used by the main screen (TabControll)
	public String flags;
}
