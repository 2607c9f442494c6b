/*
 * Checks that XtreamApi builds every request from the username and password stored in preferences,
 * both as URL strings and as parameter maps.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class XtreamApiTest {

    @Test
    public void requestsCarryTheStoredCredentials() {
        // commit writes synchronously, so the credentials are stored before building the activity
        // runs PreferenceStore.init, which the lookups need.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("username", "joe").putString("password", "a&b c").commit();
        Robolectric.buildActivity(MainActivity.class).setup();

        String url = XtreamApi.seriesInfoUrl("7");
        String prefix = "https://streams.example/proxy/player_api.php?";
        assertEquals(prefix, url.substring(0, prefix.length()));
        // Compared as sets because parameter order is not fixed; in the query, the password's
        // ampersand becomes %26 and its space becomes +.
        assertEquals(new HashSet<>(Arrays.asList("username=joe", "password=a%26b+c", "action=get_series_info", "series_id=7")),
                new HashSet<>(Arrays.asList(url.substring(prefix.length()).split("&"))));
        // In path segments the space is encoded as %20 instead of +, so the query and path forms
        // differ.
        assertEquals("https://streams.example/proxy/5/joe/a%26b%20c/ts", XtreamApi.liveStreamUrl("5", "ts"));
        assertEquals("https://streams.example/proxy/timeshift/joe/a%26b%20c/60/2026-12-16:10-00/5.ts",
                XtreamApi.timeshiftUrl("5", "2026-12-16:10-00", "60", "ts"));
        // The parameter maps hold the raw, unencoded password.
        assertEquals(Map.of("username", "joe", "password", "a&b c", "action", "get_vod_info", "vod_id", "9"),
                XtreamApi.vodInfoParams("9"));
        assertEquals(Map.of("username", "joe", "password", "a&b c", "action", "get_short_epg", "stream_id", "3"),
                XtreamApi.shortEpgParams("3"));
        assertEquals(Map.of("username", "joe", "password", "a&b c", "action", "get_live_streams"),
                XtreamApi.actionParams("get_live_streams"));
    }
}
