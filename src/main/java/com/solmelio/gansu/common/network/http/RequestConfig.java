/*
 * Holds the base URL that each HttpRequest resolves its address against; it is stored unchecked.
 */
package com.solmelio.gansu.common.network.http;

/**
 * Names the portal server, e.g. https://portal.example/, with its trailing slash.
 */
public class RequestConfig {
    private final String baseUrl;

    public RequestConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
