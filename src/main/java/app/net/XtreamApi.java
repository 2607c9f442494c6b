/*
 * Builds requests for a player_api service: parameter maps and query strings for info calls, and
 * path-style URLs for live and timeshift playback. Every request starts from baseParams, which
 * takes the stored username and password from PreferenceStore; the specific helpers then add an
 * action and an id. buildQuery turns such a map into an encoded query string, which seriesInfoUrl
 * uses directly and callers of the map helpers can use themselves.
 */
package app.net;

import android.net.Uri;

import com.shtvreb.hometv.remote.RetroConfection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class XtreamApi {

    private static final String PLAYER_API_PATH = "/proxy/player_api.php?";

    // list of param names
    public static final String PARAM_USERNAME = "username";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_ACTION = "action";
    public static final String PARAM_VOD_ID = "vod_id";
    public static final String PARAM_SERIES_ID = "series_id";
    public static final String PARAM_STREAM_ID = "stream_id";

    private static final String ACTION_GET_VOD_INFO = "get_vod_info";
    private static final String ACTION_GET_SERIES_INFO = "get_series_info";

    // epg
    public static final String ACTION_GET_SHORT_EPG = "get_short_epg";

    //************ API map ***********/
    public static Map<String, String> actionParams(String action) {
        // Each call returns a new mutable map, so callers can add extra params without affecting
        // other requests.
        Map<String, String> params = baseParams();
        params.put(PARAM_ACTION, action);
        return params;
    }

    public static Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<>();
        // Credentials are fetched from PreferenceStore on each call rather than kept in this
        // class.
        params.put(PARAM_USERNAME, PreferenceStore.getString("username"));
        params.put(PARAM_PASSWORD, PreferenceStore.getString("password"));
        return params;
    }

    public static String seriesInfoUrl(String seriesId) {
        Map<String, String> params = baseParams();
        params.put(PARAM_ACTION, ACTION_GET_SERIES_INFO);
        params.put(PARAM_SERIES_ID, seriesId);
        RetroConfection.getValueString();
        // The map is a HashMap, so the order of the parameters in the query string is unspecified.
        return "https://streams.example" + PLAYER_API_PATH + buildQuery(params);
    }

    //para exibicao dos EPG
    public static Map<String, String> shortEpgParams(String streamId) {
        Map<String, String> params = baseParams();
        params.put(PARAM_ACTION, ACTION_GET_SHORT_EPG);
        params.put(PARAM_STREAM_ID, streamId);
        return params;
    }

    //para exibir live
    public static String liveStreamUrl(String id, String ext) {
        RetroConfection.getValueString();
        // Credentials are path segments here, encoded with Uri.encode so that characters such as /
        // or @ cannot split the path; id 42 with ext m3u8 ends in /proxy/42/user/pass/m3u8.
        return "https://streams.example/proxy/" + id +
                "/" + Uri.encode(PreferenceStore.getString("username")) +
                "/" + Uri.encode(PreferenceStore.getString("password")) +
                "/" + ext;
    }

    // para exibir o historico de TV
    public static String timeshiftUrl(String id, String timeshiftPath, String seconds, String ext) {
        RetroConfection.getValueString();
        // Unlike in liveStreamUrl, ext is a suffix on the id rather than its own segment: seconds
        // 60, timeshiftPath p, id 42 and ext ts end in /60/p/42.ts. Only the credentials are
        // encoded.
        return "https://streams.example/proxy/timeshift" +
                "/" + Uri.encode(PreferenceStore.getString("username")) +
                "/" + Uri.encode(PreferenceStore.getString("password")) +
                "/" + seconds +
                "/" + timeshiftPath +
                "/" + id + "." + ext;
    }

    // para exibir o filme
    public static Map<String, String> vodInfoParams(String vodId) {
        Map<String, String> params = baseParams();
        params.put(PARAM_ACTION, ACTION_GET_VOD_INFO);
        params.put(PARAM_VOD_ID, vodId);
        return params;
    }

    /**
     * UTF-8 is a charset every JVM must support, so the checked exception cannot occur in practice
     * and is rethrown unchecked.
     */
    static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new UnsupportedOperationException(ex);
        }
    }

    public static String buildQuery(Map<?, ?> params) {
        StringBuilder sb = new StringBuilder();
        // Keys and values are both form-encoded, so a space becomes + and an & or = inside a value
        // cannot break the pairs. For example, action get_vod_info and vod_id 7 yield
        // action=get_vod_info&vod_id=7, in map order. Keys and values must be non-null because
        // toString is called on them.
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(String.format("%s=%s",
                    urlEncode(entry.getKey().toString()),
                    urlEncode(entry.getValue().toString())
            ));
        }
        return sb.toString();
    }
}
