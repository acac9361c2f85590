/*
 * Lets the reader choose collections in a list backed by CollectionAdapter, whose checkedIds hold
 * the chosen ids. Showing the dialog runs loadCollections, which binds the supplied JSON or
 * fetches it. bindCollections then fills the adapter, and refreshState either enables saving or
 * shows the empty message. save sends the checked ids for the article or for a page set, creating
 * the page set first when needed, and dismisses on success. Every request is kept in disposables,
 * which dismissal clears, so replies that arrive after closing are dropped.
 */
package app.translation

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog3.PageSetApi
import app.events2.ArticleEvent
import app.layout2.Article
import bus.EventBus
import collections.CollectionAdapter
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import dialogstate.CollectionDialogState
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import repository.CacheRepository

/**
 * Lets the reader pick the collections an article (or, without one, the selected pages of an
 * issue, see [state]) is saved in. The collections come from [jsonData] when given, else they are
 * loaded when the dialog is shown; the ids in [itemIds] start checked.
 */
class CollectionDialog(
    context: Context,
    val service: Service?,
    val itemIds: HashSet<String?>?
) : Dialog(context) {

    var article: Article? = null
    var jsonData: JsonElement? = null
    var state: CollectionDialogState? = null

    lateinit var adapter: CollectionAdapter
    val recyclerView: RecyclerView = RecyclerView(context)
    private val progress = ProgressBar(context)
    private val message = TextView(context)
    private val saveButton = Button(context)
    private val disposables = CompositeDisposable()

    /**
     * Converts each referenced id with toString and keeps null elements as null, so they match the
     * adapter's String? ids. article and jsonData are assigned after init has run, which is enough
     * because they are read only once the dialog shows.
     */
    constructor(context: Context, service: Service?, jsonData: JsonElement?, referencedIds: Set<*>?, article: Article) :
        this(context, service, referencedIds?.mapTo(HashSet<String?>()) { it?.toString() }) {
        this.article = article
        this.jsonData = jsonData
    }

    init {
        setTitle(R.string.save_to_collection)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        recyclerView.layoutManager = LinearLayoutManager(context)
        message.visibility = View.GONE
        saveButton.setText(R.string.btn_ok)
        saveButton.isEnabled = false
        saveButton.setOnClickListener { save() }
        root.addView(progress)
        root.addView(message)
        root.addView(recyclerView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        root.addView(saveButton)
        setContentView(root)
        adapter = CollectionAdapter(itemIds)
        recyclerView.adapter = adapter
        // Loading starts at every show, not at construction, so a dialog shown twice loads again.
        setOnShowListener { loadCollections() }
        setOnDismissListener { disposables.clear() }
    }

    /**
     * Shows the given collections JSON, or fetches the reader's collections; for an article, the
     * collections it is in (its referenced ids) are fetched first and start checked.
     */
    fun loadCollections() {
        val data = jsonData
        if (data != null) {
            bindCollections(data)
            return
        }
        progress.visibility = View.VISIBLE
        message.visibility = View.GONE
        // Without a state a new CacheRepository is used, and the constructor's service wins over
        // the state's.
        val repository = state?.cacheRepository ?: CacheRepository()
        val from = service ?: state?.service
        val current = article
        // For an article the two fetches run in sequence: its own collections arrive first and
        // their ids are added to checkedIds on the main thread, so those rows already count as
        // checked when the full list is bound.
        val collections = if (current == null) repository.getCollections(from) else
            repository.getArticleCollections(from, current.rootTitle)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { json ->
                    current.setIdsFromJson(json.asJsonObject.getAsJsonArray("collections"))
                    current.referencedIds.forEach { adapter.checkedIds.add(it?.toString()) }
                }
                .flatMap { repository.getCollections(from) }
        // Results are delivered on the main thread because binding and error display touch views.
        disposables.add(
            collections
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json -> bindCollections(json) }, { error -> hideProgress(); showError(error) })
        )
    }

    private fun bindCollections(json: JsonElement) {
        hideProgress()
        val items = ArrayList<Collection>()
        // Anything other than a JSON array gives an empty list, which refreshState reports as no
        // collections and which keeps saving disabled.
        if (json.isJsonArray) {
            for (element in json.asJsonArray) {
                items.add(Collection(element.asJsonObject))
            }
        }
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
        refreshState()
    }

    /**
     * Saving is offered once there are collections to pick from; an empty list says so.
     */
    fun refreshState() {
        val empty = adapter.itemCount == 0
        saveButton.isEnabled = !empty
        if (empty) {
            message.setText(R.string.collections_empty_result)
            message.visibility = View.VISIBLE
        } else {
            message.visibility = View.GONE
        }
    }

    fun hideProgress() {
        progress.visibility = View.GONE
    }

    fun showError(error: Throwable) {
        logging.Logger.log(error)
        message.setText(R.string.error_connection)
        message.visibility = View.VISIBLE
    }

    /**
     * Stores the checked collections: for the article on the article itself, for pages on their
     * page set, which is created first when the pages have none yet.
     */
    private fun save() {
        val body = JsonObject()
        val ids = JsonArray()
        // Null ids are dropped, so checked ids {"a", null} give the body {"collections":["a"]}.
        adapter.checkedIds.filterNotNull().forEach { ids.add(it) }
        body.add("collections", ids)
        val currentArticle = article
        val request: Single<*> = if (currentArticle != null) {
            val put = ApiRequest(service, "v1/articles/" + currentArticle.rootTitle + "/collections/")
            put.body = body.toString()
            put.put()
        } else {
            // With neither an article nor a state there is nothing to save to, and the tap returns
            // without sending anything or changing the dialog.
            val dialogState = state ?: return
            val pageSet = dialogState.pageSet
            val pageSetService = service ?: dialogState.service
            if (pageSet != null) {
                PageSetApi.postPageSetCollections(pageSet.id, pageSetService, body)
            } else {
                // Null selection entries are dropped and duplicates merged into a set; the new
                // page set's id, turned into a string, is then used to post the collections.
                PageSetApi.createPageSet(pageSetService, dialogState.issue?.issueId, dialogState.selection.orEmpty().filterNotNull().toSet())
                    .flatMap { id: Any -> PageSetApi.postPageSetCollections(id.toString(), pageSetService, body) }
            }
        }
        // The button stays disabled while the request runs, so a second tap cannot send it twice;
        // an error turns it back on for a retry.
        progress.visibility = View.VISIBLE
        saveButton.isEnabled = false
        disposables.add(
            request.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideProgress()
                    // Only an article save is announced on the event bus.
                    currentArticle?.let { EventBus.instance.post(ArticleEvent(it)) }
                    dismiss()
                }, { error ->
                    hideProgress()
                    saveButton.isEnabled = true
                    showError(error)
                })
        )
    }
}
