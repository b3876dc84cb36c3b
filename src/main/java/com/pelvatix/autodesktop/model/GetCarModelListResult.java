/*
 * Carries one vehicle record: ids, make, model and variant, registration data, counts such as
 * doors, seats and gears, horsepower, price, dates and survey-period values. Only some fields have
 * setters. The rest have getters only, so within this class they keep Java defaults: 0 for ints
 * and null for Strings. Several values that look numeric or boolean are held as Strings, and some
 * pairs hold related values independently, so each one must be set on its own.
 */
package com.pelvatix.autodesktop.model;

import java.util.ArrayList;
import java.util.List;

public class GetCarModelListResult {

	private int BodyTypeId;
	private String BodyTypeName;
	private String Colour;
	/**
	 * Kept as a String with both a setter and a getter, unlike most ids in this class, which are
	 * ints.
	 */
	private String CompanyId;
	/**
	 * Creation, deletion and modification dates are plain Strings that nothing here parses, and
	 * only DateCreated has a setter.
	 */
	private String DateCreated;
	private String DateDeleted;
	private String DateModified;
	private String DealerReferenceNumber;
	private String Deeplink;
	private int DoorCount;
	private String DrivmiddelTypeName;
	private String EDBNumber;
	private String FeatureSets;
	/**
	 * First registration is split into three ints that have getters only; no method here sets
	 * them.
	 */
	private int FirstRegistrationDay;
	private int FirstRegistrationMonth;
	private int FirstRegistrationYear;
	/**
	 * Pre-formatted price text, held apart from the int Price; setPrice does not update it, and it
	 * has no setter of its own.
	 */
	private String FormattedPrice;
	private int GearCount;

	/**
	 * The trade-in flag and SalesCar are Strings rather than booleans, and only SalesCar has a
	 * setter.
	 */
	private String IsTradeInVehicle;
	private int KM;
	private int MakeId;
	private String MakeName;

	private int ModelId;
	private String ModelName;
	private int ModelVariantId;
	/**
	 * Written by setNyBurget and read by getNyBurget; the separate Ny_Burget field below is not
	 * affected by either.
	 */
	private int NyBurget;

	private String NummerpladeOmkDKK;
	/**
	 * Starts as an empty list of Object rather than null, and this class offers no accessor for
	 * it.
	 */
	private List<Object> Billeder = new ArrayList<Object>();
	private String RegistrationNumber;

	private String SalesCar;
	private int SeatsCount;
	/**
	 * Int id with a getter only, stored apart from the String TransmissionType, which has its own
	 * setter.
	 */
	private int TranismissionId;

	private String TransmissionType;
	private int TypeId;
	private String TypeName;
	private int UserId;
	private String VariantDescription;
	private int VehicleId;
	private String Description;
	private int Price;
	/**
	 * Model year and registration model year are Strings, while the first registration parts are
	 * ints.
	 */
	private String ModelYear;
	private String DrivmiddeltypeId;
	private String RegistrationModelYear;

	/**
	 * Getter only, so it reads 0 unless something outside these setters fills it.
	 */
	private int HoursePower;
	/**
	 * The survey-period setters take parameters named openPointMonth and openPointYear, but they
	 * write these two fields.
	 */
	private int SurveyPeriodOutputPointMonth;
	private int SurveyPeriodOutputPointYear;
	/**
	 * The lower and upper new-sales years have getters only.
	 */
	private int YearNewSalesLower;
	private int YearNewSalesUpper;

	/**
	 * Separate from NyBurget, and it has no setter, so getNy_Burget returns 0 as far as this
	 * class's methods go.
	 */
	private int Ny_Burget;

	public String getModelYear() {
		return ModelYear;
	}

	public void setModelYear(String modelYear) {
		ModelYear = modelYear;
	}

	public int getBodyTypeId() {
		return BodyTypeId;
	}

	public String getColour() {
		return Colour;
	}

	public void setCompanyId(String CompanyId) {
		this.CompanyId = CompanyId;
	}

	public String getCompanyId() {
		return CompanyId;
	}

	public void setDateCreated(String DateCreated) {
		this.DateCreated = DateCreated;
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

	public void setDoorCount(int DoorCount) {
		this.DoorCount = DoorCount;
	}

	public int getDoorCount() {
		return DoorCount;
	}

	public String getDrivmiddelTypeName() {
		return DrivmiddelTypeName;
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

	public int getMakeId() {
		return MakeId;
	}

	public int getModelId() {
		return ModelId;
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

	public void setSalesCar(String SalesCar) {
		this.SalesCar = SalesCar;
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

	public void setUserId(int UserId) {
		this.UserId = UserId;
	}

	public int getUserId() {
		return UserId;
	}

	public void setNyBurget(int NyBurget) {
		this.NyBurget = NyBurget;
	}

	/**
	 * The parameter is named Color, but it writes Colour, which getColour returns.
	 */
	public void setColour(String Color) {
		this.Colour = Color;
	}

	public int getVehicleId() {
		return VehicleId;
	}

	public void setVehicleId(int VehicleId) {
		this.VehicleId = VehicleId;
	}

	public int getHoursePower() {
		return HoursePower;
	}

	public int getSurveyPeriodOutputPointMonth() {
		return SurveyPeriodOutputPointMonth;
	}

	public void setSurveyPeriodOutputPointMonth(int openPointMonth) {
		this.SurveyPeriodOutputPointMonth = openPointMonth;
	}

	public void setSurveyPeriodOutputPointYear(int openPointYear) {
		this.SurveyPeriodOutputPointYear = openPointYear;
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

	public String getBodyTypeName() {
		return BodyTypeName;
	}

	public void setBodyTypeName(String bodyTypeName) {
		this.BodyTypeName = bodyTypeName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	public int getKM() {
		return KM;
	}

	public void setKM(int kM) {
		KM = kM;
	}

	public String getMakeName() {
		return MakeName;
	}

	public void setMakeName(String makeName) {
		MakeName = makeName;
	}

	public String getModelName() {
		return ModelName;
	}

	public void setModelName(String modelName) {
		ModelName = modelName;
	}


	public String getTransmissionType() {
		return TransmissionType;
	}

	public void setTransmissionType(String transmissionType) {
		TransmissionType = transmissionType;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getVariantDescription() {
		return VariantDescription;
	}

	public void setVariantDescription(String variantDescription) {
		this.VariantDescription = variantDescription;
	}

	public String getDrivmiddeltypeId() {
		return DrivmiddeltypeId;
	}

	public void setDrivmiddeltypeId(String drivmiddeltypeId) {
		DrivmiddeltypeId = drivmiddeltypeId;
	}

	public int getPrice() {
		return Price;
	}

	public void setPrice(int price) {
		Price = price;
	}

	public String getRegistrationModelYear() {
		return RegistrationModelYear;
	}

	public void setRegistrationModelYear(String registrationModelYear) {
		RegistrationModelYear = registrationModelYear;
	}

	public int getNy_Burget() {
		return Ny_Burget;
	}

	public String getRegistrationNumber() {
		return RegistrationNumber;
	}

	public void setRegistrationNumber(String registrationNumber) {
		RegistrationNumber = registrationNumber;
	}
}
