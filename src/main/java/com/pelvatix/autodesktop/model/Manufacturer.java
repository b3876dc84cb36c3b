/*
 * Wraps one vehicle make name behind a getter and setter.
 */
package com.pelvatix.autodesktop.model;

public class Manufacturer {
    private String MakeName;

    public String getMakeName() {
        return MakeName;
    }

    public void setMakeName(String makeName) {
        MakeName = makeName;
    }
}
