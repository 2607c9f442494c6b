/*
 * Exposes the stored "server" preference as a static lookup through PreferenceStore.
 */
package com.shtvreb.hometv.remote;

import app.net.PreferenceStore;

public class RetroConfection {

    // the server address kept in the app's preferences
    public static String getValueString() {
        return PreferenceStore.getString("server");
    }
}
