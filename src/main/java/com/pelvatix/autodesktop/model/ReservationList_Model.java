/*
 * Holds the display values for one reservation-list row: the car's model, spec, price and speed as
 * text, plus two int values for the car image and the status image, all filled through setters.
 */
package com.pelvatix.autodesktop.model;

public class ReservationList_Model {

    private String carModel;
    private String carSpec;
    /**
     * Plain ints that read 0 until set; the getters hand them back unchanged.
     */
    private int carImage, statusImage;
    private String carPrice;
    private String carSpeed;

    /**
     * Explicit no-argument constructor; every field starts null or 0 and is set afterwards, one at
     * a time.
     */
    public ReservationList_Model() {}

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarSpec() {
        return carSpec;
    }

    public void setCarSpec(String carSpec) {
        this.carSpec = carSpec;
    }

    public int getCarImage() {
        return carImage;
    }

    public void setCarImage(int carImage) {
        this.carImage = carImage;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(String carPrice) {
        this.carPrice = carPrice;
    }

    public String getCarSpeed() {
        return carSpeed;
    }

    public void setCarSpeed(String carSpeed) {
        this.carSpeed = carSpeed;
    }

    public int getStatusImage() {
        return statusImage;
    }

    public void setStatusImage(int statusImage) {
        this.statusImage = statusImage;
    }

}
