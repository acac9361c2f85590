package com.evsanor.pressreader.android.localstore

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import app.ui.library.ClickActionListener

/** The local store's toolbar: its navigation button goes back in the toolbar's activity. */
class LocalStoreToolBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs) {
    init {
        setNavigationOnClickListener(ClickActionListener(2, this))
    }
}
