package com.lansalia.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.api.ApiResponse;
import com.lansalia.streaming.api.LansaliaApi;
import com.lansalia.streaming.models.LoginRequest;
import com.lansalia.streaming.models.Movie;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.MediaServerStub;

@RunWith(RobolectricTestRunner.class)
public class StubServerApiTest {
    private MediaServerStub server;

    @Before
    public void setUp() throws Exception {
        server = MediaServerStub.start(0);
        ((LansaliaApplication) RuntimeEnvironment.getApplication()).setServerUrl(server.baseUrl());
        ApiClient.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginTokenAuthorisesFavourites() throws Exception {
        LansaliaApi api = ApiClient.getApi();
        ApiResponse<Map<String, Object>> refused =
                api.login(new LoginRequest("bruno@lansalia.test", "wrong", ""), "login").execute().body();
        assertFalse(refused.isSuccess());

        ApiResponse<Map<String, Object>> login =
                api.login(new LoginRequest("bruno@lansalia.test", "bruno123", ""), "login").execute().body();
        assertTrue(login.isSuccess());
        String token = (String) ((Map<?, ?>) login.getData().get("tokens")).get("auth_token");
        String bearer = "Bearer " + token;

        assertEquals(401, api.getFavorites("Bearer nope").execute().code());
        assertTrue(api.addFavorite(bearer, 3).execute().body().isSuccess());
        List<Movie> favourites = api.getFavorites(bearer).execute().body().getData();
        assertEquals(1, favourites.size());
        assertEquals(3, favourites.get(0).getId());
    }
}
