/*
 * Turns each book-details resource into visible state on the fragment's views. Loading and error
 * show the status view and hide the scroll view. Success fills the toolbar, cover, sponsor strip,
 * subtitle, series, author and genre chips, the details row, the description and the list of more
 * books, then swaps the status view for the content. Chips are views added straight into the
 * constraint container and grouped by Flow helpers through their referenced ids. Every success
 * render first removes the chips the previous one left behind, so the renderer can run again on
 * the same fragment.
 */
package app.books

import android.text.Html
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.Resource
import bookmodel.BookContentAvailability
import app.details.BookDetailsAdapter
import app.images.ImageSize
import decoration.DividerDecoration
import decoration.HeaderExclusionDecoration
import decoration.SeparatorMargins
import app.search2.BookDetailsScrollListener
import strings.isNotNullOrBlank
import app.text.removeFirst
import app.ui.logo.LogoWatermarkDrawable
import app.ui2.hide
import app.ui2.show
import display.DensityUtils
import com.bumptech.glide.Glide
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.books.BookAuthorTextView
import com.evsanor.pressreader.android.books.BookCategoryTextView
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.books.BookDetailsListener
import com.evsanor.pressreader.android.books.BookSeriesTextView
import com.evsanor.pressreader.android.books.BooksListAdapter
import com.evsanor.pressreader.android.core.dalravan.presentation.DalraVanBannerView
import ui.ImageSizes

/**
 * Make things visible based on data we provided.
 */
internal class BookDetailsStateRenderer(
    private val fragment: BookDetailsFragment,
) : (Resource<BookDetailsViewModel.BookDetailsState>) -> Unit {

    /**
     * The branch is picked by the resource subtype, and Empty changes nothing.
     */
    override fun invoke(resource: Resource<BookDetailsViewModel.BookDetailsState>) {
        when (resource) {
            is Resource.LoadingResource -> {
                fragment.loadingStatusView?.apply {
                    // Show the loading state without a message.
                    showLoading(null)
                    show()
                }
                fragment.scrollView?.hide()
            }
            is Resource.SuccessResource -> {
                // Everything in this branch except the sponsor, the buttons and the banner comes
                // from this one book object.
                val book = resource.data.book

                // Remove the chips added by a previous render so they aren't duplicated.
                fragment.seriesFlow?.apply {
                    // The referenced ids are the generated ids of chips added by an earlier
                    // render. Each is looked up in the constraint container and removed from it.
                    // If the container is null, nothing is removed.
                    this.referencedIds?.forEach {
                        fragment.constraintContainer?.apply {
                            removeView(
                                findViewById(it)
                            )
                        }
                    }
                }
                fragment.authorsFlow?.apply {
                    this.referencedIds?.forEach {
                        fragment.constraintContainer?.apply {
                            removeView(
                                findViewById(it)
                            )
                        }
                    }
                }
                fragment.genresFlow?.apply {
                    this.referencedIds?.forEach {
                        fragment.constraintContainer?.apply {
                            removeView(
                                findViewById(it)
                            )
                        }
                    }
                }

                // ACTION BAR STUFF
                fragment.toolbarTitle?.setText(book.title)
                // The toolbar subtitle is the author name, not the book subtitle.
                fragment.toolbarSubtitle?.setText(book.authorName)
                // This sets a new scroll listener on every success render, replacing the one set
                // before.
                fragment.scrollView?.setOnScrollChangeListener(BookDetailsScrollListener(fragment))

                // BOOK COVER STUFF
                val url =
                    book.previewUrl?.let { url ->
                        "$url?width=${
                            ImageSizes.nearestHeightStep(
                                fragment.resources.getDimensionPixelOffset(R.dimen.book_details_thumbnail_width)
                            )
                        }"
                    }
                // url is null only when the book has no preview URL. A built URL has the width
                // query and so is never empty. For example, previewUrl "u" with a nearest step of
                // N becomes "u?width=N".
                if (url.isNullOrEmpty()) {
                    // Without a cover image, the placeholder shows the title and author as text
                    // over it.
                    fragment.thumbnail?.setImageResource(R.drawable.books_placeholder)
                    fragment.thumbnail?.scaleType = ImageView.ScaleType.CENTER_CROP
                    fragment.thumbnailTitle?.setText(book.title)
                    fragment.thumbnailAuthor?.setText(book.authorName)
                } else {
                    // The same drawable serves as both the loading placeholder and the error
                    // image.
                    val placeholder = LogoWatermarkDrawable()
                    fragment.thumbnail?.also {
                        // The image is sized to the thumbnail's layout params (0 when they are
                        // missing) and then given 4dp rounded corners, in that order.
                        Glide.with(
                            fragment.requireActivity()
                        ).load(url)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(
                                ImageSize(
                                    fragment.thumbnail?.layoutParams?.width ?: 0,
                                    fragment.thumbnail?.layoutParams?.height ?: 0
                                ),
                                com.bumptech.glide.load.resource.bitmap.RoundedCorners(DensityUtils.dpToPx(4))
                            )
                            .into(it)
                    }
                }

                // SPONSORS STUFF
                val sponsor =
                    when (val contentAvailability = resource.data.contentAvailability) {
                        is BookContentAvailability.Purchase -> contentAvailability.offer.sponsor
                        is BookContentAvailability.Subscription -> contentAvailability.offer.sponsor
                        else -> null
                    }
                // A sponsor can only come from a Purchase or Subscription availability; any other
                // availability means no sponsor.
                if (sponsor != null) {
                    fragment.miroVikLogo?.also {
                        val sponsorName = sponsor.name
                        val broughtBy = it.context.getString(R.string.brought_to_you_by)
                        it.binding.broughtByText.text = broughtBy
                        it.binding.sponsorText.text = sponsorName
                        it.show()
                    }
                } else {
                    // Hiding here clears a sponsor strip shown by an earlier render.
                    fragment.miroVikLogo?.hide()
                }

                // BOOK DETAILS STUFF
                fragment.bookTitle?.setText(book.title)
                // The subtitle view is only shown here when the subtitle is not blank.
                if (book.subtitle.isNotNullOrBlank()) {
                    fragment.bookSubtitle?.setText(book.subtitle)
                    fragment.bookSubtitle?.show()
                }
                // series tags
                val seriesIds = mutableSetOf<Int>()
                book.series?.forEach {
                    val fullSeriesName = it.seriesName
                    val seriesNumber = it.number
                    // A series chip needs both a name and a non-empty number. For example, name
                    // "S" with number "2" is formatted through books_details_series_format, while
                    // a null or empty number skips that series.
                    if (seriesNumber != null && fullSeriesName != null && seriesNumber.isNotEmpty()) {
                        val series = fragment.getString(
                            R.string.books_details_series_format, fullSeriesName, seriesNumber
                        )
                        val seriesId = it.id
                        val bookSeries = BookSeriesTextView(fragment.requireContext()).apply {
                            // A generated id lets the next render find and remove this chip
                            // through the flow's referenced ids.
                            id = ViewCompat.generateViewId()
                            text = series
                            setOnClickListener(SeriesClickListener(series, seriesId, fragment))
                        }
                        // mutableSetOf keeps insertion order, so the chips keep the order of
                        // book.series.
                        seriesIds.add(bookSeries.id)
                        fragment.constraintContainer?.apply { addView(bookSeries) }
                    }
                }
                // The referenced ids are replaced only when at least one chip was made.
                if (seriesIds.isNotEmpty())
                    fragment.seriesFlow?.setReferencedIds(seriesIds.toIntArray())

                // author tags
                val authorIds = mutableSetOf<Int>()
                book.authors?.forEach {
                    // An author becomes a chip only if it is visible and has a non-blank name.
                    if (it.isVisible && it.name.isNotNullOrBlank()) {
                        val bookAuthor = BookAuthorTextView(fragment.requireContext()).apply {
                            id = ViewCompat.generateViewId()
                            this.text = it.name
                            setOnClickListener(AuthorClickListener(it, fragment))
                        }
                        authorIds.add(bookAuthor.id)
                        fragment.constraintContainer?.apply { addView(bookAuthor) }
                    }
                }
                if (authorIds.isNotEmpty())
                    fragment.authorsFlow?.setReferencedIds(authorIds.toIntArray())

                // genre tags
                val categoryIds = mutableSetOf<Int>()
                book.categories?.forEach { bookCategory ->
                    if (bookCategory.name != null) {
                        val bookCategoryView =
                            BookCategoryTextView(fragment.requireContext()).apply {
                                id = ViewCompat.generateViewId()
                                text = bookCategory.name
                                setOnClickListener(CategoryClickListener(bookCategory, fragment))
                            }
                        categoryIds.add(bookCategoryView.id)
                        fragment.constraintContainer?.apply { addView(bookCategoryView) }
                    }
                }
                if (categoryIds.isNotEmpty())
                    fragment.genresFlow?.setReferencedIds(categoryIds.toIntArray())

                // details recycler view
                fragment.detailsRecyclerView?.apply {
                    // A new horizontal layout manager is set on every render.
                    layoutManager = LinearLayoutManager(
                        context, RecyclerView.HORIZONTAL, false
                    )
                    // A later render (a reload) keeps the divider added by the first one.
                    if (itemDecorationCount == 0) addItemDecoration(
                        DividerDecoration(
                            context = this.context,
                            colorId = R.color.colorDivider,
                            sizeResId = R.dimen.book_details_separator_size,
                            marginsConfig = SeparatorMargins(
                                marginTop = R.dimen.book_details_separator_margin_top,
                                marginBottom = R.dimen.book_details_separator_margin_bottom,
                                startMarginsCount = 5
                            ),
                            orientation = DividerDecoration.Orientation.HORIZONTAL,
                        )
                    )
                    // Details follow a fixed order, and missing fields are skipped. For example, a
                    // book with only a page count of 320 and an ISBN gives [Pages(320), Isbn].
                    val items = mutableListOf<BookDetailsAdapter.DetailItem>()
                    // The page count is converted to Int before it is wrapped.
                    book.pageCount?.toInt()?.let { items.add(BookDetailsAdapter.DetailItem.Pages(it)) }
                    book.publicationDate?.let { items.add(BookDetailsAdapter.DetailItem.PublicationDate(it)) }
                    book.language?.let { items.add(BookDetailsAdapter.DetailItem.Language(it)) }
                    book.publisher?.name?.let { items.add(BookDetailsAdapter.DetailItem.Publisher(it)) }
                    book.isbn?.let { items.add(BookDetailsAdapter.DetailItem.Isbn(it)) }
                    book.translator?.name?.let { items.add(BookDetailsAdapter.DetailItem.Translator(it)) }
                    // A new adapter is built from this render's items, replacing any earlier one.
                    adapter = BookDetailsAdapter(items)
                }

                // description text stuff
                fragment.descriptionText?.also {
                    // A null description becomes empty text. Otherwise one opening and one closing
                    // paragraph tag are removed before the HTML is parsed in compact mode.
                    it.text = Html.fromHtml(
                        book.description?.removeFirst("<p>")?.removeFirst("</p>") ?: "",
                        Html.FROM_HTML_MODE_COMPACT
                    )
                    // The listener compares the laid-out text with the full text. When they
                    // differ, it shows the expansion view and removes itself. Each render
                    // registers a new one.
                    it.viewTreeObserver.addOnGlobalLayoutListener(
                        TextLayoutListener(
                            it,
                            fragment
                        )
                    )
                }
                fragment.expansionTextView?.setOnClickListener(DetailsClickHandler(0, fragment))
                // The buttons depend on both the book and its content availability.
                fragment.updateButtons(book, resource.data.contentAvailability)

                // MORE PUBLICATIONS STUFF
                val bookListener = BookDetailsListener(fragment)
                fragment.moreBooksRecyclerView?.also {
                    it.layoutManager = LinearLayoutManager(
                        it.context, RecyclerView.VERTICAL, false
                    )
                    val margin =
                        fragment.resources.getDimensionPixelOffset(R.dimen.publications_section_spacing)
                    // As with the details divider, the spacing decoration is added only once.
                    if (it.itemDecorationCount == 0) it.addItemDecoration(
                        HeaderExclusionDecoration(margin)
                    )
                    it.adapter = BooksListAdapter(bookListener)
                }

                // BRANDING STUFF
                fragment.dalraVanBanner?.let { banner ->
                    resource.data.dalraVanConfigurationItem?.also {
                        // The banner is bound and shown only when both the view and the
                        // configuration item exist.
                        DalraVanBannerView.bind(banner, it)
                        banner.show()
                    }
                }

                // The content is revealed only after every view above has been filled.
                fragment.loadingStatusView?.hide()
                fragment.scrollView?.show()
            }
            is Resource.ErrorResource -> {
                fragment.loadingStatusView?.apply {
                    // The status view shows the resource's error message.
                    showError(resource.message, true)
                }
                // The content stays hidden while the error is shown.
                fragment.scrollView?.hide()
            }
            // Nothing loaded yet: the views stay as they are.
            is Resource.Empty -> {}
        }
    }

}
