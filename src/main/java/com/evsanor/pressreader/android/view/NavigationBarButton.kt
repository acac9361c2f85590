/*
 * Lays out one navigation bar button as an icon and a label, both added once in init. bind then
 * sets orientation, size share, background, tint and label for a horizontal or vertical bar. The
 * label comes from the ButtonLabelProvider for the button's name and doubles as the content
 * description. setActive keeps activeState and the selected state in step.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.NavigationBarButtonClickListener
import navigation.NavigationBarController

/**
 * One button of the navigation bar: an icon over its label (beside it in a vertical bar). The
 * active button is shown selected.
 */
open class NavigationBarButton(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    private val label = TextView(context)

    var buttonName: NavigationBarController.NavigationButtonName? = null
    var labelProvider: NavigationBarController.ButtonLabelProvider? = null
    var clickListener: View.OnClickListener? = null
    var activeState = false

    init {
        gravity = Gravity.CENTER
        addView(icon)
        addView(label)
    }

    fun bind(
        iconRes: Int,
        name: NavigationBarController.NavigationButtonName,
        background: Int,
        tint: Int,
        darkThemeTint: Int,
        vertical: Boolean,
        onClickListener: View.OnClickListener,
        provider: NavigationBarController.ButtonLabelProvider
    ) {
        buttonName = name
        labelProvider = provider
        clickListener = onClickListener
        // A vertical bar lays its buttons out as rows, so the label goes beside the icon.
        orientation = if (vertical) HORIZONTAL else VERTICAL
        // In a horizontal bar each button gets width 0 and weight 1, so all buttons share the
        // bar's width equally; in a vertical bar each is a full-width row with no weight.
        layoutParams = LayoutParams(
            if (vertical) LayoutParams.MATCH_PARENT else 0,
            LayoutParams.WRAP_CONTENT,
            if (vertical) 0f else 1f
        )
        if (background != 0) setBackgroundResource(background)
        icon.setImageResource(iconRes)
        val night = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // Zero means no resource. The dark tint is used only in night mode and only when given,
        // else tint; if that is also 0, the colours are left as they were.
        val tintRes = if (night && darkThemeTint != 0) darkThemeTint else tint
        if (tintRes != 0) {
            // Icon and label share one colour list, so both change together with the view's state.
            val colors: ColorStateList? = context.getColorStateList(tintRes)
            icon.imageTintList = colors
            label.setTextColor(colors)
        }
        label.text = provider.getLabel(name)
        contentDescription = label.text
        // Clicks go to a NavigationBarButtonClickListener built on this button; onClickListener is
        // only stored in clickListener here.
        setOnClickListener(NavigationBarButtonClickListener(this))
    }

    fun setActive(active: Boolean) {
        activeState = active
        // Selecting this ViewGroup also selects the icon and label, so their tint lists can show
        // the selected colour.
        isSelected = active
    }
}
