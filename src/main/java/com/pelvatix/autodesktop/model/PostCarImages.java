/*
 * Bundles an authentication token with one CarImage; unlike the list and record members of similar
 * classes, image starts null until setImage is called.
 */
package com.pelvatix.autodesktop.model;

public class PostCarImages {

    private String authenticationToken;
    private CarImage image;

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    public CarImage getImage() {
        return image;
    }

    public void setImage(CarImage image) {
        this.image = image;
    }
}
