/*
 * Captures the generic type ArrayList of TextRect so that Gson can rebuild the typed list from the
 * stored JSON.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import com.google.gson.reflect.TypeToken;

import app.layout2.TextRect;

import java.util.ArrayList;

class ExpungeRectsToken extends TypeToken<ArrayList<TextRect>> {
    public ExpungeRectsToken() {
    }
}
