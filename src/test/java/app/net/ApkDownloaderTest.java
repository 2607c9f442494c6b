/*
 * Robolectric tests of the update download that MainActivity starts from its intent's data URL:
 * what request is queued with the system DownloadManager, what happens without external storage,
 * and how a completion broadcast opens the saved file. Shadows of DownloadManager, Environment and
 * the Application let the tests inspect requests, set the storage state and call the registered
 * receiver directly.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.panaci.youcinehome.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {

    private static final String URL = "https://updates.example/app.apk";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));

    /**
     * Builds the activity with the URL as intent data, or with no data when url is null, and runs
     * it to the resumed state.
     */
    private MainActivity start(String url) {
        Intent intent = new Intent(app, MainActivity.class);
        if (url != null) intent.setData(Uri.parse(url));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void startEnqueuesTheUpdateItsIntentNames() {
        // The shadow's request count covers both launches in this test: none after the launch
        // without data, exactly one after the launch with a URL.
        start(null);
        assertEquals(0, downloads.getRequestCount());
        start(URL);
        assertEquals(1, downloads.getRequestCount());
        assertEquals(Uri.parse(URL), shadowOf(downloads.getRequest(0)).getUri());
        assertEquals("update.apk", shadowOf(downloads.getRequest(0)).getTitle());
        assertEquals("application/vnd.android.package-archive", shadowOf(downloads.getRequest(0)).getMimeType());
        // The file is expected to be saved as update.apk, the same name as the title.
        assertEquals("update.apk", shadowOf(downloads.getRequest(0)).getDestination().getLastPathSegment());
    }

    @Test
    public void noStorageShowsAToast() {
        // An unknown storage state is expected to block the request and show the storage toast
        // instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        start(URL);
        assertEquals(0, downloads.getRequestCount());
        assertEquals("Insira um cartão sd para baixar o arquivo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishedDownloadOpensThroughTheFileProviderOrToastsWhenNothingCan() {
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Makes the public downloads directory sit inside the external storage root that the
        // shadow reports.
        ShadowEnvironment.setExternalStorageDirectory(downloadDir.getParentFile().toPath());
        MainActivity activity = start(URL);
        shadowOf(downloads.getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast names download ID 0, the same index as the request marked successful
        // above.
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
        // Finds the receiver registered for download completion so the broadcast can be delivered
        // by calling onReceive directly.
        ShadowApplication.Wrapper receiver = shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).findFirst().get();

        // With activity checking on, starting an intent that no activity resolves throws, so the
        // first delivery takes the failure path: nothing is started, the cannot-open toast shows,
        // and the activity keeps running.
        shadowOf(app).checkActivities(true);
        receiver.broadcastReceiver.onReceive(activity, done);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.unable_to_open_file), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // With checking off, the same broadcast is expected to start a view intent for update.apk
        // on a content URI from the file provider, and then to finish the activity.
        shadowOf(app).checkActivities(false);
        receiver.broadcastReceiver.onReceive(activity, done);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.panaci.youcinehome.provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/update.apk"));
        assertTrue(activity.isFinishing());
    }
}
