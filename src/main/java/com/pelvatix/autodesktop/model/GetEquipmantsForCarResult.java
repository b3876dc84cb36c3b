/*
 * Holds an equipment id and a car id with getters only; no method here sets them, so both stay 0.
 */
package com.pelvatix.autodesktop.model;

public class GetEquipmantsForCarResult {

	private int EquipmentId;
	private int CarId;
	public int getEquipmentId() {
		return EquipmentId;
	}

	public int getCarId() {
		return CarId;
	}
}
