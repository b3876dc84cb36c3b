/*
 * Data holder for one equipment type and its category. The type id is an int, while the category
 * id is a String, so the two kinds of id are compared or converted differently.
 */
package com.pelvatix.autodesktop.model;

public class CarEquipments {

	private int UdstyrstypeId;
	private String UdstyrstypeNavn;
	/**
	 * This field name starts in lowercase, unlike its neighbours, but its getter and setter still
	 * use the capitalised form.
	 */
	private String udstyrskategorinavn;
	private String UdstyrskategoriId;
	public int getUdstyrstypeId() {
		return UdstyrstypeId;
	}
	public void setUdstyrstypeId(int udstyrstypeId) {
		UdstyrstypeId = udstyrstypeId;
	}
	public String getUdstyrstypeNavn() {
		return UdstyrstypeNavn;
	}
	public void setUdstyrstypeNavn(String udstyrstypeNavn) {
		UdstyrstypeNavn = udstyrstypeNavn;
	}
	public String getUdstyrskategorinavn() {
		return udstyrskategorinavn;
	}
	public void setUdstyrskategorinavn(String udstyrskategorinavn) {
		this.udstyrskategorinavn = udstyrskategorinavn;
	}
	public String getUdstyrskategoriId() {
		return UdstyrskategoriId;
	}
	public void setUdstyrskategoriId(String udstyrskategoriId) {
		UdstyrskategoriId = udstyrskategoriId;
	}

	
}
