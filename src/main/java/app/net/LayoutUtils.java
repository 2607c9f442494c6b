/*
 * Static layout helpers. computeColumnCount fits fixed-width grid columns into the screen width
 * left after a side panel: 1920 px minus 320 px, divided by 250 px, gives 6 columns. hasAppPackage
 * checks the package name for a substring.
 */
package app.net;

import android.content.Context;

import com.panaci.youcinehome.R;

public class LayoutUtils {

    public static int computeColumnCount(Context context) {
        int columnWidth = context.getResources().getDimensionPixelSize(R.dimen.gv_column_width);
        int popWidth = context.getResources().getDimensionPixelSize(R.dimen.listView_pop_width);
        return (int) Math.floor((context.getResources().getDisplayMetrics().widthPixels - popWidth)
                / columnWidth);
    }

    public static boolean hasAppPackage(Context context) {
        return context.getPackageName().contains("ome");
    }
}
