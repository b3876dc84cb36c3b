package com.pelvatix.autodesktop.model;

/**
 * A dealer licence plate that a test drive can use; ID is numeric text.
 */
public class LiscenseNumber {
	private String ID;
	private String LicenseNumber;

	/**
	 * The id is numeric but kept as text; parse it where a number is needed.
	 */
	public String getID() {
		return ID;
	}

	public String getLicenseNumber() {
		return LicenseNumber;
	}
}
