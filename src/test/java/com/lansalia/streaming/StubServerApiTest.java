/*
 * Drives the Retrofit API against the local test server. A wrong password is refused, and the
 * right one yields a bearer token. That token adds clip 3 to the favourites and reads it back,
 * while a bad token gets HTTP 401. The favourite's preview path is then fetched with no
 * Authorization header.
 */
package com.lansalia.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.api.ApiResponse;
import com.lansalia.streaming.api.LansaliaApi;
import com.lansalia.streaming.models.LoginRequest;
import com.lansalia.streaming.models.Movie;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class StubServerApiTest extends StubServerTest {

    @Test
    public void loginTokenAuthorisesFavourites() throws Exception {
        LansaliaApi api = ApiClient.getApi();
        ApiResponse<Map<String, Object>> refused =
                api.login(new LoginRequest("bruno@lansalia.test", "wrong", ""), "login").execute().body();
        assertFalse(refused.isSuccess());

        ApiResponse<Map<String, Object>> login =
                api.login(new LoginRequest("bruno@lansalia.test", "bruno123", ""), "login").execute().body();
        assertTrue(login.isSuccess());
        // The token sits in the tokens map of the login data; the Authorization header takes it
        // behind a "Bearer " prefix.
        String bearer = "Bearer " + ((Map<?, ?>) login.getData().get("tokens")).get("auth_token");

        // A bad token is checked by its HTTP code, 401, rather than through an ApiResponse body.
        assertEquals(401, api.getFavorites("Bearer nope").execute().code());
        assertTrue(api.addFavorite(bearer, 3).execute().body().isSuccess());
        List<Movie> favourites = api.getFavorites(bearer).execute().body().getData();
        assertEquals(1, favourites.size());
        assertEquals(3, favourites.get(0).getId());
        // The app asks for a preview with no token.
        assertEquals(200, ((HttpURLConnection) new URL(server.baseUrl() + favourites.get(0).getPreviewUrl()).openConnection()).getResponseCode());
    }
}
