/*
 * Holds one employee's contact data, namely title, first and last name, friendly name, email,
 * primary phone, company id and employee id, all stored as strings and each exposed through a
 * getter and a setter.
 */
package com.pelvatix.autodesktop.model;

public class SalePerson {
    /**
     * Every field starts null, so reading a value that was never set gives null rather than an
     * empty string.
     */
    private String E_Title;
    private String E_FirstName;
    private String E_LastName;
    private String E_EmailAddress;
    /**
     * Kept as a String rather than an int, so any numeric use needs parsing by the caller.
     */
    private String E_CompanyID;
    private String E_FriendlyName;
    private String E_PhoneNumberPrimary;
    /**
     * The only field without the E_ prefix; its accessors are getEmployeeID and setEmployeeID.
     */
    private String EmployeeID;

    public String getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(String employeeID) {
        EmployeeID = employeeID;
    }

    public String getE_CompanyID() {
        return E_CompanyID;
    }

    public void setE_CompanyID(String e_CompanyID) {
        E_CompanyID = e_CompanyID;
    }

    public String getE_EmailAddress() {
        return E_EmailAddress;
    }

    public void setE_EmailAddress(String e_EmailAddress) {
        E_EmailAddress = e_EmailAddress;
    }

    public String getE_FirstName() {
        return E_FirstName;
    }

    public void setE_FirstName(String e_FirstName) {
        E_FirstName = e_FirstName;
    }

    public String getE_FriendlyName() {
        return E_FriendlyName;
    }

    public void setE_FriendlyName(String e_FriendlyName) {
        E_FriendlyName = e_FriendlyName;
    }

    public String getE_LastName() {
        return E_LastName;
    }

    public void setE_LastName(String e_LastName) {
        E_LastName = e_LastName;
    }

    public String getE_PhoneNumberPrimary() {
        return E_PhoneNumberPrimary;
    }

    public void setE_PhoneNumberPrimary(String e_PhoneNumberPrimary) {
        E_PhoneNumberPrimary = e_PhoneNumberPrimary;
    }

    public String getE_Title() {
        return E_Title;
    }

    public void setE_Title(String e_Title) {
        E_Title = e_Title;
    }
}
