/*
 * Describes one equipment entry for a car: its id and name, the car id as text, and a checked
 * flag.
 */
package com.pelvatix.autodesktop.model;

public class SaveCarFields {

    private int EquipmentId;
    /**
     * Held as a String here, while other classes hold car ids as int or Integer.
     */
    private String CarId;
    /**
     * Starts false, so a newly created entry reads as unchecked until setCheckState(true) is
     * called.
     */
    private boolean mCheckState ;


    private String EquipmentName;


    public String getEquipmentName() {
        return EquipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        EquipmentName = equipmentName;
    }

    public int getEquipmentId() {
        return EquipmentId;
    }

    public void setEquipmentId(int equipmentId) {
        EquipmentId = equipmentId;
    }

    public String getCarId() {
        return CarId;
    }

    public void setCarId(String carId) {
        CarId = carId;
    }

    public boolean isCheckState() {
        return mCheckState;
    }

    public void setCheckState(boolean checkState) {
        this.mCheckState = checkState;
    }


}
