/*
 * Data holder for an advertisement type id, a car id, a media id and a media name, plus a
 * selection flag. Each value has a plain getter and setter with no checks.
 */
package com.pelvatix.autodesktop.model;

public class CarAds {

	private int AdvertisementTypeId; 
	private int CarId; 
	private int MediaId;
	private String MediaName;
	/**
	 * Selection flag that stays false until setCheckState is called; it is kept alongside the ids
	 * rather than in a separate structure.
	 */
	private boolean mCheckState;
	
	public int getMediaId() {
		return MediaId;
	}
	public void setMediaId(int mediaId) {
		MediaId = mediaId;
	}
	public String getMediaName() {
		return MediaName;
	}
	public void setMediaName(String mediaName) {
		MediaName = mediaName;
	}
	public boolean isCheckState() {
		return mCheckState;
	}
	public void setCheckState(boolean mCheckState) {
		this.mCheckState = mCheckState;
	}
	public int getAdvertisementTypeId() {
		return AdvertisementTypeId;
	}
	public void setAdvertisementTypeId(int advertisementTypeId) {
		AdvertisementTypeId = advertisementTypeId;
	}
	public int getCarId() {
		return CarId;
	}
	public void setCarId(int carId) {
		CarId = carId;
	}
}
