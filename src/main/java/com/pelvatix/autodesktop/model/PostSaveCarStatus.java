/*
 * Bundles an authentication token, a car id and a public CarStatus list that starts empty and is
 * filled in place.
 */
package com.pelvatix.autodesktop.model;

import java.util.ArrayList;
import java.util.List;

public class PostSaveCarStatus {

    private String authenticationToken;
    public List<CarStatus> carStatus = new ArrayList<>();
    /**
     * Boxed, so it stays null until setCarId is called.
     */
    private Integer carId;

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    public Integer getCarId() {
        return carId;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }
}
