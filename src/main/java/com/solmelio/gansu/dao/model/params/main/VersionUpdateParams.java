/*
 * A bare address with no field map, unlike the CommonParams family.
 */
package com.solmelio.gansu.dao.model.params.main;

public class VersionUpdateParams {
    private final String jsonUrl;

    public VersionUpdateParams(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }
}
