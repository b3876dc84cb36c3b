/*
 * Holds one vehicle record as plain mutable fields, with a getter and a setter for every field and
 * no checks or derived values. Setters store exactly what they get, so String and object fields
 * stay null and int fields stay 0 until set, with the exceptions noted on Billeder and thirdItem.
 */
package com.pelvatix.autodesktop.model;

import java.util.ArrayList;
import java.util.List;

public class Vehicle {
	
	private int VehicleId;
	private String RegistrationNumber;
	private String DealerReferenceNumber;
	/**
	 * FirstRegistrationYear is an int while the month and day next to it are Strings, so a full
	 * date has to be put together from mixed types.
	 */
	private int FirstRegistrationYear;
	private String FirstRegistrationMonth;
	private String FirstRegistrationDay;
	private int RegistrationModelYear;
	private int TypeId;
	private String TypeName;
	private int MakeId;
	private String MakeName;
	private int ModelId;
	private String ModelName;
	private int DoorCount;
	private int GearCount;
	private String VariantDescription;
	private String Colour;
	private int KM;
	private String FeatureSets;
	private String Description;
	/**
	 * Price is an int, so it can hold only whole amounts.
	 */
	private int Price;
	private int CompanyId;
	private String DateDeleted;
	private String DateCreated;
	private int SeatsCount;
	private String DateModified;
	/**
	 * SalesCar and IsTradeInVehicle are boxed Booleans, so they start as null rather than false,
	 * and callers that unbox them must handle null.
	 */
	private Boolean SalesCar;
	private String NummerpladeOmkDKK;
	private String Deeplink;
	private Boolean IsTradeInVehicle;
	private String EDBNumber;
	private int Ny_Burget;
	/**
	 * Billeder starts as an empty list, so reading it before any setter call does not give null,
	 * though setBilleder can still replace it with null.
	 */
	private List<Object> Billeder = new ArrayList<Object>();
	private int firstItem = 0;
	private String[] wheelMakeElements;
	private String TransmissionType;
	private String TranismissionId;
	private String DrivmiddeltypeId;
	private String BodyTypeName;
	private int BodyTypeId;
	private String ModelVariantId;
	private int UserId;
	private String ColourOwnName;
	private int secondItem = 0;
	/**
	 * thirdItem alone starts at -1, so getThirdItem returns -1 before any setter call, while
	 * getFirstItem and getSecondItem return 0.
	 */
	private int thirdItem = -1;
	
	
	public int getVehicleId() {
		return VehicleId;
	}
	public void setVehicleId(int vehicleId) {
		VehicleId = vehicleId;
	}
	public String getRegistrationNumber() {
		return RegistrationNumber;
	}
	public void setRegistrationNumber(String registrationNumber) {
		RegistrationNumber = registrationNumber;
	}
	public String getDealerReferenceNumber() {
		return DealerReferenceNumber;
	}
	public void setDealerReferenceNumber(String dealerReferenceNumber) {
		DealerReferenceNumber = dealerReferenceNumber;
	}
	/**
	 * The int field is autoboxed to an Integer here, so callers get an Object and must cast or
	 * unbox it before doing arithmetic.
	 */
	public Object getFirstRegistrationYear() {
		return FirstRegistrationYear;
	}
	public void setFirstRegistrationYear(int firstRegistrationYear) {
		FirstRegistrationYear = firstRegistrationYear;
	}
	public String getFirstRegistrationMonth() {
		return FirstRegistrationMonth;
	}
	public void setFirstRegistrationMonth(String firstRegistrationMonth) {
		FirstRegistrationMonth = firstRegistrationMonth;
	}
	public String getFirstRegistrationDay() {
		return FirstRegistrationDay;
	}
	public void setFirstRegistrationDay(String firstRegistrationDay) {
		FirstRegistrationDay = firstRegistrationDay;
	}
	public int getRegistrationModelYear() {
		return RegistrationModelYear;
	}
	public void setRegistrationModelYear(int registrationModelYear) {
		RegistrationModelYear = registrationModelYear;
	}
	public int getTypeId() {
		return TypeId;
	}
	public void setTypeId(int typeId) {
		TypeId = typeId;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public int getMakeId() {
		return MakeId;
	}
	public void setMakeId(int makeId) {
		MakeId = makeId;
	}
	public String getMakeName() {
		return MakeName;
	}
	public void setMakeName(String makeName) {
		MakeName = makeName;
	}
	public int getModelId() {
		return ModelId;
	}
	public void setModelId(int modelId) {
		ModelId = modelId;
	}
	public String getModelName() {
		return ModelName;
	}
	public void setModelName(String modelName) {
		ModelName = modelName;
	}
	public int getDoorCount() {
		return DoorCount;
	}
	public void setDoorCount(int doorCount) {
		DoorCount = doorCount;
	}
	public int getGearCount() {
		return GearCount;
	}
	public void setGearCount(int gearCount) {
		GearCount = gearCount;
	}
	public String getVariantDescription() {
		return VariantDescription;
	}
	public void setVariantDescription(String variantDescription) {
		VariantDescription = variantDescription;
	}
	public String getColour() {
		return Colour;
	}
	public void setColour(String colour) {
		Colour = colour;
	}
	public int getKM() {
		return KM;
	}
	public void setKM(int kM) {
		KM = kM;
	}
	public String getFeatureSets() {
		return FeatureSets;
	}
	public void setFeatureSets(String featureSets) {
		FeatureSets = featureSets;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public int getPrice() {
		return Price;
	}
	public void setPrice(int price) {
		Price = price;
	}
	public int getCompanyId() {
		return CompanyId;
	}
	public void setCompanyId(int companyId) {
		CompanyId = companyId;
	}
	public String getDateDeleted() {
		return DateDeleted;
	}
	public void setDateDeleted(String dateDeleted) {
		DateDeleted = dateDeleted;
	}
	public String getDateCreated() {
		return DateCreated;
	}
	public void setDateCreated(String dateCreated) {
		DateCreated = dateCreated;
	}
	public int getSeatsCount() {
		return SeatsCount;
	}
	public void setSeatsCount(int seatsCount) {
		SeatsCount = seatsCount;
	}
	public String getDateModified() {
		return DateModified;
	}
	public void setDateModified(String dateModified) {
		DateModified = dateModified;
	}
	public Boolean getSalesCar() {
		return SalesCar;
	}
	public void setSalesCar(Boolean salesCar) {
		SalesCar = salesCar;
	}
	public String getNummerpladeOmkDKK() {
		return NummerpladeOmkDKK;
	}
	public void setNummerpladeOmkDKK(String nummerpladeOmkDKK) {
		NummerpladeOmkDKK = nummerpladeOmkDKK;
	}
	public String getDeeplink() {
		return Deeplink;
	}
	public void setDeeplink(String deeplink) {
		Deeplink = deeplink;
	}
	public Boolean getIsTradeInVehicle() {
		return IsTradeInVehicle;
	}
	public void setIsTradeInVehicle(Boolean isTradeInVehicle) {
		IsTradeInVehicle = isTradeInVehicle;
	}
	public String getEDBNumber() {
		return EDBNumber;
	}
	public void setEDBNumber(String eDBNumber) {
		EDBNumber = eDBNumber;
	}
	public int getNy_Burget() {
		return Ny_Burget;
	}
	public void setNy_Burget(int ny_Burget) {
		Ny_Burget = ny_Burget;
	}
	/**
	 * Returns the list itself, not a copy, so changes a caller makes to it change this vehicle's
	 * Billeder.
	 */
	public List<Object> getBilleder() {
		return Billeder;
	}
	/**
	 * Stores the given list by reference, so later changes the caller makes to that list show up
	 * here as well.
	 */
	public void setBilleder(List<Object> billeder) {
		Billeder = billeder;
	}
	public String[] getWheelMakeElements() {
		return wheelMakeElements;
	}
	/**
	 * Keeps the array by reference without copying it, so element writes by the caller show
	 * through getWheelMakeElements.
	 */
	public void setWheelMakeElements(String[] wheelMakeElements) {
		this.wheelMakeElements = wheelMakeElements;
	}
	public String getTransmissionType() {
		return TransmissionType;
	}
	public void setTransmissionType(String transmissionType) {
		TransmissionType = transmissionType;
	}
	public String getTranismissionId() {
		return TranismissionId;
	}
	public void setTranismissionId(String tranismissionId) {
		TranismissionId = tranismissionId;
	}
	public String getDrivmiddeltypeId() {
		return DrivmiddeltypeId;
	}
	public void setDrivmiddeltypeId(String drivmiddeltypeId) {
		DrivmiddeltypeId = drivmiddeltypeId;
	}
	public String getBodyTypeName() {
		return BodyTypeName;
	}
	public void setBodyTypeName(String bodyTypeName) {
		BodyTypeName = bodyTypeName;
	}
	public int getBodyTypeId() {
		return BodyTypeId;
	}
	public void setBodyTypeId(int bodyTypeId) {
		BodyTypeId = bodyTypeId;
	}
	public String getModelVariantId() {
		return ModelVariantId;
	}
	public void setModelVariantId(String modelVariantId) {
		ModelVariantId = modelVariantId;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public String getColourOwnName() {
		return ColourOwnName;
	}
	public void setColourOwnName(String colourOwnName) {
		ColourOwnName = colourOwnName;
	}
	public int getFirstItem() {
		return firstItem;
	}
	public void setFirstItem(int firstItem) {
		this.firstItem = firstItem;
	}
	public int getSecondItem() {
		return secondItem;
	}
	public void setSecondItem(int secondItem) {
		this.secondItem = secondItem;
	}
	public int getThirdItem() {
		return thirdItem;
	}
	public void setThirdItem(int thirdItem) {
		this.thirdItem = thirdItem;
	}
	
}
