/*
 * Bundles an authentication token and an int car id with a list of CarAds.
 */
package com.pelvatix.autodesktop.model;

import java.util.ArrayList;
import java.util.List;

public class PostSaveCarAds {
    private String authenticationToken;

    /**
     * Public and created empty, so callers add entries directly; there is no setter for it.
     */
    public List<CarAds> types = new ArrayList<>();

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
