/*
 * Checks ApiInterface against a local MockWebServer, with Retrofit built from the scalars
 * converter first and Gson second. String-returning calls therefore get the raw body, and typed
 * calls are parsed. Three queued replies are used in order by the three calls.
 */
package com.ixlero.common;

import static org.junit.Assert.assertEquals;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class ApiInterfaceTest {

    @Test
    public void rawCallsGiveTheReplyAndTournamentsAreParsed() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        ApiInterface api = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiInterface.class);
        // MockWebServer serves replies in the order they are queued, so each one pairs with the
        // call at the same place below.
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        server.enqueue(new MockResponse().setBody("plain"));
        server.enqueue(new MockResponse().setBody("{\"data\":[{\"name\":\"Open\"},{\"name\":\"Cup\"}]}"));
        // The scalars converter is listed first and claims String results, so the JSON comes back
        // unparsed.
        assertEquals("{\"success\":true}", api.refreshProfileByTagTest("#2PP").execute().body());
        assertEquals("plain", api.refreshProfileByTagTest2("#2PP", "1").execute().body());
        // Gson parses this reply into a type whose data list has two entries.
        assertEquals(2, api.getOpenTournaments("{\"serviceName\":\"open_tournaments\"}").execute().body().getData().size());
        // The first recorded request is discarded to reach the second one.
        server.takeRequest();
        // The "#" in the tag is sent as %23 in the path, and the second argument becomes the query
        // parameter x.
        assertEquals("/profile/%232PP/refresh?x=1", server.takeRequest().getPath());
        server.shutdown();
    }
}
