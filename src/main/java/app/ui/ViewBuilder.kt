/*
 * Builds simple dialog content by stacking views into one vertical, clickable LinearLayout. Each
 * companion add function creates one view through the private createTextView or createButton and
 * gives it params from createLayoutParams, which always center it horizontally. It then appends
 * the view to container, so views appear in call order. The instance methods are chained wrappers
 * that map their argument names onto the companion's margins and return the builder. Text uses the
 * builder's textColor, which is always white, and borderless buttons use the accent color.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import display.DensityUtils
import com.google.android.material.button.MaterialButton
import com.evsanor.bp.android.R
import androidx.core.content.ContextCompat

/**
 * flags is read once, as a bit mask: e.g. 9 (8 plus 1) sets withShadow and 1 does not; the
 * one-argument constructor passes 0.
 */
class ViewBuilder(val context: Context, flags: Int) {
  val container: LinearLayout = LinearLayout(context)
  val resources = context.resources

  /**
   * Always white; the companion add functions swap a Color.WHITE request for this value.
   */
  @ColorInt
  val textColor: Int

  @ColorInt
  val accentColor: Int

  // Flag 8 enables a shadow on created text views
  val withShadow: Boolean = flags and 8 != 0

  constructor(context: Context) : this(context, 0)

  /**
   * A clickable column consumes taps on its empty space instead of passing them to views behind
   * it.
   */
  init {
    val defaultTextColor = Color.WHITE
    accentColor = ContextCompat.getColor(context, R.color.pressreader_main_green)
    textColor = defaultTextColor
    container.orientation = LinearLayout.VERTICAL
    container.isClickable = true
  }

  // Chained forms of the companion builders, as the dialogs call them: each adds one view and
  // hands back this builder. Where a caller names the space under a view "padding", it is the
  // view's bottom margin.
  fun addIcon(res: Int, bottomMargin: Int = 0, color: Int = -1): ViewBuilder =
    apply { Companion.addIcon(this, res, bottomMargin, color) }

  /**
   * marginTop and marginBottom become the title's top and bottom margins, and the title uses bold
   * card-title text.
   */
  fun addCardTitle(textResId: Any, marginTop: Int = 0, marginBottom: Int = 0, textColor: Int = Color.WHITE): ViewBuilder =
    apply { Companion.addCardTitle(this, textResId, marginTop, marginBottom, color = textColor) }

  /**
   * padding becomes the bottom margin and marginTop the top margin; gravity also decides text
   * alignment, as in createTextView.
   */
  fun addCardTitle(text: Any, padding: Int = 0, marginTop: Int = 0, color: Int = Color.WHITE, gravity: Int = Gravity.CENTER_HORIZONTAL): ViewBuilder =
    apply { Companion.addCardTitle(this, text, marginTop, padding, color = color, gravity = gravity) }

  /**
   * Side margins default to 8dp each, and the size defaults to the default text size in pixels,
   * converted to Float for the companion.
   */
  fun addText(
    textResId: Any,
    marginTop: Int = 0,
    marginBottom: Int = 0,
    textColor: Int = Color.WHITE,
    marginStart: Int = DensityUtils.dpToPx(8),
    marginEnd: Int = DensityUtils.dpToPx(8),
    size: Int = resources.getDimensionPixelSize(R.dimen.default_text_size)
  ): ViewBuilder = apply {
    Companion.addText(this, textResId, marginTop, marginBottom, textColor, leftMargin = marginStart, rightMargin = marginEnd, textSize = size.toFloat())
  }

  /**
   * No top margin; padding goes under the text, and the companion's 8dp side margins apply.
   */
  fun addText(text: Any, padding: Int = 0, color: Int = Color.WHITE): ViewBuilder =
    apply { Companion.addText(this, text, 0, padding, color) }

  /**
   * Filled material-style button, 280dp by 52dp, with white text.
   */
  fun addButton(textResId: Int, marginTop: Int = 0, marginBottom: Int = 0, onClickListener: View.OnClickListener, id: Int): ViewBuilder =
    apply { Companion.addButton(this, textResId, marginTop, marginBottom, onClickListener, id) }

  fun addButton(text: Int, padding: Int = 0, listener: View.OnClickListener, viewId: Int): ViewBuilder =
    apply { Companion.addButton(this, text, 0, padding, listener, viewId) }

  /**
   * Borderless button with accent-colored text and no margins.
   */
  fun addBorderlessButton(textResId: Int, onClickListener: View.OnClickListener, id: Int): ViewBuilder =
    apply { Companion.addBorderlessButton(this, textResId, onClickListener, id, 0) }

  fun addBorderlessButton(text: Int, listener: View.OnClickListener, viewId: Int, type: Int = 0): ViewBuilder =
    apply { Companion.addBorderlessButton(this, text, listener, viewId, type) }

  /**
   * The companion adds the row with no bottom margin, and the new row, which is the container's
   * last child, then gets marginTop as its top margin. This relies on the companion appending
   * exactly one view.
   */
  fun addSwitchWithTitle(
    title: String,
    description: String,
    marginTop: Int = 0,
    checkChangeListener: CompoundButton.OnCheckedChangeListener,
    id: Int,
    @ColorInt textColor: Int = -1
  ): ViewBuilder = apply {
    Companion.addSwitchWithTitle(this, title, description, 0, checkChangeListener, id, textColor)
    (container.getChildAt(container.childCount - 1).layoutParams as LinearLayout.LayoutParams).topMargin = marginTop
  }

  /** The column the built views go into. */
  val layout: LinearLayout
    get() = container

  /** Adds a logo image, tinted with [color], with [bottomMargin] under it. */
  fun logo(res: Int, bottomMargin: Int, color: Int): ViewBuilder =
    apply { Companion.addIcon(this, res, bottomMargin, color) }

  /** Adds a line of text with [horizontalMargin] on each side. */
  fun text(text: Any, topMargin: Int, bottomMargin: Int, color: Int, horizontalMargin: Float = 0f): ViewBuilder =
    apply {
      // horizontalMargin is truncated toward zero, e.g. 12.7f gives 12 px on each side; the
      // default 0 drops the usual 8dp side margins.
      Companion.addText(this, text, topMargin, bottomMargin, color,
        leftMargin = horizontalMargin.toInt(), rightMargin = horizontalMargin.toInt())
    }

  /** A button of [style] the caller places itself; nothing is added to the layout. */
  fun roundButton(
    text: Int, style: Int, textSize: Int, @ColorInt textColor: Int, topMargin: Int, bottomMargin: Int,
    width: Int, height: Int, id: Int, listener: View.OnClickListener
  ): MaterialButton =
    createButton(text, style, textSize.toFloat(), textColor, topMargin, bottomMargin, width, height, id, listener)

  companion object {
    fun addText(
      viewBuilder: ViewBuilder,
      text: Any,
      topMargin: Int,
      bottomMargin: Int = 0,
      color: Int = Color.WHITE,
      gravity: Int = Gravity.CENTER_HORIZONTAL,
      leftMargin: Int = DensityUtils.dpToPx(8),
      rightMargin: Int = DensityUtils.dpToPx(8),
      maxWidth: Int = 0,
      textSize: Float = viewBuilder.resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat(),
      id: Int = 0
    ) {
      val typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
      // Without maxWidth the text spans the column; a positive maxWidth makes the view wrap its
      // content, capped at that width, e.g. 300 gives at most 300 px.
      val width = if (maxWidth > 0) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT

      viewBuilder.container.addView(
        viewBuilder.createTextView(
          text,
          textSize,
          typeface,
          if (color == Color.WHITE) viewBuilder.textColor else color,
          gravity,
          topMargin,
          bottomMargin,
          leftMargin,
          rightMargin,
          maxWidth,
          width,
          ViewGroup.LayoutParams.WRAP_CONTENT,
          id
        )
      )
    }

    // Card titles default to bold sans-serif at the card title size, with no side margins and the
    // full column width; a null typeface falls back to the same bold face.
    fun addCardTitle(
      viewBuilder: ViewBuilder,
      text: Any,
      topMargin: Int,
      bottomMargin: Int = 0,
      textSize: Float = viewBuilder.resources.getDimensionPixelSize(R.dimen.card_title_size).toFloat(),
      typeface: Typeface? = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
      color: Int = Color.WHITE,
      gravity: Int = Gravity.CENTER_HORIZONTAL,
      id: Int = 0
    ) {
      viewBuilder.container.addView(
        viewBuilder.createTextView(
          text,
          textSize,
          typeface ?: Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
          if (color == Color.WHITE) viewBuilder.textColor else color,
          gravity,
          topMargin,
          bottomMargin,
          0,
          0,
          0,
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT,
          id
        )
      )
    }

    fun addSwitchWithTitle(
      viewBuilder: ViewBuilder,
      title: String,
      description: String,
      bottomMargin: Int,
      listener: CompoundButton.OnCheckedChangeListener,
      id: Int,
      @ColorInt textColor: Int = -1
    ) {

      // Used as the row's fixed width, not as a maximum.
      val maxContainerWidth = DensityUtils.dpToPx(328)

      val inflater = LayoutInflater.from(viewBuilder.context)
      val container = viewBuilder.container

      // Inflated against the container to get the right params type but not attached; addView
      // below attaches it once, with the params built here.
      val layout = inflater.inflate(R.layout.switch_compat_with_title, container, false)

      val switchCompat = layout.findViewById<SwitchCompat>(R.id.switch_compat_with_title_switchcompat)
      val switchCompatTitle = layout.findViewById<TextView>(R.id.switch_compat_with_title_title)
      val switchCompatDescription = layout.findViewById<TextView>(R.id.switch_compat_with_title_description)
      // Taps on the description area go to SwitchClickListener, which is given the switch.
      layout.findViewById<View>(R.id.switch_compat_with_title_description_container).setOnClickListener(SwitchClickListener(switchCompat))

      switchCompatTitle.text = title
      switchCompatDescription.text = description

      // -1 is the same int as Color.WHITE, so the default keeps the text colors from the inflated
      // layout.
      if (textColor != Color.WHITE) {
        switchCompatTitle.setTextColor(textColor)
        switchCompatDescription.setTextColor(textColor)
      }

      // Empty on and off labels keep the switch free of text.
      switchCompat.textOn = ""
      switchCompat.textOff = ""
      switchCompat.setOnCheckedChangeListener(listener)
      // An id of 0 keeps the id from the layout.
      if (id != 0)
        switchCompat.id = id

      val lp = createLayoutParams(maxContainerWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0, bottomMargin, 0, 0)
      layout.layoutParams = lp

      container.addView(layout)

    }

    // Sized like addButton at 280dp by 52dp, but with the borderless style attribute, accent text
    // and no margins.
    fun addBorderlessButton(viewBuilder: ViewBuilder, textId: Int, listener: View.OnClickListener, id: Int, type: Int) {
      val maxButtonWidth = DensityUtils.dpToPx(280)
      val minButtonHeight = DensityUtils.dpToPx(52)
      val textSize = viewBuilder.resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat()

      viewBuilder.container.addView(
        viewBuilder.createButton(
          textId,
          R.attr.borderlessButtonStyle,
          textSize,
          viewBuilder.accentColor,
          0,
          0,
          maxButtonWidth,
          minButtonHeight,
          id,
          listener
        )
      )

    }

    fun addButton(
      viewBuilder: ViewBuilder,
      textId: Int,
      topMargin: Int,
      bottomMargin: Int = 0,
      listener: View.OnClickListener,
      id: Int
    ) {
      val maxButtonWidth = DensityUtils.dpToPx(280)
      val minButtonHeight = DensityUtils.dpToPx(52)
      val textSize = viewBuilder.resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat()

      viewBuilder.container.addView(
          viewBuilder.createButton(
            textId,
            R.attr.materialButtonStyle,
            textSize,
            viewBuilder.textColor,
            topMargin,
            bottomMargin,
            maxButtonWidth,
            minButtonHeight,
            id,
            listener
          )
      )
    }

    // -1, the same int as Color.WHITE, means no tint; any other value is applied as a color filter
    // over the image.
    fun addIcon(viewBuilder: ViewBuilder, res: Int, bottomMargin: Int = 0, color: Int = -1) {
      val view = AppCompatImageView(viewBuilder.context)
      view.setImageResource(res)
      view.layoutParams = createLayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        0,
        bottomMargin,
        0,
        0
      )
      if (color != -1) {
        view.setColorFilter(color)
      }
      viewBuilder.container.addView(view)
    }


    // Margins are absolute left and right, not start and end, and every view gets
    // CENTER_HORIZONTAL inside the vertical column.
    fun createLayoutParams(
      width: Int,
      height: Int,
      topMargin: Int,
      bottomMargin: Int,
      leftMargin: Int,
      rightMargin: Int
    ): LinearLayout.LayoutParams {
      return LinearLayout.LayoutParams(width, height).also { layoutParams ->
        layoutParams.topMargin = topMargin
        layoutParams.bottomMargin = bottomMargin
        layoutParams.leftMargin = leftMargin
        layoutParams.rightMargin = rightMargin
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
      }
    }
  }

  /**
   * style is a default-style attribute such as materialButtonStyle, and width and height are fixed
   * layout sizes. textSize is taken in pixels because callers pass dimension pixel sizes.
   */
  private fun createButton(
    text: Int,
    style: Int,
    textSize: Float,
    @ColorInt textColor: Int,
    topMargin: Int,
    bottomMargin: Int,
    maxButtonWidth: Int,
    minButtonHeight: Int,
    buttonId: Int,
    listener: View.OnClickListener
  ): MaterialButton {
    val layoutParams = createLayoutParams(
      maxButtonWidth,
      minButtonHeight,
      topMargin,
      bottomMargin,
      0,
      0
    )
    return MaterialButton(context, null, style).also { materialButton ->
      materialButton.id = buttonId
      materialButton.setTextColor(textColor)
      materialButton.setText(text)
      materialButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
      materialButton.layoutParams = layoutParams
      materialButton.setOnClickListener(listener)
    }
  }

  private fun createTextView(
    text: Any,
    textSize: Float,
    typeface: Typeface,
    @ColorInt textColor: Int,
    gravity: Int,
    topMargin: Int,
    bottomMargin: Int,
    leftMargin: Int,
    rightMargin: Int,
    maxWidth: Int,
    width: Int,
    height: Int,
    id: Int
  ): AppCompatTextView {

    val layoutParams = createLayoutParams(width, height, topMargin, bottomMargin, leftMargin, rightMargin)

    return AppCompatTextView(context).apply {
      this.id = id
      setTextColor(textColor)
      // An Int is treated as a string resource id and a String as literal text; any other type
      // leaves the text unset.
      when (text) {
        is Int -> setText(text)
        is String -> setText(text)
      }
      setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
      setTypeface(typeface)
      this.gravity = gravity
      // Only exactly LEFT or START aligns to the view start. Anything else is centered, including
      // RIGHT, END or a combined value such as LEFT together with TOP.
      textAlignment = when(gravity) {
        Gravity.LEFT, Gravity.START -> View.TEXT_ALIGNMENT_VIEW_START
        else -> View.TEXT_ALIGNMENT_CENTER
      }
      this.layoutParams = layoutParams

      // Zero or less leaves the TextView's own max width in place.
      if (maxWidth > 0) {
        this.maxWidth = maxWidth
      }

      // The shadow has a 4dp blur radius, sits 2dp lower than the text, and is black at alpha 51,
      // about 20% opacity.
      if (withShadow) {
        setShadowLayer(DensityUtils.dpToPx(4).toFloat(), 0f, DensityUtils.dpToPx(2).toFloat(), Color.argb(51, 0, 0, 0))
      }
    }
  }
}
