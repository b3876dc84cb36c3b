/*
 * Holds one activity entry together with flattened details of its customer, sales case, employee,
 * company and car, each exposed through a one-line getter and setter with no validation or side
 * effects. Most ids and flags use boxed types (Integer, Boolean) or plain Object, so they can be
 * null, and Object fields need a runtime type check before a cast. Dates and times are kept as
 * Strings and never parsed here. Id and Rating are primitive ints, so they default to 0 and can
 * never be null.
 */
package com.pelvatix.autodesktop.model;

public class TestDrive{

    /**
     * These three date strings sit beside the raw ActivityStart and ActivityDue values; the class
     * derives none from another, so setting one leaves the others unchanged.
     */
    private String ActivityStartDateString;
    private String ActivityEndDateString;
    private String ActivityDueDateString;

    /**
     * Primitive, so it defaults to 0 and can never hold null, unlike the boxed ids around it.
     */
    private int Id;
    private Integer ActivityTypeId;
    /**
     * Object-typed fields accept any value at all; code reading them must check the runtime type
     * before casting, or a ClassCastException follows.
     */
    private Object ParentActivityId;
    /**
     * State, Status, StatusName and StatusDescription are set independently; no link between them
     * is enforced here.
     */
    private Integer State;
    private Integer Status;
    private Object StatusDescription;
    private Integer ResponsibleSalesPerson;

    private String Title;
    private String Description;
    private String ActivityStart;
    /**
     * Nullable, and nothing here checks it against ActivityStart or ActivityDue.
     */
    private Integer Duration;
    private String ActivityDue;
    private Integer CustomerId;
    private Object SalescaseId;
    private Object CampaignId;
    private Integer CarId;

    /**
     * Primitive like Id, so 0 stands for both an unset rating and a real rating of 0.
     */
    private int Rating;
    private Object EmailId;
    private Object SMSId;
    /**
     * IsNewCar, IsAllDay and IsSalesCaseViewed are typed Object, not Boolean, so a caller cannot
     * use them as flags without first checking their type.
     */
    private Object IsNewCar;
    private Integer CarPlateId;
    private Integer PrintReportId;
    private String Result;
    private Object IsAllDay;
    private Object Location;
    private Integer Direction;

    private String CreatedOn;
    private Integer CreatedBy;
    private String ModifiedOn;
    private Integer ModifiedBy;
    private Integer CompanyId;
    private Object SyncId;
    private Object Signature;
    /**
     * These flags are boxed Booleans; using one directly in an if unboxes it and throws
     * NullPointerException when it is null, so check for null first or compare with
     * Boolean.TRUE.equals.
     */
    private Boolean IsSendReminder;
    private Boolean IsSendReminderEmail;
    private Boolean IsSendReminderSms;
    /**
     * The reminder ids and send times are untyped and independent of the three reminder flags
     * above; setting a flag fills none of them.
     */
    private Object ReminderEmailId;
    private Object ReminderSmsId;
    private Object SendReminderEmailOn;
    private Object SendReminderSmsOn;
    private Boolean IsViewed;
    private Boolean IsPlannedLater;
    private Object IsSalesCaseViewed;
    /**
     * Nullable, and not derived from the email or SMS id fields.
     */
    private Integer EmlAndSmsCount;

    /**
     * Customer contact data is stored flat on the record; no format check on email, phone numbers
     * or postal code happens here, and DrivingLicenseNumber is stored the same way despite lacking
     * the C_ prefix.
     */
    private String C_Name1;
    private String C_Name2;
    private String C_Email;
    private String C_PhoneNumber;
    private String C_CellPhoneNumber;
    private String C_PhoneNumberWork;
    private String DrivingLicenseNumber;
    private String C_Address;
    private String C_City;
    private String C_PostalCode;

    /**
     * Display names such as ActivityTypeName are set separately from their matching ids; no lookup
     * ties a name to its id.
     */
    private String ActivityTypeName;
    private Object SalesCaseTitle;
    private Object SalesCaseSourceId;
    private Object SalesCaseTypeId;
    private String StatusName;

    private String EmployeeName;
    private String CompaignName;
    private String CompanyLocation;

    /**
     * Car details are stored as plain values beside CarId and CarPlateId, with nothing here
     * keeping them consistent with those ids.
     */
    private String FabrikatNavn;
    private String ModelNavn;
    private String VariantBetegnelse;
    private Integer ModelAargang;
    private String Registreringsnummer;





    /**
     * Each getter returns the field exactly as stored, and each setter overwrites it with no
     * checks, so every setter with a reference-type parameter except setId stores null as given.
     */
    public String getActivityStartDateString() { return ActivityStartDateString; }

    public void setActivityStartDateString(String activityStartDateString) { ActivityStartDateString = activityStartDateString; }

    public String getActivityEndDateString() { return ActivityEndDateString; }

    public void setActivityEndDateString(String activityEndDateString) { ActivityEndDateString = activityEndDateString; }

    public String getActivityDueDateString() { return ActivityDueDateString; }

    public void setActivityDueDateString(String activityDueDateString) { ActivityDueDateString = activityDueDateString; }

    /**
     * Boxes the primitive field, so it never returns null; an unset id comes back as 0.
     */
    public Integer getId() { return Id; }

    /**
     * Unboxes its argument into the int field, so passing null throws NullPointerException and
     * leaves the old id in place.
     */
    public void setId(Integer id) { Id = id; }

    public Integer getActivityTypeId() { return ActivityTypeId; }

    public void setActivityTypeId(Integer activityTypeId) { ActivityTypeId = activityTypeId; }

    /**
     * Returns the stored reference itself, so changes made through it are seen by every holder of
     * that object.
     */
    public Object getParentActivityId() { return ParentActivityId; }

    /**
     * Stores the reference as given without copying, so later changes to the passed object show
     * through this record.
     */
    public void setParentActivityId(Object parentActivityId) { ParentActivityId = parentActivityId; }

    public Integer getState() { return State; }

    public void setState(Integer state) { State = state; }

    public Integer getStatus() { return Status; }

    public void setStatus(Integer status) { Status = status; }

    public Object getStatusDescription() { return StatusDescription; }

    public void setStatusDescription(Object statusDescription) { StatusDescription = statusDescription; }

    public Integer getResponsibleSalesPerson() { return ResponsibleSalesPerson; }

    public void setResponsibleSalesPerson(Integer responsibleSalesPerson) { ResponsibleSalesPerson = responsibleSalesPerson; }

    public String getTitle() { return Title; }

    public void setTitle(String title) { Title = title; }

    public String getDescription() { return Description; }

    public void setDescription(String description) { Description = description; }

    public String getActivityStart() { return ActivityStart; }

    public void setActivityStart(String activityStart) { ActivityStart = activityStart; }

    public Integer getDuration() { return Duration; }

    public void setDuration(Integer duration) { Duration = duration; }

    public String getActivityDue() { return ActivityDue; }

    public void setActivityDue(String activityDue) { ActivityDue = activityDue; }

    public Integer getCustomerId() { return CustomerId; }

    public void setCustomerId(Integer customerId) { CustomerId = customerId; }

    public Object getSalescaseId() { return SalescaseId; }

    public void setSalescaseId(Object salescaseId) { SalescaseId = salescaseId; }

    public Object getCampaignId() { return CampaignId; }

    public void setCampaignId(Object campaignId) { CampaignId = campaignId; }

    public Integer getCarId() { return CarId; }

    public void setCarId(Integer carId) { CarId = carId; }

    /**
     * Returns 0 when no rating was set, since the field is primitive.
     */
    public int getRating() { return Rating; }

    public void setRating(int rating) { Rating = rating; }

    public Object getEmailId() { return EmailId; }

    public void setEmailId(Object emailId) { EmailId = emailId; }

    public Object getSMSId() { return SMSId; }

    /**
     * The parameter has the same name as the field, so this. is required; without it the
     * assignment would only overwrite the parameter and the field would stay unchanged.
     */
    public void setSMSId(Object SMSId) { this.SMSId = SMSId; }

    public Object getIsNewCar() { return IsNewCar; }

    public void setIsNewCar(Object isNewCar) { IsNewCar = isNewCar; }

    public Integer getCarPlateId() { return CarPlateId; }

    public void setCarPlateId(Integer carPlateId) { CarPlateId = carPlateId; }

    public Integer getPrintReportId() { return PrintReportId; }

    public void setPrintReportId(Integer printReportId) { PrintReportId = printReportId; }

    public String getResult() { return Result; }

    public void setResult(String result) { Result = result; }

    public Object getIsAllDay() { return IsAllDay; }

    public void setIsAllDay(Object isAllDay) { IsAllDay = isAllDay; }

    public Object getLocation() { return Location; }

    public void setLocation(Object location) { Location = location; }

    public Integer getDirection() { return Direction; }

    public void setDirection(Integer direction) { Direction = direction; }

    public String getCreatedOn() { return CreatedOn; }

    public void setCreatedOn(String createdOn) { CreatedOn = createdOn; }

    public Integer getCreatedBy() { return CreatedBy; }

    public void setCreatedBy(Integer createdBy) { CreatedBy = createdBy; }

    public String getModifiedOn() { return ModifiedOn; }

    public void setModifiedOn(String modifiedOn) { ModifiedOn = modifiedOn; }

    public Integer getModifiedBy() { return ModifiedBy; }

    public void setModifiedBy(Integer modifiedBy) { ModifiedBy = modifiedBy; }

    public Integer getCompanyId() { return CompanyId; }

    public void setCompanyId(Integer companyId) { CompanyId = companyId; }

    public Object getSyncId() { return SyncId; }

    public void setSyncId(Object syncId) { SyncId = syncId; }

    public Object getSignature() { return Signature; }

    public void setSignature(Object signature) { Signature = signature; }

    /**
     * May return null; unboxing the result into a boolean throws NullPointerException in that
     * case.
     */
    public Boolean getIsSendReminder() { return IsSendReminder; }

    public void setIsSendReminder(Boolean isSendReminder) { IsSendReminder = isSendReminder; }

    /**
     * The email and SMS reminder flags are independent of IsSendReminder; setting it does not
     * change them.
     */
    public Boolean getIsSendReminderEmail() { return IsSendReminderEmail; }

    public void setIsSendReminderEmail(Boolean isSendReminderEmail) { IsSendReminderEmail = isSendReminderEmail; }

    public Boolean getIsSendReminderSms() { return IsSendReminderSms; }

    public void setIsSendReminderSms(Boolean isSendReminderSms) { IsSendReminderSms = isSendReminderSms; }

    public Object getReminderEmailId() { return ReminderEmailId; }

    public void setReminderEmailId(Object reminderEmailId) { ReminderEmailId = reminderEmailId; }

    public Object getReminderSmsId() { return ReminderSmsId; }

    public void setReminderSmsId(Object reminderSmsId) { ReminderSmsId = reminderSmsId; }

    public Object getSendReminderEmailOn() { return SendReminderEmailOn; }

    public void setSendReminderEmailOn(Object sendReminderEmailOn) { SendReminderEmailOn = sendReminderEmailOn; }

    public Object getSendReminderSmsOn() { return SendReminderSmsOn; }

    public void setSendReminderSmsOn(Object sendReminderSmsOn) { SendReminderSmsOn = sendReminderSmsOn; }

    public Boolean getIsViewed() { return IsViewed; }

    public void setIsViewed(Boolean isViewed) { IsViewed = isViewed; }

    public Boolean getIsPlannedLater() { return IsPlannedLater; }

    public void setIsPlannedLater(Boolean isPlannedLater) { IsPlannedLater = isPlannedLater; }

    public Object getIsSalesCaseViewed() { return IsSalesCaseViewed; }

    public void setIsSalesCaseViewed(Object isSalesCaseViewed) { IsSalesCaseViewed = isSalesCaseViewed; }

    public Integer getEmlAndSmsCount() { return EmlAndSmsCount; }

    public void setEmlAndSmsCount(Integer emlAndSmsCount) { EmlAndSmsCount = emlAndSmsCount; }

    /**
     * Returns null until a name is set; the class never builds a full name from the two parts.
     */
    public String getC_Name1() { return C_Name1; }

    public void setC_Name1(String c_Name1) { C_Name1 = c_Name1; }

    public String getC_Name2() { return C_Name2; }

    public void setC_Name2(String c_Name2) { C_Name2 = c_Name2; }

    public String getC_Email() { return C_Email; }

    public void setC_Email(String c_Email) { C_Email = c_Email; }

    public String getC_PhoneNumber() { return C_PhoneNumber; }

    public void setC_PhoneNumber(String c_PhoneNumber) { C_PhoneNumber = c_PhoneNumber; }

    public String getC_CellPhoneNumber() { return C_CellPhoneNumber; }

    public void setC_CellPhoneNumber(String c_CellPhoneNumber) { C_CellPhoneNumber = c_CellPhoneNumber; }

    public String getC_PhoneNumberWork() { return C_PhoneNumberWork; }

    public void setC_PhoneNumberWork(String c_PhoneNumberWork) { C_PhoneNumberWork = c_PhoneNumberWork; }

    public String getDrivingLicenseNumber() { return DrivingLicenseNumber; }

    public void setDrivingLicenseNumber(String drivingLicenseNumber) { DrivingLicenseNumber = drivingLicenseNumber; }

    public String getC_Address() { return C_Address; }

    public void setC_Address(String c_Address) { C_Address = c_Address; }

    public String getC_City() { return C_City; }

    public void setC_City(String c_City) { C_City = c_City; }

    public String getC_PostalCode() { return C_PostalCode; }

    public void setC_PostalCode(String c_PostalCode) { C_PostalCode = c_PostalCode; }

    public String getActivityTypeName() { return ActivityTypeName; }

    public void setActivityTypeName(String activityTypeName) { ActivityTypeName = activityTypeName; }

    public Object getSalesCaseTitle() { return SalesCaseTitle; }

    public void setSalesCaseTitle(Object salesCaseTitle) { SalesCaseTitle = salesCaseTitle; }

    public Object getSalesCaseSourceId() { return SalesCaseSourceId; }

    public void setSalesCaseSourceId(Object salesCaseSourceId) { SalesCaseSourceId = salesCaseSourceId; }

    public Object getSalesCaseTypeId() { return SalesCaseTypeId; }

    public void setSalesCaseTypeId(Object salesCaseTypeId) { SalesCaseTypeId = salesCaseTypeId; }

    public String getStatusName() { return StatusName; }

    public void setStatusName(String statusName) { StatusName = statusName; }

    public String getFabrikatNavn() { return FabrikatNavn; }

    public void setFabrikatNavn(String fabrikatNavn) { FabrikatNavn = fabrikatNavn; }

    public String getModelNavn() { return ModelNavn; }

    public void setModelNavn(String modelNavn) { ModelNavn = modelNavn; }

    /**
     * May return null; assigning the result to an int unboxes it and throws NullPointerException
     * when unset.
     */
    public Integer getModelAargang() { return ModelAargang; }

    public void setModelAargang(Integer modelAargang) { ModelAargang = modelAargang; }

    public String getRegistreringsnummer() { return Registreringsnummer; }

    public void setRegistreringsnummer(String registreringsnummer) { Registreringsnummer = registreringsnummer; }

    public String getVariantBetegnelse() { return VariantBetegnelse; }

    public void setVariantBetegnelse(String variantBetegnelse) { VariantBetegnelse = variantBetegnelse; }

    public String getEmployeeName() { return EmployeeName; }

    public void setEmployeeName(String employeeName) { EmployeeName = employeeName; }

    /**
     * CompaignName and CampaignId are separate fields; setting one does not change the other.
     */
    public String getCompaignName() { return CompaignName; }

    public void setCompaignName(String compaignName) { CompaignName = compaignName; }

    public String getCompanyLocation() { return CompanyLocation; }

    /**
     * Overwrites the stored location text with whatever is passed, null included.
     */
    public void setCompanyLocation(String companyLocation) { CompanyLocation = companyLocation; }
}
