/*
 * Its static block runs once, on first use of the class, so every test in the JVM shares one
 * server and one URL. post and login talk to the server directly over HTTP, outside the app, to
 * seed data as other users would.
 */
package com.privevik.plastic.android;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.ApiServer;

/** Starts stubs/server once for the test JVM, points the app at it, and talks to it as another user would. */
public final class TestServer {
    public static final ApiServer SERVER;
    public static final String URL;
    private static final OkHttpClient HTTP = new OkHttpClient();

    static {
        try {
            // ApiServer.start is given 0, and URL uses whatever port() then reports.
            SERVER = ApiServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        URL = "http://127.0.0.1:" + SERVER.port() + "/";
        System.setProperty("plastic.server", URL);
    }

    private TestServer() {
    }

    /** Posts JSON to an endpoint as the signed-in user (or nobody); answers the reply's JSON. */
    public static JsonObject post(String path, String json, JsonObject user) throws IOException {
        Request.Builder request = new Request.Builder().url(URL + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        // Each header is sent only when the user object holds it, so a null user sends neither.
        for (String header : new String[]{"token", "adminToken"}) {
            if (user != null && user.has(header)) {
                request.header(header, user.get(header).getAsString());
            }
        }
        try (okhttp3.Response response = HTTP.newCall(request.build()).execute()) {
            // The reply must be a JSON object; any other body makes getAsJsonObject throw.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Signs a phone in through the SMS code the server printed; answers the reply's data. */
    public static JsonObject login(String mobile) throws IOException {
        post("sms/sms/getSmsCode", "{\"mobile\":\"" + mobile + "\"}", null);
        // The code is read straight from SERVER after the request above, so it must come second.
        String body = "{\"mobile\":\"" + mobile + "\",\"smsCode\":\"" + SERVER.smsCode(mobile) + "\"}";
        return post("user/user/userLogin", body, null).getAsJsonObject("data");
    }
}
