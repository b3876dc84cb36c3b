/*
 * Read-only pair of status and advertisement-type ids; with no setters, both stay 0 unless set
 * reflectively.
 */
package com.pelvatix.autodesktop.model;

public class SelectedCarStatusAndAds {

    private int StatusId;
    private int AdvertisementTypeId;

    public int getStatusId() {
        return StatusId;
    }

    public int getAdvertisementTypeId() {
        return AdvertisementTypeId;
    }

}
