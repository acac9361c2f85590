package com.evsanor.pressreader.android.view

import android.content.Context

/** The accounts button of the tablet bar. */
class NavigationBarButtonProfile(context: Context) : NavigationBarButton(context, null)
