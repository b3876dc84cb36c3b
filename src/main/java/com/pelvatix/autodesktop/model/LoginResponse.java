/*
 * Carries the data returned for a signed-in user: ids for the user, company and enterprise, the
 * user's names, the session id with its creation, last-access and timeout values, and two flags
 * about the password and data scope. The object is filled field by field through its setters and
 * then read back by the rest of the app. The field names are capitalised and carry no annotations,
 * so any code that maps them by name depends on these exact spellings.
 */
package com.pelvatix.autodesktop.model;

import java.util.ArrayList;
import java.util.List;

public class LoginResponse {

    private int Id;
    private int UserId;
    private String FirstName;
    private String LastName;
    private int CompanyId;
    /**
     * Starts as an empty list, so getApplications returns null only if setApplications was given
     * null.
     */
    private List<Integer> Applications = new ArrayList<>();
    private String SessionId;
    /**
     * Times are kept as raw strings; nothing in this class parses them.
     */
    private String CreatedOn;
    private String LastAccessTime;
    /**
     * Plain int, so a value that was never set reads as 0.
     */
    private int SessionTimeOutVal;
    private String UserName;
    private String FriendlyName;
    private String AddressNamePrimary;
    private String EmailAddress;
    private int EnterpriseId;
    private String Guid;
    /**
     * Boxed Boolean, unlike IsAdpUser, so it stays null when never set; unboxing that null getter
     * result into a boolean throws NullPointerException.
     */
    private Boolean PasswordExpired;
    private Boolean GetDataByEnterprise;
    /**
     * Has a getter but no setter, so it changes only through direct field access such as
     * reflection; otherwise it stays false.
     */
    private boolean IsAdpUser;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(int CompanyId) {
        this.CompanyId = CompanyId;
    }

    public List<Integer> getApplications() {
        return Applications;
    }

    public void setApplications(List<Integer> Applications) {
        this.Applications = Applications;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String SessionId) {
        this.SessionId = SessionId;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String CreatedOn) {
        this.CreatedOn = CreatedOn;
    }

    public String getLastAccessTime() {
        return LastAccessTime;
    }

    public void setLastAccessTime(String LastAccessTime) {
        this.LastAccessTime = LastAccessTime;
    }

    public int getSessionTimeOutVal() {
        return SessionTimeOutVal;
    }

    public void setSessionTimeOutVal(int SessionTimeOutVal) {
        this.SessionTimeOutVal = SessionTimeOutVal;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getFriendlyName() {
        return FriendlyName;
    }

    public void setFriendlyName(String FriendlyName) {
        this.FriendlyName = FriendlyName;
    }

    public String getAddressNamePrimary() {
        return AddressNamePrimary;
    }

    public void setAddressNamePrimary(String AddressNamePrimary) {
        this.AddressNamePrimary = AddressNamePrimary;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    public void setEmailAddress(String EmailAddress) {
        this.EmailAddress = EmailAddress;
    }

    public int getEnterpriseId() {
        return EnterpriseId;
    }

    public void setEnterpriseId(int EnterpriseId) {
        this.EnterpriseId = EnterpriseId;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String Guid) {
        this.Guid = Guid;
    }

    public Boolean getPasswordExpired() {
        return PasswordExpired;
    }

    public void setPasswordExpired(Boolean PasswordExpired) {
        this.PasswordExpired = PasswordExpired;
    }

    public Boolean getGetDataByEnterprise() {
        return GetDataByEnterprise;
    }

    public void setGetDataByEnterprise(Boolean GetDataByEnterprise) {
        this.GetDataByEnterprise = GetDataByEnterprise;
    }

    /**
     * Returns false unless the field was written from outside the shown accessors.
     */
    public boolean getIsAdpUser() {
        return IsAdpUser;
    }

}
