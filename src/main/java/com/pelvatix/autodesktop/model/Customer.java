/*
 * Holds one customer's identity and contact data, all as Strings with plain getters and setters;
 * any field that is never set stays null. Name, CPR-number and address fields come in numbered or
 * suffixed pairs, phone numbers come in three variants, and the driving license is carried as a
 * number plus an image string. Nothing here validates or normalises any value.
 */
package com.pelvatix.autodesktop.model;

public class Customer {

	private String CustomerID;
	private String CustomerName;
	// Kontaktinfo
	private String C_Name1;
	private String C_Name2;
	/**
	 * CPR numbers are kept as text, so leading zeros and separators stay exactly as given.
	 */
	private String C_CprNumber1;
	private String C_CprNumber2;
	private String C_Address;
	private String C_Address2;
	/**
	 * The postal code is text as well, so any leading zeros survive.
	 */
	private String C_PostalCode;
	private String C_City;
	private String C_Email;
	private String C_PhoneNumber;
	private String C_CellPhoneNumber;
	private String C_PhoneNumberWork;
	private String C_CvrNumber;
	/**
	 * External customer id, stored independently of CustomerID; nothing here links the two or
	 * checks that they match.
	 */
	private String C_CustomerIDexternal;
	private String DrivingLicenseNumber;
	/**
	 * The license image is held as a String, not bytes, and any encoding is up to the caller.
	 */
	private String DrivingLicenseImage;

	/**
	 * Leaves every field null so that values can be filled in through the setters.
	 */
	public Customer() {
	}
	
	/**
	 * Sets only the display name; CustomerID and all contact fields stay null.
	 */
	public Customer(String customerName) {
		CustomerName = customerName;
	}

	public String getCustomerID() {
		return CustomerID;
	}

	public void setCustomerID(String cUSTOMERID) {
		CustomerID = cUSTOMERID;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	public String getC_Name1() {
		return C_Name1;
	}

	public void setC_Name1(String c_Name1) {
		C_Name1 = c_Name1;
	}

	public String getC_Name2() {
		return C_Name2;
	}

	public void setC_Name2(String c_Name2) {
		C_Name2 = c_Name2;
	}

	public String getC_CprNumber1() {
		return C_CprNumber1;
	}

	public void setC_CprNumber1(String c_CprNumber1) {
		C_CprNumber1 = c_CprNumber1;
	}

	public String getC_CprNumber2() {
		return C_CprNumber2;
	}

	public void setC_CprNumber2(String c_CprNumber2) {
		C_CprNumber2 = c_CprNumber2;
	}

	public String getC_Address() {
		return C_Address;
	}

	public void setC_Address(String c_Address) {
		C_Address = c_Address;
	}

	public String getC_Address2() {
		return C_Address2;
	}

	public void setC_Address2(String c_Address2) {
		C_Address2 = c_Address2;
	}

	public String getC_PostalCode() {
		return C_PostalCode;
	}

	public void setC_PostalCode(String c_PostalCode) {
		C_PostalCode = c_PostalCode;
	}

	public String getC_City() {
		return C_City;
	}

	public void setC_City(String c_City) {
		C_City = c_City;
	}

	public String getC_Email() {
		return C_Email;
	}

	public void setC_Email(String c_Email) {
		C_Email = c_Email;
	}

	public String getC_PhoneNumber() {
		return C_PhoneNumber;
	}

	public void setC_PhoneNumber(String c_PhoneNumber) {
		C_PhoneNumber = c_PhoneNumber;
	}

	public String getC_CellPhoneNumber() {
		return C_CellPhoneNumber;
	}

	public void setC_CellPhoneNumber(String c_CellPhoneNumber) {
		C_CellPhoneNumber = c_CellPhoneNumber;
	}

	public String getC_PhoneNumberWork() {
		return C_PhoneNumberWork;
	}

	public void setC_PhoneNumberWork(String c_PhoneNumberWork) {
		C_PhoneNumberWork = c_PhoneNumberWork;
	}

	public String getC_CvrNumber() {
		return C_CvrNumber;
	}

	public void setC_CvrNumber(String c_CvrNumber) {
		C_CvrNumber = c_CvrNumber;
	}

	public String getC_CustomerIDexternal() {
		return C_CustomerIDexternal;
	}

	public void setC_CustomerIDexternal(String c_CustomerIDexternal) {
		C_CustomerIDexternal = c_CustomerIDexternal;
	}

	public String getDrivingLicenseNumber() {
		return DrivingLicenseNumber;
	}

	public void setDrivingLicenseNumber(String drivingLicenseNumber) {
		DrivingLicenseNumber = drivingLicenseNumber;
	}

	public String getDrivingLicenseImage() {
		return DrivingLicenseImage;
	}

	/**
	 * The parameter name differs, but this writes DrivingLicenseImage, the field
	 * getDrivingLicenseImage reads.
	 */
	public void setDrivingLicenseImage(String driverLicenseImage) {
		DrivingLicenseImage = driverLicenseImage;
	}

}
