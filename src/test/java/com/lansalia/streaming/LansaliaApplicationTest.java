/*
 * Checks under Robolectric that the application built from the manifest is the static instance,
 * and that getAuthToken normalises whatever prefs holds under auth_token.
 */
package com.lansalia.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LansaliaApplicationTest {

    @Test
    public void applicationFromManifestNormalisesStoredToken() {
        LansaliaApplication app = (LansaliaApplication) RuntimeEnvironment.getApplication();
        assertSame(app, LansaliaApplication.instance);

        // commit writes synchronously, so each getAuthToken call reads the value just stored; the
        // literal "null" and the empty string both come back as an empty token.
        app.prefs.edit().putString("auth_token", "null").commit();
        assertEquals("", app.getAuthToken());
        app.prefs.edit().putString("auth_token", "").commit();
        assertEquals("", app.getAuthToken());
        app.prefs.edit().putString("auth_token", "abc123").commit();
        assertEquals("abc123", app.getAuthToken());
    }
}
