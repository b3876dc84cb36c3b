/*
 * Mutable holder for one car value type string, null until setCarValType stores one.
 */
package com.pelvatix.autodesktop.model;

public class SelectedValue {

    private String mCarValType;


    public SelectedValue() {
    }

    public String getCarValType() {
        return mCarValType;
    }

    public void setCarValType(String carValType) {
        mCarValType = carValType;
    }

}
