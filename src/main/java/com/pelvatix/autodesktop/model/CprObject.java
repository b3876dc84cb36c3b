package com.pelvatix.autodesktop.model;

/**
 * A person found by CPR number. The number itself is not in the reply; the caller keeps the one
 * it searched for in cprNumber.
 */
public class CprObject {
	private String firstname;
	private String lastname;
	private String address;
	private String postalcode;
	private String city;
	private String email;
	private String phonenumber;
	/**
	 * Marked transient, so Gson's default mapping skips it; it stays null until setCprNumber is
	 * called.
	 */
	private transient String cprNumber;

	public String getFirstname() {
		return firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public String getAddress() {
		return address;
	}

	public String getPostalcode() {
		return postalcode;
	}

	public String getCity() {
		return city;
	}

	public String getEmail() {
		return email;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public String getCprNumber() {
		return cprNumber;
	}

	public void setCprNumber(String cprNumber) {
		this.cprNumber = cprNumber;
	}
}
