package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The service selection header of a publications list (layout publication_details_service_selection);
 * the lists' decorations know the header by this type and give it no cell spacing.
 */
class ServiceSelectionFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
