/*
 * Robolectric tests that launch MainActivity and check its screen: the grid's adapter and span
 * count, the setup of the banner and theme WebViews, and how the movie grid binds, focuses and
 * handles clicks. The fields are initialized per test instance, so each test gets a freshly
 * created activity.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.panaci.youcinehome.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.models.Movie;
import app.movies.MovieAdapter;
import app.net.LayoutUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() drives the activity through create, start and resume, so onCreate has already built
     * the grid.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final RecyclerView grid = activity.findViewById(R.id.movies);

    @Test
    public void startJoinsTheGridToItsAdapterAndColumnCount() {
        assertTrue(grid.getAdapter() instanceof MovieAdapter);
        assertEquals(LayoutUtils.computeColumnCount(activity),
                ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void bannerAndThemePanelsLoadTheirPagesWithTheirSettings() throws Exception {
        // Index 0 is the banner panel; indices 1 to 5 are theme panels, and each loads from the
        // asset folder numbered with its own index, so theme3 uses folder 3.
        String[] ids = {"banner", "theme1", "theme2", "theme3", "theme4", "theme5"};
        for (int i = 0; i < ids.length; i++) {
            WebView view = activity.findViewById(
                    activity.getResources().getIdentifier(ids[i], "id", activity.getPackageName()));
            String url = shadowOf(view).getLastLoadedUrl();
            if (i == 0) {
                assertEquals("https://banner.example", url);
            } else {
                assertEquals("file:///android_asset/fireapps_ads" + i + "/themoviedb.org.html", url);
                // Opening the asset proves the page the URL names is packaged; open throws
                // IOException if it is missing, which fails the test.
                activity.getAssets().open(url.substring("file:///android_asset/".length())).close();
            }
            assertTrue(view.getSettings().getJavaScriptEnabled());
            assertTrue(view.getSettings().getBuiltInZoomControls());
            assertEquals("1", view.getSettings().getUserAgentString());
            // Returning true means the client handles the link itself, and the next assertion
            // shows it loads it in the same view.
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://link.example/"));
            assertEquals("https://link.example/", shadowOf(view).getLastLoadedUrl());
        }
    }

    @Test
    public void gridShowsMoviesSelectsFocusedTitleAndToastsClickedName() {
        MovieAdapter adapter = (MovieAdapter) grid.getAdapter();
        adapter.setMovies(Arrays.asList(new Movie("Alpha", "file:///posters/a.jpg"), new Movie("Beta", "file:///posters/b.jpg")));
        // A null list follows a real one, yet layout still shows two items, so the test expects
        // null to keep the earlier list.
        adapter.setMovies(null);
        // RecyclerView creates children only after measure and layout, so the grid is given a
        // fixed 320 by 480 pixel size.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 480);

        assertEquals(2, grid.getChildCount());
        View item = grid.getChildAt(1);
        TextView title = item.findViewById(R.id.movie_name);
        assertEquals("Beta", title.getText().toString());
        // Glide keeps its request target in this view tag, and the tag's text naming the model
        // shows the second movie's poster was requested.
        assertTrue(String.valueOf(item.findViewById(R.id.iv_poster)
                .getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).contains("model=file:///posters/b.jpg"));
        assertFalse(title.isSelected());
        // Focusing the item is expected to select its title.
        item.requestFocus();
        assertTrue(title.isSelected());
        item.performClick();
        assertEquals("Beta", ShadowToast.getTextOfLatestToast());
        // Tears down Glide so its state does not carry into other tests.
        Glide.tearDown();
    }
}
