// A plain stand-in for the portal server, not the server itself: it serves the files under stubs/portal/ and
// answers every other request with {"_success":true}.
package com.solmelio.gansu;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class PortalStandIn extends Dispatcher {

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            byte[] file = Files.readAllBytes(Paths.get("stubs/portal" + request.getRequestUrl().encodedPath()));
            return new MockResponse().setBody(new Buffer().write(file));
        } catch (IOException e) {
            return new MockResponse().setBody("{\"_success\":true}");
        }
    }
}
