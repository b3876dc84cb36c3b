/*
 * Bundles an authentication token and an int car id with the public carEuipmentsType list of
 * SaveCarFields, which starts empty and is filled in place.
 */
package com.pelvatix.autodesktop.model;

import java.util.ArrayList;
import java.util.List;

public class SaveCarModel {

    private String authenticationToken;
    public List<SaveCarFields> carEuipmentsType = new ArrayList<>();

    private int carId;

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }
}
