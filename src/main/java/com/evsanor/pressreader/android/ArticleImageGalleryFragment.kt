package com.evsanor.pressreader.android

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import app.collections.ui.FragmentActionClickListener
import app.gallery.CloseButtonClick
import app.gallery.DelayedTask
import app.gallery.GalleryAutoAdvance
import app.gallery.GalleryLayoutListener
import app.gallery.GalleryResumeClick
import binding.GalleryPagerAdapterHolder
import com.bumptech.glide.Glide
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.view.TouchImageView

/**
 * An article's image gallery: one zoomable image per page, shown as a slideshow that pages on by
 * itself 3 s after the current image has loaded, until the last image. Tapping an image pauses
 * the slideshow; the resume button starts it again. The images' addresses and the issue the
 * article belongs to come from the arguments ([ARG_IMAGES], [ARG_ISSUE_DATE], [ARG_ISSUE_SLUG],
 * [ARG_ISSUE_PAGE]).
 */
class ArticleImageGalleryFragment : BaseFragment() {

    private var holder: GalleryPagerAdapterHolder? = null

    /** The addresses of the images, one page each. */
    @JvmField
    val imagesLiveData = MutableLiveData<ArrayList<String>>()

    /** The pager's width once it is laid out; the images are loaded at this width. */
    @JvmField
    var galleryWidth = 0

    @JvmField
    var imageCount = 0

    var issueDate = ""
    var issueSlug = ""
    var issuePage = ""

    private var paused = false

    val autoAdvanceHandler = Handler(Looper.getMainLooper())

    /** Pages on once; posted when the current image is ready. */
    val autoAdvanceRunnable: Runnable = GalleryAutoAdvance(this)

    /** Waits for the current image to load, then schedules the next page. */
    val checkReadyRunnable: Runnable = DelayedTask(this, 0)

    /** The views of the screen, or null outside the view's lifetime. */
    fun getHolder(): GalleryPagerAdapterHolder? = holder

    fun requireBinding(): GalleryPagerAdapterHolder =
        checkNotNull(holder) { "The gallery's views are read without a view" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: Bundle()
        imagesLiveData.value = args.getStringArrayList(ARG_IMAGES) ?: ArrayList()
        issueDate = args.getString(ARG_ISSUE_DATE).orEmpty()
        issueSlug = args.getString(ARG_ISSUE_SLUG).orEmpty()
        issuePage = args.getString(ARG_ISSUE_PAGE).orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = GalleryPagerAdapterHolder.inflate(inflater, container, false)
        holder = binding
        // The adapter is set once the pager's width is known.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(GalleryLayoutListener(binding, this))
        binding.closeButton.setOnClickListener(CloseButtonClick(this))
        binding.resumeButton.setOnClickListener(GalleryResumeClick(this, binding.resumeButton))
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (!paused) {
            autoAdvanceHandler.post(checkReadyRunnable)
        }
    }

    override fun onPause() {
        super.onPause()
        stopSlideshow()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopSlideshow()
        holder = null
    }

    /** Moves the pager [count] pages on (back when negative). */
    fun scrollPages(count: Int) {
        val pager = holder?.pager ?: return
        pager.setCurrentItem(pager.currentItem + count, true)
    }

    /** Action 1 pauses the slideshow and shows the resume button; other actions do nothing. */
    fun performAction(action: Int) {
        if (action == 1) {
            paused = true
            stopSlideshow()
            holder?.resumeButton?.visibility = View.VISIBLE
        }
    }

    /** Ends the pause; the caller posts the readiness check that starts advancing again. */
    fun resumeSlideshow() {
        paused = false
        holder?.resumeButton?.visibility = View.GONE
    }

    private fun stopSlideshow() {
        autoAdvanceHandler.removeCallbacks(autoAdvanceRunnable)
        autoAdvanceHandler.removeCallbacks(checkReadyRunnable)
    }

    /** One page per image address; [currentView] is the page being shown. */
    inner class ImagePagerAdapter(private val images: ArrayList<*>) : PagerAdapter() {

        var currentView: View? = null
            private set

        override fun getCount(): Int = images.size

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = TouchImageView(container.context)
            // The id the readiness check looks the image up by.
            image.id = com.facebook.login.R.id.image
            image.setOnClickListener(FragmentActionClickListener(this@ArticleImageGalleryFragment, 1))
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val request = Glide.with(image).load(images[position].toString())
            (if (galleryWidth > 0) request.override(galleryWidth) else request).into(image)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
            if (currentView === item) {
                currentView = null
            }
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
            super.setPrimaryItem(container, position, item)
            currentView = item as View
        }
    }

    companion object {
        const val ARG_IMAGES = "images"
        const val ARG_ISSUE_DATE = "issue_date"
        const val ARG_ISSUE_SLUG = "issue_slug"
        const val ARG_ISSUE_PAGE = "issue_page"
    }
}
