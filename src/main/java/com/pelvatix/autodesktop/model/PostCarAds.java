/*
 * Pairs a car id with an advertisement type id; both are plain ints, so an unset value reads as 0.
 */
package com.pelvatix.autodesktop.model;

public class PostCarAds {
    private int CarId;
    private int AdvertisementTypeId;

    public int getCarId() {
        return CarId;
    }

    public void setCarId(int carId) {
        CarId = carId;
    }

    public int getAdvertisementTypeId() {
        return AdvertisementTypeId;
    }

    public void setAdvertisementTypeId(int advertisementTypeId) {
        AdvertisementTypeId = advertisementTypeId;
    }
}
