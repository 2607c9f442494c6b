/*
 * Sets up the main screen: it initializes the shared preference store, fills a movie grid whose
 * column count comes from the screen, starts downloading the URL the launching intent carries, and
 * shows a toast with a clicked movie's name.
 */
package app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.panaci.youcinehome.R;

import app.movies.MovieAdapter;
import app.net.ApkDownloader;
import app.net.LayoutUtils;
import app.net.PreferenceStore;

public class MainActivity extends Activity implements MovieAdapter.OnItemClickListener {
    private MovieAdapter adapter;
    private ApkDownloader downloader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first because PreferenceStore.getString reads the static field set here, and later
        // readers such as the credential lookups rely on it.
        PreferenceStore.init(this);
        setContentView(R.layout.activity_main);
        RecyclerView grid = findViewById(R.id.movies);
        grid.setLayoutManager(new GridLayoutManager(this, LayoutUtils.computeColumnCount(this)));
        adapter = new MovieAdapter(this, this);
        grid.setAdapter(adapter);
        downloader = new ApkDownloader(this);
        // getDataString is null when the intent has no data, and the downloader test expects no
        // request in that case.
        downloader.startDownload(getIntent().getDataString());
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, pairing with the downloader created in onCreate.
        downloader.release();
        super.onDestroy();
    }

    @Override
    public void onItemClick(View v, int pos) {
        Toast.makeText(this, adapter.getMovie(pos).getName(), Toast.LENGTH_SHORT).show();
    }
}
