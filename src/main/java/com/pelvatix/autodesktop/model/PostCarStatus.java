/*
 * Pairs a status id with a car id as plain ints, each reading 0 until it is set.
 */
package com.pelvatix.autodesktop.model;

public class PostCarStatus {

    private int StatusId;
    private int CarId;

    public int getStatusId() {
        return StatusId;
    }

    public void setStatusId(int statusId) {
        StatusId = statusId;
    }

    public int getCarId() {
        return CarId;
    }

    public void setCarId(int carId) {
        CarId = carId;
    }
}
