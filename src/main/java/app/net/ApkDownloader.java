/*
 * Downloads a file from a URL through the system DownloadManager into the public Downloads folder
 * as update.apk, then opens it once the download completes. startDownload registers a broadcast
 * receiver for download-complete events on the activity and enqueues the request. When the
 * broadcast arrives, handleDownloadComplete looks the download up by id; if it succeeded, openFile
 * launches an ACTION_VIEW intent for the file and finishes the activity. release pairs with
 * startDownload.
 */
package app.net;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.panaci.youcinehome.R;

import java.io.File;

public class ApkDownloader {

    private Activity activity;
    /**
     * Set when startDownload registers the receiver; release checks it because unregistering a
     * receiver that was never registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered;

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // Falls back to 0 when the extra is missing; such an id matches no row in the
                // query, so nothing is opened.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                // Trate o download completo aqui
                // Para obter o arquivo baixado, você pode usar o downloadId
                handleDownloadComplete(context, downloadId);
            }
        }
    };

    public ApkDownloader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes the MIME type from the URL's file extension, so a URL ending in .apk gets the type the
     * platform maps to apk files; returns null when the extension is empty or unknown to
     * MimeTypeMap.
     */
    private String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    private void handleDownloadComplete(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // An empty cursor means the id matched no download, so nothing is opened; the cursor is
        // closed in either case.
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);
            int columnLocalUri = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            String localUri = cursor.getString(columnLocalUri);
            // Reuses the media type stored with the download as the intent type, so the system can
            // pick a matching handler, such as the package installer for an apk.
            String mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                if (localUri != null) {
                    // Abrir o arquivo baixado
                    openFile(context,  Uri.parse(localUri), mediaType);
                }
            }
        }
        cursor.close();
    }

    private void openFile(Context context, Uri fileUri, String mediaType) {

        if (fileUri != null) {
            if ("file".equals(fileUri.getScheme())) {
                // file:// URIs are exposed through the app's FileProvider
                File intentFileNew = new File(fileUri.getPath());
                fileUri = FileProvider.getUriForFile(
                        activity,
                        context.getApplicationContext().getPackageName() + ".provider",
                        intentFileNew);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(fileUri, mediaType);
            // Grants the receiving app read access to the content URI; without this grant the
            // viewer cannot read the file.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
                // The activity is finished only after the handler has launched; if no app handles
                // the type, the activity stays open and a toast is shown instead.
                activity.finish();
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, context.getString(R.string.unable_to_open_file), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void startDownload(String url) {
        try {
            if (url == null || url.isEmpty())
                return;

            Uri downloadUri = Uri.parse(url);

            // Registrar o BroadcastReceiver para receber notificações de download concluído
            activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            receiverRegistered = true;

            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            // The type set here, which may be null, is stored with the download and read back
            // later as COLUMN_MEDIA_TYPE by handleDownloadComplete.
            String mimeType = getMimeType(downloadUri.toString());
            request.setMimeType(mimeType);
            request.setTitle("update.apk");
            request.setDescription("Downloading attachment..");
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Throws IllegalStateException when external storage is unavailable or the Downloads
            // directory cannot be created; the catch below turns that into a short toast.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "update.apk");
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
        }
        catch(IllegalStateException ise) {
            Toast.makeText(activity, "Insira um cartão sd para baixar o arquivo", Toast.LENGTH_SHORT).show();
        }
    }

    // called when the activity is destroyed, so that the receiver does not outlive it
    public void release() {
        if (receiverRegistered)
            activity.unregisterReceiver(downloadReceiver);
    }
}
