/*
 * Collects in one object the result shapes of many vehicle-related calls: make and model name
 * lists, car model records, equipment, status and advertisement types, image ids,
 * registration-number search results, and single-vehicle create, update and fetch results, plus an
 * authentication token and a key/value pair. Every list starts empty and every record starts as a
 * new GetCarModelListResult, so members that were never filled read as empty rather than null.
 * Most members have only getters and change only through direct field access; vehicle,
 * CreateCarResult and UpdateCarResult are public fields.
 */
package com.pelvatix.autodesktop.model;

import java.util.ArrayList;
import java.util.List;

public class NewCarSearchModel {

    /**
     * Both name lists start empty, so callers can iterate them without a null check.
     */
    private List<String> GetMakeListResult = new ArrayList<>();
    private List<String> GetModelListResult = new ArrayList<>();
    private String Key;
    private String Value;
    private String authenticationToken;
    private String SaveCarEquipmentsTypeResult;
    private String GetEquipmentsByEnterpriseIdResult;
    private List<SelectedCarStatusAndAds> GetCarStatusResult = new ArrayList<>();

    /**
     * Returns the list declared just below; all field initializers run during construction, before
     * any getter can be called.
     */
    public List<GetEquipmantsForCarResult> getGetEquipmentsForCarResult() {
        return GetEquipmentsForCarResult;
    }

    private List<GetEquipmantsForCarResult> GetEquipmentsForCarResult = new ArrayList<>();

    public List<SaveCarFields> getCarEuipmentsType() {
        return carEuipmentsType;
    }

    public void setCarEuipmentsType(List<SaveCarFields> carEuipmentsType) {
        this.carEuipmentsType = carEuipmentsType;
    }

    private List<SaveCarFields> carEuipmentsType=new ArrayList<>();

    public List<GetCarModelListResult> getGetCarModelListResult() {
        return GetCarModelListResult;
    }

    public void setGetCarModelListResult(List<GetCarModelListResult> getCarModelListResult) {
        GetCarModelListResult = getCarModelListResult;
    }

    public List<Integer> getGetImagesForVehicleResult() {
        return GetImagesForVehicleResult;
    }

    public void setGetImagesForVehicleResult(List<Integer> getImagesForVehicleResult) {
        GetImagesForVehicleResult = getImagesForVehicleResult;
    }

    private List<GetCarModelListResult> GetCarModelListResult = new ArrayList<>();
    public String getKey() {
        return Key;
    }

    public String getValue() {
        return Value;
    }

    public List<SelectedCarStatusAndAds> getGetCarStatusResult() {
        return GetCarStatusResult;
    }

    public String getSaveCarEquipmentsTypeResult() {
        return SaveCarEquipmentsTypeResult;
    }

    public List<String> getGetMakeListResult() {
        return GetMakeListResult;
    }

    public List<String> getGetModelListResult() {
        return GetModelListResult;
    }

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    /**
     * This getter drops the leading Get of its field name, unlike most getters here, so callers
     * must use this exact name.
     */
    public String getEquipmentsByEnterpriseIdResult() {
        return GetEquipmentsByEnterpriseIdResult;
    }

    /**
     * Public and created eagerly, so callers can set vehicle properties in place without creating
     * the record first.
     */
    public GetCarModelListResult vehicle = new GetCarModelListResult();

    private List<SelectedCarStatusAndAds> GetCarAdvertisementTypeResult = new ArrayList<>();



    private List<CarStatus> GetStatusTypeResult = new ArrayList<>();

    private List<CarAds> GetAdvertismentTypeResult = new ArrayList<>();

    /**
     * Plain int with no setter, so it reads 0 until written by direct field access.
     */
    private int InsertImageResult;
    private GetCarModelListResult GetVehicleResult = new GetCarModelListResult();


   public List<CarStatus> getGetStatusTypeResult() {
        return GetStatusTypeResult;
    }

    public List<CarAds> getGetAdvertismentTypeResult() {
        return GetAdvertismentTypeResult;
    }

 public int getInsertImageResult() {
        return InsertImageResult;
    }

    public List<SelectedCarStatusAndAds> getGetCarAdvertisementTypeResult() {
        return GetCarAdvertisementTypeResult;
    }

    private List<Integer> GetImagesForVehicleResult = new ArrayList<>();

    public List<GetCarModelListResult> getSearchCarByRegNoResult() {
        return SearchCarByRegNoResult;
    }

    public void setSearchCarByRegNoResult(List<GetCarModelListResult> searchCarByRegNoResult) {
        SearchCarByRegNoResult = searchCarByRegNoResult;
    }

    private List<GetCarModelListResult> SearchCarByRegNoResult = new ArrayList<>();

    public GetCarModelListResult getGetVehicleResult() {
        return GetVehicleResult;
    }

    /**
     * Like vehicle, these two public records are created eagerly and are never null unless
     * overwritten.
     */
    public GetCarModelListResult CreateCarResult = new GetCarModelListResult();

    public GetCarModelListResult UpdateCarResult = new GetCarModelListResult();
    private List<Manufacturer> GetVehicleMakeListByCompanyIdAndCarTypeResult = new ArrayList<>();

    /**
     * The getter omits the Get prefix of its field while the setter keeps it; both work on
     * GetVehicleMakeListByCompanyIdAndCarTypeResult.
     */
    public List<Manufacturer> getVehicleMakeListByCompanyIdAndCarTypeResult() {
        return GetVehicleMakeListByCompanyIdAndCarTypeResult;
    }

    public void setGetVehicleMakeListByCompanyIdAndCarTypeResult(List<Manufacturer> getVehicleMakeListByCompanyIdAndCarTypeResult) {
        GetVehicleMakeListByCompanyIdAndCarTypeResult = getVehicleMakeListByCompanyIdAndCarTypeResult;
    }

    private List<GetCarModelListResult> GetVehicleListByCompanyIdAndMakeNameResult = new ArrayList<>();

    private List<GetCarModelListResult> GetEnterpriseVehicleListByMakeNameAndCarTypeResult = new ArrayList<>();

    public List<GetCarModelListResult> getVehicleListByCompanyIdAndMakeNameResult() {
        return GetVehicleListByCompanyIdAndMakeNameResult;
    }

    /**
     * Returns GetEnterpriseVehicleListByMakeNameAndCarTypeResult; the method name leaves out both
     * Get and Car from the field name.
     */
    public List<GetCarModelListResult> getEnterpriseVehicleListByMakeNameAndType() {
        return GetEnterpriseVehicleListByMakeNameAndCarTypeResult;
    }
}
