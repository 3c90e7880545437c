/*
 * Calls Utils.readFile and ApiUtils.request against a LocalHttp server and then with it closed,
 * checking that each returns the body of a stored file, and null for a missing file or when no
 * server answers.
 */
package com.c25k.reboot.utils;

import com.c25k.reboot.LocalHttp;
import com.c25k2.tasks.ApiUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Fetches give the body, or null when the server answers an error or is down. */
@RunWith(RobolectricTestRunner.class)
public class ServerAddressTest {

    @After
    public void clearServer() {
        // Clears the server property after each test so later tests see no address left from this
        // one.
        System.clearProperty(Utils.SERVER_PROPERTY);
    }

    @Test
    public void fetchesGiveTheBodyOrNullOnAnErrorOrWithTheServerDown() throws Exception {
        try (LocalHttp http = new LocalHttp()) {
            // A non-ASCII body checks that the text comes back decoded intact.
            http.files.put("/www.host.example/a.txt", "Läufer");
            assertEquals("Läufer", Utils.readFile("https://www.host.example/a.txt?t=5"));
            // The server sees the host as the first path segment and keeps the query.
            assertEquals("/www.host.example/a.txt?t=5", http.requests.get(0));
            http.files.put("/www.host.example/b.json", "{\"state\":{}}");
            assertEquals("{\"state\":{}}", ApiUtils.request("https://www.host.example/b.json"));
            assertNull(Utils.readFile("https://www.host.example/missing"));
            assertNull(ApiUtils.request("https://www.host.example/missing"));
        }
        assertNull(Utils.readFile("https://www.host.example/a.txt"));
        assertNull(ApiUtils.request("https://www.host.example/b.json"));
    }
}
