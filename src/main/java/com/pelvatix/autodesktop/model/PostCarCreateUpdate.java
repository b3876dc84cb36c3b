/*
 * Bundles an authentication token with one vehicle record; vehicle is public and created eagerly,
 * so callers fill it in place.
 */
package com.pelvatix.autodesktop.model;

public class PostCarCreateUpdate {
    private String authenticationToken;
    public GetCarModelListResult vehicle = new GetCarModelListResult();

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

}
