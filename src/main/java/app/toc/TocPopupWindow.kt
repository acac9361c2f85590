/*
 * Shows an issue's table of contents as a popup: a section list under a masthead that carries the
 * issue date and either a masthead image or the title. The constructor inflates and sizes the
 * window and installs the adapter. bindIssue must be called after it, and fills the views through
 * three RxJava Singles observed on the main thread. Their observers share one CompositeDisposable
 * that dismiss clears, and a section click reaches the OnSectionSelectedListener through
 * SectionSelector.
 */
package app.toc

import display.DensityUtils
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.layout2.Page
import app.layout2.SectionRange
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleFromCallable
import issues.IssueModel
import app.library.MyLibraryItem as LibraryItem
import decoration.DividerDecoration
import decoration.SeparatorMargins
import app.di3.AppContext
import app.network.ConnectivityUtils
import tocdata.ArticleList
import androidx.appcompat.view.ContextThemeWrapper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min
import com.evsanor.bp.android.R

class TocPopupWindow(context: ContextThemeWrapper, val listener: OnSectionSelectedListener) : PopupWindow(context) {

    val disposables = CompositeDisposable()

    init {
        val item = LayoutInflater.from(context).inflate(R.layout.toc_popup, null)
        contentView = item
        val screenSize = DensityUtils.getScreenSize(context)
        // On tablets the window is 400dp wide, capped at the screen width by cal, and likewise
        // 600dp high below; otherwise it fills the parent.
        width = if (DensityUtils.isTablet()) { cal(400, screenSize.x) } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }

        height = if (DensityUtils.isTablet()) { cal(600, screenSize.y) } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }

        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        item.findViewById<View>(R.id.close).setOnClickListener {
            dismiss()
        }

        item.findViewById<RecyclerView>(R.id.recycler).let { view ->
            val mastHead = item.findViewById<View>(R.id.mast_head_container)
            view.addOnScrollListener(MastHeadScrollListener(mastHead))

            // SectionSelector forwards section clicks to listener, then dismisses this popup.
            view.adapter = SectionAdapter(SectionSelector(this))

            if(AppContext.getInstance().getSettings().isNewDesign()) {
                view.addItemDecoration(DividerDecoration(context, R.color.colorOnSurface,
                        R.dimen.default_divider_width,
                        SeparatorMargins(0, 0, 15),
                        DividerDecoration.Orientation.VERTICAL)
                )
            }
        }
    }

    fun bindIssue(model: IssueModel) {
        // Replaces the adapter's sections wholesale, hence the full notifyDataSetChanged; the cast
        // needs the adapter set in init.
        val sectionsObserver = ConsumerSingleObserver<Any>(FirstConsumer {
            val recyclerView : RecyclerView = contentView.findViewById(R.id.recycler)
            val adapter = recyclerView.adapter as SectionAdapter
            @Suppress("UNCHECKED_CAST")
            adapter.sections = it as List<SectionRange>
            adapter.notifyDataSetChanged()
        }, Functions.ON_ERROR_MISSING)
        // ArticleList(model) builds the sections on the computation scheduler, off the main
        // thread.
        SingleFromCallable(ArticleList(model)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(sectionsObserver)
        disposables.add(sectionsObserver)

        // model.item must be a LibraryItem, or this cast throws after the sections request has
        // already started.
        val issue = model.item as LibraryItem
        val dateObserver = ConsumerSingleObserver<Any>(DateConsumer {
            val date = it as Date
            // The ?. skips layouts lacking the date view; the pattern comes from date_format_1 in
            // the default locale.
            contentView.findViewById<TextView>(R.id.mast_head_date)?.apply {
                text = SimpleDateFormat(contentView.context.getString(R.string.date_format_1), Locale.getDefault()).format(date)
            }
        }, Functions.ON_ERROR_MISSING)
        // Single.just reads getIssueDate immediately on the calling thread; only the view update
        // moves to the main thread.
        Single.just(issue.getIssueDate()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(dateObserver)
        disposables.add(dateObserver)

        val logoObserver = ConsumerSingleObserver<Any>(
                LogoConsumer({
                    it as LibraryItem
                    val logo = contentView.findViewById<ImageView>(R.id.mast_head_logo)
                    val text = contentView.findViewById<TextView>(R.id.mast_head_text)
                    val connected = ConnectivityUtils.isConnected(contentView.context)
                    // When online with a white masthead file, that image is shown; when offline
                    // with a colour file, that one is. Anything else, such as online with only a
                    // colour file, shows the title.
                    if (it.getWhiteMastheadDir().exists() && connected) {
                        val bitmap = BitmapFactory.decodeFile(it.getWhiteMastheadDir().absolutePath)
                        logo.setImageBitmap(bitmap)
                        logo.visibility = View.VISIBLE
                        text.visibility = View.GONE
                    } else {
                        if (it.getColorMastheadDir().exists() && !connected) {
                            val bitmap = BitmapFactory.decodeFile(it.getColorMastheadDir().absolutePath)
                            logo.setImageBitmap(bitmap)
                            logo.visibility = View.VISIBLE
                            text.visibility = View.GONE
                        } else {
                            text.text = it.title
                            text.visibility = View.VISIBLE
                            logo.visibility = View.GONE
                        }
                    }
                }), Functions.ON_ERROR_MISSING
        )
        Single.just(issue).observeOn(AndroidSchedulers.mainThread()).subscribe(logoObserver)
        disposables.add(logoObserver)

    }

    override fun dismiss() {
        super.dismiss()
        // clear, unlike dispose, keeps the composite usable for a later bindIssue.
        disposables.clear()
    }

    override fun showAsDropDown(anchor: View) {
        // The anchor only supplies the window: the popup sits at its top end, 8dp in from the
        // edge, and 96dp down on tablets.
        showAtLocation(anchor, Gravity.TOP or Gravity.END, DensityUtils.dpToPx(8),
                if (DensityUtils.isTablet()) { DensityUtils.dpToPx(96) } else {
                    0
                })
    }

    /**
     * If dpToPx(400) gave 800 on a screen 720 pixels wide, this returns 720.
     */
    private fun cal(base: Int, screen: Int): Int {
        var size = DensityUtils.dpToPx(base)
        if (size > screen) {
            size = screen
        }
        return size
    }

    class MastHeadScrollListener(val logoView: View) : RecyclerView.OnScrollListener() {

        var scrollOffset: Int = 0
        /**
         * Set once from the container's top margin minus 8dp; the container needs margin layout
         * params.
         */
        val maxOffset = (logoView.layoutParams as ViewGroup.MarginLayoutParams).topMargin - DensityUtils.dpToPx(8)

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // scrollOffset totals every dy. With maxOffset 100 and 50 scrolled, ratio is 0.5, so
            // the container moves up 50 and scales to 0.9. Past 100 it stays 100 up at 0.8.
            scrollOffset += dy
            val offset = min(scrollOffset, maxOffset)

            val ratio = offset / maxOffset.toFloat()
            logoView.translationY = -(maxOffset * ratio)
            logoView.scaleY = 1 - ratio / 5
            logoView.scaleX = logoView.scaleY
        }
    }

    /**
     * Gets the Page from the chosen SectionRange's section.
     */
    interface OnSectionSelectedListener {
        fun onSectionSelected(page: Page)
    }
}
