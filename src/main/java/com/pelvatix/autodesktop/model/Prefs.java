/*
 * Reads and writes string values in the private PREFS_AUTOIT shared-preferences file; setValue
 * only stages a change on the editor, and save must be called afterwards to write it.
 */
package com.pelvatix.autodesktop.model;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;

    public Prefs(Context context) {
        prefs = context.getSharedPreferences("PREFS_AUTOIT", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getValue(String key, String defaultvalue) {
        if (prefs != null)
            return prefs.getString(key, defaultvalue);
        else
            return "Unknown";
    }

    public void setValue(String key, String value) {
        if (editor != null)
            editor.putString(key, value);
    }

    /**
     * commit writes synchronously, blocking the calling thread until the write finishes.
     */
    public void save() {
        if (editor != null)
            editor.commit();
    }

}
