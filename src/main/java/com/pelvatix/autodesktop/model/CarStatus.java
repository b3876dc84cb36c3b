/*
 * Data holder for a car status: a status id and name, a car id and a selection flag, each with a
 * getter and setter.
 */
package com.pelvatix.autodesktop.model;

public class CarStatus {

	/**
	 * CompanyId and StatusForDetailedMaps have getters but no setters, so no method here changes
	 * them from 0 and null.
	 */
	private int CompanyId;
	private String StatusForDetailedMaps;
	private int StatusId;
	
	private String StatusName;
	private int CarId;
	private boolean mCheckState;
	
	public int getCompanyId() {
		return CompanyId;
	}
	public String getStatusForDetailedMaps() {
		return StatusForDetailedMaps;
	}
	public int getStatusId() {
		return StatusId;
	}
	public void setStatusId(int statusId) {
		StatusId = statusId;
	}
	public String getStatusName() {
		return StatusName;
	}
	public void setStatusName(String statusName) {
		StatusName = statusName;
	}
	public boolean isCheckState() {
		return mCheckState;
	}
	public void setCheckState(boolean mCheckState) {
		this.mCheckState = mCheckState;
	}
	public int getCarId() {
		return CarId;
	}
	public void setCarId(int carId) {
		CarId = carId;
	}
}
