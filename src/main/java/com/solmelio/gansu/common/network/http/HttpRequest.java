/*
 * Runs blocking OkHttp calls for one address resolved against the configured server, giving a
 * parsed result, raw text or a written file. Every call goes through send, which resolves url plus
 * a path and encodes the fields as a form, as multipart parts or as a query, by method. body logs
 * every failure and turns it into null; execute streams the answer to disk itself. The client and
 * Gson are static and shared by all instances.
 */
package com.solmelio.gansu.common.network.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.network.download.task.listener.DownloadCallback;
import com.solmelio.gansu.common.network.http.core.HttpMethod;
import com.solmelio.gansu.common.network.http.core.RequestParam;
import com.solmelio.gansu.common.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One call to url + path. Relative and portal addresses go to the RequestConfig's server.
 */
public class HttpRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final String url;
    private final RequestConfig config;

    public HttpRequest(String url, RequestConfig config) {
        this.url = url;
        this.config = config;
    }

    /**
     * execute looks up params named "file" and "callback"; send uploads File values only under
     * POSTFILE.
     */
    public RequestParam createParam(String name, Object value) {
        return new RequestParam(name, value);
    }

    // Never null: a failed call gives a new result whose _success is false.
    public <T extends CommonResponse> T request(Class<T> type, HttpMethod method, Map<String, String> map,
                                                RequestParam... params) {
        // The path is always empty here, so url alone is the address; json is null after any
        // failure.
        String json = body("", method, map, params);
        T result = null;
        try {
            // Gson returns null for null input instead of throwing, so failed calls reach the
            // fallback below.
            result = GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Logger.error("HttpRequest " + url + " " + e.getMessage());
        }
        // Example: a 500 answer gives json null, then result null, then a fresh instance parsed
        // from "{}" with every field at its default.
        return result != null ? result : GSON.fromJson("{}", type);
    }

    public String requestString(String path, HttpMethod method) {
        return body(path, method, null);
    }

    // Writes the answer into param "file": 0 once it is written, else the HTTP status.
    public int execute(String path, HttpMethod method, RequestParam... params) throws IOException {
        // A later param with the same name wins; a value of the wrong type throws
        // ClassCastException.
        File file = null;
        DownloadCallback callback = null;
        for (RequestParam param : params) {
            if ("file".equals(param.getName())) {
                file = (File) param.getValue();
            } else if ("callback".equals(param.getName())) {
                callback = (DownloadCallback) param.getValue();
            }
        }
        // With a null map, GET and DOWNLOAD both send a bare GET; the try closes the response on
        // every exit.
        try (Response response = send(path, method, null, params)) {
            if (!response.isSuccessful()) {
                // HTTP status codes are never 0, so 0 alone marks success; no file is opened on
                // this path.
                return response.code();
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            long current = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Example: a 5-byte body is read once and reports 5/5 false, then 5/5 true after
                // the loop.
                for (int count; (count = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, count);
                    current += count;
                    if (callback != null) {
                        callback.onProgress(current, total, false);
                    }
                }
            } catch (IOException e) {
                // Both streams are already closed when this runs, so the partial file can be
                // removed before the error goes on.
                file.delete();
                throw e;
            }
            if (callback != null) {
                callback.onProgress(current, total, true);
            }
            return 0;
        }
    }

    /**
     * Gives the body text of a 2xx answer, else null; IOExceptions and RuntimeExceptions, such as
     * one from a malformed base URL, are logged here instead of thrown.
     */
    private String body(String path, HttpMethod method, Map<String, String> map, RequestParam... params) {
        try (Response response = send(path, method, map, params)) {
            if (response.isSuccessful()) {
                return response.body().string();
            }
            Logger.error("HttpRequest " + response.request().url() + " answered " + response.code());
        } catch (IOException | RuntimeException e) {
            Logger.error("HttpRequest " + url + path + " " + e);
        }
        return null;
    }

    private Response send(String path, HttpMethod method, Map<String, String> map, RequestParam... params)
            throws IOException {
        // Drops a leading absolute portal prefix so the rest resolves against the configured base;
        // other absolute addresses ignore the base.
        String address = (url + path).replaceFirst("^https://portal\\.example/", "");
        // resolve follows URL-reference rules: "json/a" lands under the base's trailing slash,
        // while "/json/a" replaces the base's whole path.
        HttpUrl.Builder httpUrl = HttpUrl.get(config.getBaseUrl()).resolve(address).newBuilder();
        Map<String, String> fields = map != null ? map : Collections.emptyMap();
        Request.Builder builder = new Request.Builder();
        // POST sends only the map, as a url-encoded form; params are ignored here.
        if (method == HttpMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            fields.forEach(form::add);
            builder.post(form.build());
        } else if (method == HttpMethod.POSTFILE) {
            // Fields become plain parts, then each File param becomes a part named after the
            // param, carrying the file's own name and no content type.
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            fields.forEach(multipart::addFormDataPart);
            for (RequestParam param : params) {
                if (param.getValue() instanceof File) {
                    File file = (File) param.getValue();
                    multipart.addFormDataPart(param.getName(), file.getName(), RequestBody.create(file, null));
                }
            }
            builder.post(multipart.build());
        } else {
            // Any other method is sent as GET, with the fields joining the query string.
            fields.forEach(httpUrl::addQueryParameter);
        }
        return CLIENT.newCall(builder.url(httpUrl.build()).build()).execute();
    }
}
