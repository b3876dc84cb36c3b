package com.pelvatix.autodesktop.model;

/**
 * A dealer location: Item1 is its name, Item2 its company id as text.
 */
public class LocationObject {
	private String Item1;
	private String Item2;

	public String getItem1() {
		return Item1;
	}

	public void setItem1(String item1) {
		Item1 = item1;
	}

	/**
	 * The company id as text, while Item1 holds the name that is shown.
	 */
	public String getItem2() {
		return Item2;
	}

	public void setItem2(String item2) {
		Item2 = item2;
	}
}
