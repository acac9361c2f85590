/*
 * Shows a badge for translation progress. While loading it shows a spinner and "translating" text;
 * a true success shows "translated"; false, or any other resource, hides the whole badge. Only in
 * AUTO_TRANSLATION mode is the image made visible, and only on success; in DEFAULT mode it stays
 * hidden. Click listeners go to the inner container.
 */
package com.evsanor.pressreader.android.reading.nativeflow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.account.Resource
import com.evsanor.bp.android.R

class TranslationBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ConstraintLayout(context, attrs) {

    private val badgeContainer: View
    private val textView: AppCompatTextView
    private val imageView: ImageView
    private val progressBar: ProgressBar
    var mode: TranslationMode = TranslationMode.DEFAULT

    init {
        // Inflated with attachToRoot true, so the lookups below search this view's own children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_translation_badge, this, true)
        badgeContainer = view.findViewById(R.id.badge_container)
        textView = view.findViewById(R.id.text_view)
        imageView = view.findViewById<ImageView>(R.id.image_view).apply {
            visibility = View.GONE
        }
        progressBar = view.findViewById<ProgressBar>(R.id.progress_bar).apply {
            visibility = View.GONE
        }
        imageView.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    fun showTranslationState(resource: Resource<Boolean>) {
        when {
            resource is Resource.LoadingResource -> {
                // In DEFAULT mode the image is left untouched here.
                if (mode == TranslationMode.AUTO_TRANSLATION) imageView.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                textView.text = context.getString(R.string.translation_badge_translating)
                this.visibility = View.VISIBLE
            }
            resource is Resource.SuccessResource -> {
                // True means the text is translated; false hides the badge and leaves the child
                // views in their previous state.
                when (resource.data) {
                    true -> {
                        if (mode == TranslationMode.AUTO_TRANSLATION) imageView.visibility = View.VISIBLE
                        progressBar.visibility = View.GONE
                        textView.text = context.getString(R.string.translation_badge_translated)
                        this.visibility = View.VISIBLE
                    }
                    false -> {
                        this.visibility = View.GONE
                    }
                }
            }
            else -> {
                // Any other resource, such as an error, hides the whole badge.
                this.visibility = View.GONE
            }
        }
    }

    override fun setOnClickListener(onClickListener: OnClickListener?) {
        // Clicks are registered on the inner container instead of this layout itself.
        badgeContainer.setOnClickListener(onClickListener)
    }

    enum class TranslationMode { AUTO_TRANSLATION, DEFAULT }
}
