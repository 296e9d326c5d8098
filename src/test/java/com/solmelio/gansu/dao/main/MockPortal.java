/*
 * Shared base for the DAO tests: a fresh MockWebServer and temporary folder per test, plus helpers
 * to queue answers, build server URLs, take recorded requests, add a marker field, and run one
 * call end to end with check. Queued answers are served first in, first out.
 */
package com.solmelio.gansu.dao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public abstract class MockPortal {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    /**
     * As a rule the server starts before each test and shuts down after it, giving each test its
     * own queue.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    protected void answer(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    protected void answer(int code) {
        server.enqueue(new MockResponse().setResponseCode(code));
    }

    protected String url(String path) {
        return server.url(path).toString();
    }

    protected RecordedRequest next() throws InterruptedException {
        // Waits at most one second and gives null if no request arrived.
        return server.takeRequest(1, TimeUnit.SECONDS);
    }

    protected static String line(RecordedRequest request) {
        // encodedPath leaves out the query, so GET fields never appear in this string.
        return request.getMethod() + " " + request.getRequestUrl().encodedPath();
    }

    protected static <P extends CommonParams> P fields(P params) {
        params.getMap().put("k", "v");
        return params;
    }

    protected void check(String expected, boolean sendsField, Supplier<CommonResponse> call)
            throws InterruptedException {
        answer("{\"_success\":true}");
        assertTrue(expected, call.get()._success);
        RecordedRequest request = next();
        assertEquals(expected, line(request));
        if (sendsField) {
            // The request line holds a GET's query and the body holds a POST's form, so either may
            // contain k=v.
            assertTrue(expected, (request.getRequestLine() + request.getBody().readUtf8()).contains("k=v"));
        }
    }
}
