/*
 * Holds one vehicle record from a search by registration number: identifiers, make and model,
 * registration dates, price, technical details and record bookkeeping dates. Every field is
 * private and only getters are exposed, with an empty constructor, so other code can read an
 * instance but never change it through this class, and its fields can only be filled from outside
 * by reflection. Unset int fields read as 0 and unset String fields as null, so callers cannot
 * tell a missing number from a real zero.
 */
package com.pelvatix.autodesktop.model;

/**
 * Extends BaseModel, so it also carries whatever that type defines; the members added here are
 * plain fields and getters with no logic.
 */
public class SearchCarByRegNoResult extends BaseModel {

    /**
     * Identifiers such as CompanyId and DealerReferenceNumber are held as text, not numbers, so
     * callers compare them as strings and get null rather than 0 when absent.
     */
    private String CompanyId;
    private String DealerReferenceNumber;
    private String IsTradeInVehicle;
    private String EDBNumber;
    private String NummerpladeOmkDKK;
    private String VariantDescription;
    private String Description;

    // Make and model
    private int ModelId;
    private String ModelName;
    /**
     * Make, model, vehicle and variant ids are primitive ints, so an absent id and an id of 0 look
     * the same to callers.
     */
    private int MakeId;
    private String MakeName; // Manufacturer name
    private int VehicleId;
    private int ModelVariantId;

    // Main vehicle info
    private String RegistrationNumber;

    /**
     * The first registration date is split into three separate ints and never combined or checked
     * here; a caller must assemble and validate it, and an unset date reads as day 0, month 0,
     * year 0.
     */
    private int FirstRegistrationDay;
    private int FirstRegistrationMonth;
    private int FirstRegistrationYear;
    private int RegistrationModelYear;

    private int SurveyPeriodOutputPointMonth;
    private int SurveyPeriodOutputPointYear;

    /**
     * Mileage is kept as text, so any arithmetic, comparison or sorting on it needs parsing first
     * and must allow for null.
     */
    private String KM;

    // Detailed vehicle info
    private int NyBurget;
    /**
     * Price as an int and FormattedPrice as a String are independent fields; nothing here derives
     * one from the other or keeps them in step.
     */
    private int Price;
    private String FormattedPrice;
    private int HoursePower;
    private String Colour;
    private String SalesCar;
    private String TransmissionType;
    private int DoorCount;
    private int GearCount;
    private int BodyTypeId;
    private String BodyTypeName;
    private int SeatsCount;
    private int TranismissionId;
    private String DrivmiddeltypeId;
    private String FeatureSets;
    /**
     * The lower and upper years are two independent ints with no check between them, so the class
     * does not guarantee lower is at most upper.
     */
    private int YearNewSalesLower;
    private int YearNewSalesUpper;

    private String Deeplink;
    private int TypeId;
    private String TypeName;

    private String DrivmiddelTypeName;
    /**
     * The creation, modification and deletion dates are raw strings with no format enforced;
     * DateDeleted is just another value and nothing here filters a record on it.
     */
    private String DateCreated;
    private String DateModified;
    private String DateDeleted;
    private int UserId;

    /**
     * Leaves every field at its Java default: 0 for each int and null for each String.
     */
    public SearchCarByRegNoResult() {
    }

    public int getBodyTypeId() {
        return BodyTypeId;
    }

    public String getBodyTypeName() {
        return BodyTypeName;
    }

    public String getColour() {
        return Colour;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public String getDateDeleted() {
        return DateDeleted;
    }

    public String getDateModified() {
        return DateModified;
    }

    public String getDealerReferenceNumber() {
        return DealerReferenceNumber;
    }

    public String getDeeplink() {
        return Deeplink;
    }

    public String getDescription() {
        return Description;
    }

    public int getDoorCount() {
        return DoorCount;
    }

    public String getDrivmiddelTypeName() {
        return DrivmiddelTypeName;
    }

    public String getDrivmiddeltypeId() {
        return DrivmiddeltypeId;
    }

    public String getEDBNumber() {
        return EDBNumber;
    }

    public String getFeatureSets() {
        return FeatureSets;
    }

    public int getFirstRegistrationDay() {
        return FirstRegistrationDay;
    }

    public int getFirstRegistrationMonth() {
        return FirstRegistrationMonth;
    }

    public int getFirstRegistrationYear() {
        return FirstRegistrationYear;
    }

    public String getFormattedPrice() {
        return FormattedPrice;
    }

    public int getGearCount() {
        return GearCount;
    }

    public String getIsTradeInVehicle() {
        return IsTradeInVehicle;
    }

    /**
     * Returns the raw mileage text, or null when it was never filled.
     */
    public String getKM() {
        return KM;
    }

    public int getMakeId() {
        return MakeId;
    }

    public String getMakeName() {
        return MakeName;
    }

    public int getModelId() {
        return ModelId;
    }

    public String getModelName() {
        return ModelName;
    }

    public int getModelVariantId() {
        return ModelVariantId;
    }

    public String getNummerpladeOmkDKK() {
        return NummerpladeOmkDKK;
    }

    public int getNyBurget() {
        return NyBurget;
    }

    /**
     * Returns 0 when no price was filled, the same as a real price of 0.
     */
    public int getPrice() {
        return Price;
    }

    public int getRegistrationModelYear() {
        return RegistrationModelYear;
    }

    public String getRegistrationNumber() {
        return RegistrationNumber;
    }

    public String getSalesCar() {
        return SalesCar;
    }

    public int getSeatsCount() {
        return SeatsCount;
    }

    public int getTranismissionId() {
        return TranismissionId;
    }

    public String getTransmissionType() {
        return TransmissionType;
    }

    public int getTypeId() {
        return TypeId;
    }

    public String getTypeName() {
        return TypeName;
    }

    public int getUserId() {
        return UserId;
    }

    public String getVariantDescription() {
        return VariantDescription;
    }

    public int getVehicleId() {
        return VehicleId;
    }

    public int getHoursePower() {
        return HoursePower;
    }

    public int getSurveyPeriodOutputPointMonth() {
        return SurveyPeriodOutputPointMonth;
    }

    public int getSurveyPeriodOutputPointYear() {
        return SurveyPeriodOutputPointYear;
    }

    public int getYearNewSalesLower() {
        return YearNewSalesLower;
    }

    public int getYearNewSalesUpper() {
        return YearNewSalesUpper;
    }

}
