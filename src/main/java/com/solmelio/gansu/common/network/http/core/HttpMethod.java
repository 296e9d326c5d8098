/*
 * Picks the encoding in HttpRequest.send; GET and DOWNLOAD both send a query.
 */
package com.solmelio.gansu.common.network.http.core;

public enum HttpMethod {
    GET, POST, POSTFILE, DOWNLOAD
}
