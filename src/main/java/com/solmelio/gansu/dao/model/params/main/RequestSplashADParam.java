/*
 * Only an address; it lacks the CommonParams field map, so it carries no fields.
 */
package com.solmelio.gansu.dao.model.params.main;

public class RequestSplashADParam {
    private final String jsonUrl;

    public RequestSplashADParam(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }
}
