/*
 * Declares a shared no-op callback that takes a fragment manager, a fragment and a context, and
 * ignores all three.
 */
package com.evsanor.pressreader.android.publications.fragment

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

internal val ignoreFragmentCallback: (FragmentManager, Fragment, Context) -> Unit = { _, _, _ -> }
