/*
 * Builds the screen's views, connects the view model's collection and catalog streams to a result
 * handler and a title binder, and then starts the view model from the arguments. The view model
 * must exist before anything observes it, so it is created first in onCreateView. selectCollection
 * is the way out: it posts the result and then closes. The view references are set to null and
 * subscriptions is cleared when the view goes, so a later view can reuse the same disposable
 * container.
 */
package com.evsanor.pressreader.android.oem.collections.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.StringResolver
import app.collections.ui.CollectionItemViewHolder
import app.collections.ui.CollectionsResultHandler
import app.collections.ui.CollectionsTitleBinder
import app.collections.ui.FragmentActionClickListener
import app.collections.ui.FragmentRetryClickListener
import app.collections2.CollectionViewModel
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.LoadingStatusView
import io.reactivex.disposables.CompositeDisposable

/**
 * Lets the reader pick one of a profile's collections (NavigationController.openCollectionsDialog).
 * Arguments: COLLECTIONS_CID (the publication whose owner's collections are listed), COLLECTIONS
 * (collections already loaded, listed without a request) and COLLECTIONS_PROFILE_ID. The pick goes
 * back as the "collections" fragment result (COLLECTIONS_CID, SELECTED_COLLECTION,
 * SELECTED_COLLECTION_PROFILE_ID) and the screen closes.
 */
class CollectionsFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so calling getViewModel before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: CollectionViewModel

    /** What the screen's loads (the publication logo) run under while it lives. */
    val subscriptions = CompositeDisposable()

    /**
     * These three are set in onCreateView and become null again in onDestroyView, so they are null
     * whenever no view exists.
     */
    var recyclerView: RecyclerView? = null
    var loadingStatusView: LoadingStatusView? = null
    var titleContainer: View? = null

    fun getViewModel(): CollectionViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model is kept in this fragment's viewModelStore, so a re-created view gets the
        // same CollectionViewModel and Factory runs only the first time.
        viewModel = ViewModelProvider(viewModelStore, Factory(requireContext())).get(CollectionViewModel::class.java)
        val view = inflater.inflate(R.layout.fragment_collections, container, false)
        titleContainer = view.findViewById(R.id.collections_toolbar)
        recyclerView = view.findViewById<RecyclerView>(R.id.collections_list).also {
            it.layoutManager = LinearLayoutManager(it.context)
        }
        loadingStatusView = view.findViewById<LoadingStatusView>(R.id.collections_status).also {
            it.button.setOnClickListener(FragmentRetryClickListener(this, CollectionItemViewHolder.DEFAULT_VALUE))
        }
        view.findViewById<View>(R.id.collections_back)
            .setOnClickListener(FragmentActionClickListener(this, CollectionItemViewHolder.DEFAULT_VALUE))

        val resultHandler = CollectionsResultHandler(this)
        val titleBinder = CollectionsTitleBinder(this)
        // Both observers are tied to viewLifecycleOwner, so they stop with the view and a new view
        // adds its own without doubling the old ones.
        viewModel.collectionLiveData.observe(viewLifecycleOwner) { resultHandler(it) }
        viewModel.catalogLiveData.observe(viewLifecycleOwner) { titleBinder(it) }

        val args = arguments ?: Bundle()
        val collections = args.getParcelableArrayList<Collection>("COLLECTIONS")
        // When preloaded collections are present the title is the generic collections string,
        // otherwise it is null; a missing COLLECTIONS_CID is passed as an empty string.
        viewModel.initialize(
            args.getString("COLLECTIONS_CID") ?: "",
            if (collections != null) getString(R.string.collections) else null,
            collections
        )
        return view
    }

    /** Hands the picked collection back to the screen that opened this one, and closes. */
    fun selectCollection(collection: Collection, profileId: String?) {
        val args = arguments ?: Bundle()
        val result = Bundle().apply {
            putString("COLLECTIONS_CID", args.getString("COLLECTIONS_CID"))
            putParcelable("SELECTED_COLLECTION", collection)
            // A non-empty profileId from the click wins. A null or empty one, such as the
            // adapter's empty string when its profileId is unset, falls back to
            // COLLECTIONS_PROFILE_ID from the arguments.
            putString("SELECTED_COLLECTION_PROFILE_ID", profileId?.takeIf { it.isNotEmpty() } ?: args.getString("COLLECTIONS_PROFILE_ID"))
        }
        // The opener listens on the router it showed this screen in.
        (routerFragment ?: this).setFragmentResult("collections", result)
        // The result is set before the screen closes, so the listener receives it even though this
        // screen goes away.
        finish()
    }

    override fun onDestroyView() {
        // clear, not dispose, so the same container still accepts subscriptions after the view is
        // re-created.
        subscriptions.clear()
        recyclerView = null
        loadingStatusView = null
        titleContainer = null
        super.onDestroyView()
    }

    private class Factory(private val context: Context) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked: whatever modelClass is requested, a CollectionViewModel is built,
         * which matches the single get call in this class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            CollectionViewModel(StringResolver(context.applicationContext), AppContext.instance().configuration()) as T
    }
}
