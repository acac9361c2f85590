/*
 * Builds a horizontal search bar of back icon, query field, clear button and spinner, and sends
 * each text change to the single listener and then to the added text listeners. updateState
 * recomputes the back and clear visibility on every text change and on every back icon setting.
 * updateFocusState also tells the focus listeners. The single listener is the submit target only
 * when it is a SearchListener, so submit tells no one for a plain TextListener.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.ui.SearchClearAndResetListener
import app.ui.SearchFocusListener
import app.ui.SearchKeyListener

/**
 * The publications search box: an optional back icon, the query field and a clear button. Every
 * change of the text goes to the listeners; Enter submits.
 */
class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface TextListener {
        fun onTextChanged(text: String)

        /** The text was cleared. */
        fun onClear() {}
    }

    interface SearchListener : TextListener {
        fun onSubmit()
    }

    val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Single line with the search IME action, so the keyboard offers a search key instead of a new
     * line; key presses go to SearchKeyListener, set in init.
     */
    val searchEditText = EditText(context).apply {
        isSingleLine = true
        imeOptions = EditorInfo.IME_ACTION_SEARCH
    }
    private val backIcon = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_revert)
        visibility = GONE
    }
    private val clearButton = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        visibility = GONE
    }
    /** Spins while a search runs (setInProgress). */
    private val progress = ProgressBar(context).apply {
        isIndeterminate = true
        visibility = GONE
    }
    /**
     * Added listeners are told of every change after listener. A listener added twice is told
     * twice, and the class has no way to remove one.
     */
    private val textListeners = ArrayList<TextListener>()
    private val focusListeners = ArrayList<OnFocusChangeListener>()
    /**
     * showBackIcon shows the back icon only while the field has focus; forceShowBackIcon shows it
     * whatever the focus (see updateState).
     */
    private var showBackIcon = false
    private var forceShowBackIcon = false
    private var backListener: OnClickListener? = null
    private var dismissListener: (() -> Unit)? = null

    /**
     * The setter is renamed for the JVM so it does not clash with the explicit setListener below,
     * which has the same signature.
     */
    var listener: TextListener? = null
        @JvmName("assignListener") set

    /** The listener that is also told when the query is submitted. */
    val searchListener: SearchListener?
        get() = listener as? SearchListener

    var cancelButtonClickListener: (() -> Unit)? = null
    var clearListener: (() -> Unit)? = null

    /**
     * The setter is renamed to assignText so it does not clash with setText, which also moves the
     * cursor.
     */
    var text: String?
        get() = searchEditText.text?.toString()
        @JvmName("assignText") set(value) {
            searchEditText.setText(value)
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(backIcon)
        addView(searchEditText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(clearButton)
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // updateState runs first, so the clear button matches the new text before any listener
            // reacts. Example: deleting the last character gives "", so listener and the text
            // listeners get onTextChanged(""), then clearListener runs, then listener.onClear.
            // setText("") takes the same path.
            override fun afterTextChanged(s: Editable?) {
                val value = s?.toString().orEmpty()
                updateState()
                listener?.onTextChanged(value)
                textListeners.forEach { it.onTextChanged(value) }
                if (value.isEmpty()) clearListener?.invoke()
                if (value.isEmpty()) listener?.onClear()
            }
        })
        searchEditText.setOnKeyListener(SearchKeyListener(this))
        searchEditText.onFocusChangeListener = SearchFocusListener(this)
        // The reset listener runs before cancelButtonClickListener, so the cancel callback sees
        // whatever state the reset leaves.
        clearButton.setOnClickListener {
            SearchClearAndResetListener(this).onClick(it)
            cancelButtonClickListener?.invoke()
        }
        backIcon.setOnClickListener {
            hideKeyboard()
            backListener?.onClick(it)
            dismissListener?.invoke()
        }
    }

    fun setListener(listener: TextListener?) {
        this.listener = listener
    }

    fun addTextListener(listener: TextListener) {
        textListeners.add(listener)
    }

    fun addFocusListener(listener: OnFocusChangeListener) {
        focusListeners.add(listener)
    }

    /**
     * Moves the cursor to the end of the new text, so typing continues after it; the text watcher
     * fires just as it does for typing.
     */
    fun setText(value: String?) {
        text = value
        searchEditText.setSelection(searchEditText.length())
    }

    fun setHint(resId: Int) {
        searchEditText.setHint(resId)
    }

    fun setHint(hint: CharSequence?) {
        searchEditText.hint = hint
    }

    fun setShowBackIcon(show: Boolean) {
        showBackIcon = show
        updateState()
    }

    fun setForceShowBackIcon(force: Boolean) {
        forceShowBackIcon = force
        updateState()
    }

    fun setBackListener(listener: OnClickListener?) {
        backListener = listener
    }

    /** Runs the search for the current text, as the keyboard's search key does. */
    fun submit() {
        hideKeyboard()
        searchListener?.onSubmit()
    }

    /** Shows the spinner while a search runs and hides it when the search is done. */
    fun setInProgress(inProgress: Boolean) {
        progress.visibility = if (inProgress) VISIBLE else GONE
    }

    fun setDismissListener(listener: (() -> Unit)?) {
        dismissListener = listener
    }

    /** Shows the back icon while searching (or always when forced) and clear while there is text. */
    fun updateState() {
        // Example: with showBackIcon true and the field unfocused, the icon is hidden;
        // forceShowBackIcon shows it regardless of focus. The clear button shows once the field
        // holds any character.
        backIcon.visibility = if (forceShowBackIcon || (showBackIcon && searchEditText.hasFocus())) VISIBLE else GONE
        clearButton.visibility = if (searchEditText.text.isNullOrEmpty()) GONE else VISIBLE
    }

    fun updateFocusState() {
        updateState()
        // Each focus listener gets the edit text and its current focus; this is the only place in
        // the class where they are called.
        focusListeners.forEach { it.onFocusChange(searchEditText, searchEditText.hasFocus()) }
    }

    fun clearSearchFocus() {
        searchEditText.clearFocus()
        hideKeyboard()
    }

    fun showKeyboard() {
        // Focus comes first, since the input method shows for the focused view.
        searchEditText.requestFocus()
        inputMethodManager()?.showSoftInput(searchEditText, 0)
    }

    fun hideKeyboard() {
        inputMethodManager()?.hideSoftInputFromWindow(searchEditText.windowToken, 0)
    }

    /**
     * Null when the service is not an InputMethodManager; the keyboard calls then do nothing.
     */
    private fun inputMethodManager() =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
}
