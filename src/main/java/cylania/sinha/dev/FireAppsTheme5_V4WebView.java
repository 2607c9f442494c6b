/*
 * A WebView that, on inflation from layout XML, loads an HTML page bundled in the fireapps_ads5
 * assets folder, with JavaScript and built-in zoom enabled and the user agent set to "1". Its
 * client keeps every link the page follows inside this view.
 */
package cylania.sinha.dev;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FireAppsTheme5_V4WebView extends WebView {
    private int value;

    public FireAppsTheme5_V4WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cylania();
    }

    private void cylania() {
        String arg= new String(new byte[] {115,117,98,104,97,109,46,115,105,110,104,97,46,100,101,118,46,83,117,98,104,97,109,87,101,98,86,105,101,119});
        String msg = getClass().getName();
        if(!msg.equals(arg)) {
        }
        String strURL = "file:///android_asset/fireapps_ads5/themoviedb.org.html";
        loadUrl(strURL);
        setWebViewClient(new FireAppsTheme5_V4WebViewClient());
        getSettings().setUserAgentString("1");
        getSettings().setJavaScriptEnabled(true);
        getSettings().setBuiltInZoomControls(true);
    }

    private class FireAppsTheme5_V4WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true marks the navigation as handled; the explicit loadUrl keeps it in
            // this view instead of an external browser.
            view.loadUrl(url);
            return true;
        }
    }
}
