/*
 * Builds and shows the article actions popup. showPopup adds one menu entry for each action that
 * the ActionsConfig allows and the caller's flags permit. It then shows the entries as a list or
 * as a page-set creation view, anchored to a bound view or centred on a point. Sharing and saving
 * go through performAction and showCollectionDialog, which need an authorized service or page-set
 * support. Otherwise the action waits in eventQueue while sign-in opens. The injected repositories
 * and settings must be set before themedContext is built. Collection, vote and save subscriptions
 * are kept in disposables.
 */
package app.articledetails

import app.actions.ActionsConfig
import app.actions.ActionsConfigProvider
import app.actions.ArticleEventAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import app.catalog3.PageSetApi
import app.catalog3.VoteTallyMapper
import app.layout2.Article
import app.layout2.IssueInfo
import bus.EventBus
import app.books.ConsumerFunctionAdapter
import app.books.DialogDismissCallback
import callbacks.ErrorConsumerAdapter
import app.books.SingleFunctionAdapter
import callbacks.SuccessConsumerAdapter
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import com.evsanor.pressreader.android.view.CreatePageSetContextView
import app.config.AppConfiguration
import app.config.AppSettings
import consumers.ErrorConsumer
import consumers.ResultConsumer
import androidx.appcompat.view.ContextThemeWrapper
import app.di3.AppContext
import app.content.ArticleItem
import pages.PageSet
import data.SavedArticles
import app.translation.CollectionDialog
import dialogstate.CollectionDialogState
import display.DensityUtils
import io.reactivex.disposables.CompositeDisposable
import androidx.core.content.ContextCompat
import app.events2.ServicePair
import app.recent.Injector
import app.bundles.ResponseAdapter
import app.gallery.ErrorLogConsumer
import mappers.PageSetShareMapper
import menu.Listener
import menu.MenuAction
import menu.MenuAdapter
import menu.SaveMenuItem
import navigation.NavigationController
import app.account.NetworkUtils
import app.account.ServiceReachability
import app.progress.ProgressTransformer
import app.events.EventQueue
import repository.CacheRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import sharing.ArticleShareConsumer
import sharing.PageSetShareConsumer
import sharing.ShareErrorConsumer
import themes.ThemeAttributes
import app.ui.SafePopupWindow
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

class SmartPopupWindow(
    context: Context,
    listener: ReadingSource?,
    fallbackSource: IssueInfo?,
    service: Service?,
    config: ActionsConfig?
) : SafePopupWindow(ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight)),
    ActionsConfigProvider,
    ServiceReachability.ReachabilityListener {
    /**
     * Must be set before showPopup reaches the case with only a settings entry, because that case
     * calls onReset on it without a null check.
     */
    @JvmField
    var actions: ArticleEventAdapter? = null

    /**
     * Holds the save entry from the latest showPopup call that had bookmarks enabled and an
     * article. It keeps the earlier item when a later call skips that entry.
     */
    @JvmField
    var saveItem: SaveMenuItem? = null

    /**
     * Set through bindView. When it is non-null, the popup opens at this view's top-left screen
     * position instead of at the x and y given to showPopup.
     */
    @JvmField
    var anchorView: View? = null

    /**
     * Filled by populateArticles. showCollectionDialog takes item ids from this list when the page
     * set has no items of its own.
     */
    @JvmField
    var articles: ArrayList<ArticleItem>? = null

    /**
     * Passed unchanged into every CollectionDialog and CollectionDialogState built here.
     */
    @JvmField
    var jsonData: JsonElement? = null

    /**
     * These three are filled by the injection in the first init block. Later code reads them with
     * !!, so it relies on that injection having set them.
     */
    @JvmField
    var cacheRepository: CacheRepository? = null

    @JvmField
    var appConfig: AppConfiguration? = null

    @JvmField
    var displayConfig: AppSettings? = null

    /**
     * Holds deferred Runnables. performAction queues a retry of itself here, and
     * showCollectionDialog queues an ArticleLoadTask, each before sending the user to sign in.
     */
    @JvmField
    val eventQueue: EventQueue = EventQueue()

    /**
     * Property initializers and init blocks run in declaration order. This injection must come
     * before themedContext, which reads displayConfig right away.
     */
    init {
        AppContext.get()
        Injector.component.inject(this)
    }

    /**
     * Uses the config passed in, or else a new ActionsConfig built from the constructor's service.
     * The service property can be replaced later without changing this config.
     */
    @JvmField
    val config: ActionsConfig = config ?: ActionsConfig(service)

    override fun getActionsConfig(): ActionsConfig = this.config

    /** The activity the popup is shown over; null once it is gone. */
    val activity: Activity?
        get() = NavigationController.ActivityResolver.getActivity(themedContext)

    /**
     * Mutable. performAction and showCollectionDialog read the current value, so a service
     * assigned after construction is the one checked for authorization and used for requests.
     */
    @JvmField
    var service: Service? = service

    /**
     * E-ink mode picks the e-ink theme. Every other case uses the day/night base theme, which is
     * also the theme given to the superclass.
     */
    @JvmField
    val themedContext: ContextThemeWrapper =
        if (displayConfig!!.isEinkMode) ContextThemeWrapper(
            context,
            R.style.Theme_Pressreader_Eink
        ) else ContextThemeWrapper(
            context,
            R.style.Theme_Pressreader_Base_DayNight
        )

    @JvmField
    val fallbackSource: IssueInfo? = fallbackSource

    /**
     * Declared after themedContext because it reads its pattern from that context's resources. The
     * locale is the device default at construction time.
     */
    @JvmField
    val dateFormat: SimpleDateFormat = SimpleDateFormat(
        themedContext.getString(R.string.date_format_2), Locale.getDefault()
    )

    @JvmField
    val listener: ReadingSource? = listener

    @JvmField
    val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * The popup takes focus and closes on outside touches. Dismissal goes to PopupDismissListener.
     * ServicePair events from the bus are handled by ArticleStateHandler on the main thread.
     */
    init {
        setOutsideTouchable(true)
        setTouchable(true)
        setFocusable(true)
        setOnDismissListener(PopupDismissListener(this))
        EventBus.instance.listen(ServicePair::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ArticleStateHandler(this))
    }

    /**
     * Shows the popup with no article or page set and with the playable, settings and digital
     * flags off. So only the font size entry and, when enabled is true and translation is
     * configured, the translate entry can appear.
     */
    override fun setActionsEnabled(enabled: Boolean) {
        showPopup(null, null, false, false, false, 0, 0, 0, false, true, enabled)
    }

    override fun accept(o: List<Service>) {
        val list = o as List<*>?
    }

    override fun bindView(anchorView: View?) {
        this.anchorView = anchorView
    }

    /**
     * A cancelled login for request 20004 removes the ServicePair entry from the queued tasks. For
     * request 30001, a result with a data Uri goes to the comments composer, but only while the
     * popup's content is a CommentsThreadView.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 20004 is the login request started from showCollectionDialog
        if (requestCode == 20004) {
            if (resultCode == Activity.RESULT_CANCELED) {
                eventQueue.tasks.remove(ServicePair::class.java)
            }
        } else if (requestCode == 30001 && data != null && data.getData() != null
            && getContentView() is CommentsThreadView
        ) {
            val v: BaseCommentsThreadView = contentView as CommentsThreadView
            val uri: Uri? = data.getData()
            v.composer.onImagePicked(uri)
        }
    }

    fun populateArticles(jsonData: JsonArray, categories: JsonElement?) {
        // categories must be non-null, or the !! throws. A repeated category id keeps the name
        // seen last.
        var nameHolder = categories!!.asJsonArray
        var categoryNamesById = HashMap<String?, String?>()
        for (i in 0..<nameHolder.size()) {
            val name = nameHolder.get(i).asJsonObject
            categoryNamesById.put(name.get("id").asString, name.get("name").asString)
        }
        // The list object is reused across calls, so any code holding it sees the new contents.
        if (articles == null) {
            articles = ArrayList<ArticleItem>()
        } else {
            articles!!.clear()
        }
        for (i in 0..<jsonData.size()) {
            val holder = ArticleItem(jsonData.get(i).asJsonObject)
            // An item whose id has no matching category gets a null name. For example, with
            // categories [{id:"a", name:"News"}], an item with id "a" is named "News" and one with
            // id "b" gets null.
            holder.name = categoryNamesById.get(holder.id)
            articles!!.add(holder)
        }
    }

    /**
     * There are two paths. A page set whose service supports page sets is shared from its fetched
     * collections. Any other event falls through to article sharing through the popup's own
     * service.
     */
    fun performAction(event: MenuAction) {
        val rpsObject = event.pageSet
        val selectedPages = event.selection
        val context = themedContext
        // A page set whose service lacks page-set support does not return here. It continues to
        // the authorization check below.
        if (rpsObject != null) {
            val service = rpsObject.service
            if (service != null && service.supportsPageSets()) {
                val live = AppContext.get()
                val rpsCache = live.shareManager
                val activity: Activity? = NavigationController.ActivityResolver.getActivity(context)
                // Fetches the page set's collections, shows progress over the activity, maps the
                // result into a share, and delivers it on the main thread. The return skips
                // article sharing.
                PageSetApi.getCollections(service, rpsObject.id)
                    .compose(ProgressTransformer(activity))
                    .flatMap(SingleFunctionAdapter(PageSetShareMapper(rpsCache, activity, rpsObject, 1), 1))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ConsumerFunctionAdapter(1, PageSetShareConsumer(rpsCache, activity)),
                        ErrorConsumerAdapter(1, ShareErrorConsumer.INSTANCE)
                    )
                return
            }
        }
        // This service is the popup's property; the local service above exists only inside the
        // page-set block. The null-safe comparison treats a null service like an unauthorized one.
        if (service?.isAuthorized() == true) {
            val article = event.article
            // An event without an article shares with the popup's fallbackSource as its
            // publication.
            val publication = if (article != null) article.publication else fallbackSource
            val live = AppContext.get()
            val feedCache = live.shareManager
            val activity: Activity? = NavigationController.ActivityResolver.getActivity(context)

            val source = feedCache.shareSource.share(activity, service, article, publication, null, selectedPages)
            val consumer = ArticleShareConsumer(feedCache, activity, article, publication)
            source.subscribe(
                SuccessConsumerAdapter(1, consumer),
                ErrorConsumerAdapter(1, ShareErrorConsumer.INSTANCE)
            )
        } else {
            // A Runnable that calls performAction again with the same event is queued before the
            // sign-in screen opens.
            eventQueue.enqueue(Runnable { performAction(event) })

            val feedPresenter = AppContext.get().navigationController()
            feedPresenter.openSignIn(NavigationController.ActivityResolver.getRouterActivity(context))
        }
    }

    fun showForArticle(article: Article?, x: Int, y: Int, topPadding: Int) {
        // Argument mapping: playable and digital entries are on, the settings entry is off, and
        // the selection is single. Style entries need an article, and translate needs an article
        // with a publication.
        showPopup(
            article, null,
            true, false, true, x, y, topPadding, true, article != null, article != null
                    && article.publication != null
        )
    }

    fun showPopup(
        article: Article?,
        pageSet: PageSet?,
        menuPlayable: Boolean,
        menuSettings: Boolean,
        menuForDigital: Boolean,
        x: Int,
        y: Int,
        topPadding: Int,
        selectionSingle: Boolean,
        enableStyle: Boolean,
        allowTranslate: Boolean
    ) {
        val context = themedContext
        val activity: Activity? = NavigationController.ActivityResolver.getActivity(context)
        // Nothing is built or shown while the activity is missing or finishing.
        if (activity != null && !activity.isFinishing()) {
            val r = context.resources
            val listItems = ArrayList<Listener>()

            if (article != null) {
                // With a stable network, saved collections for the article's rootTitle are fetched
                // together with all collections. PageSetSavedUpdater receives this same listItems
                // list, so it can act on the menu after it has been built. Offline, only cached
                // collections are read, and only when the cache exists.
                if (NetworkUtils.isNetworkStateStable()) {
                    val savedNameObservable = cacheRepository!!
                        .getArticleCollections(service, article.rootTitle)
                    Single.zip(
                        savedNameObservable,
                        cacheRepository!!.getCollections(service),
                        ArticleCollectionsMapper(this)
                    ).ignoreElement()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(PageSetSavedUpdater(this, article, listItems, r))
                        .run { disposables.add(this) }
                } else if (CacheRepository.isCached(0L, "collections_cache")) {
                    cacheRepository!!.getCollections(service)
                        .subscribe(ResponseAdapter(this))
                        .run { disposables.add(this) }
                }
            }

            if (actionsConfig.pageViewingEnabled) {
                val allowInstantView = article != null
                if (allowInstantView) {
                    val op = Listener(
                        0,
                        R.drawable.ic_pageview,
                        r.getString(R.string.page_view),
                        null,
                        RateFilterListener(this, article, 0)
                    )
                    // Page view is usable offline only when the article's issue is found in the
                    // issue repository.
                    op.enabled = NetworkUtils.isNetworkStateStable() || (AppContext.get().issueRepository()
                        .findIssue(article!!.publication.issueId) != null)
                    listItems.add(op)
                }
            }

            if (actionsConfig.textViewingEnabled && article != null) {
                val op = Listener(
                    0,
                    R.drawable.ic_textview,
                    r.getString(R.string.text_view),
                    null,
                    DateFilterListener(this, article, 0)
                )
                listItems.add(op)
            }

            Log.v(
                "SmartPopupWindow", "Translate config: "
                        + actionsConfig.translationEnabled
                        + ", allow translate:" + allowTranslate
            )
            if (actionsConfig.translationEnabled && allowTranslate) {
                val op = Listener(
                    0,
                    R.drawable.ic_translate_black_24dp,
                    context.getString(R.string.translate),
                    null,
                    TranslationSelectionHandler(this, article)
                )
                op.requiresNetwork = true
                op.enabled = NetworkUtils.isNetworkStateStable()
                listItems.add(op)
            }

            if (actionsConfig.commentingEnabled && article != null) {
                val op = Listener(
                    0,
                    R.drawable.ic_comment,
                    r.getString(R.string.comments),
                    null,
                    ArticleActionSelectionHandler(this, article)
                )
                // Comments are enabled only when shouldShowAds() is true and the network is
                // stable. Otherwise the entry is shown disabled.
                val allowComments = article.shouldShowAds()
                op.requiresNetwork = true
                op.enabled = allowComments && NetworkUtils.isNetworkStateStable()
                listItems.add(op)
            }

            if (actionsConfig.bookmarksEnabled && article != null) {
                // The topPadding value becomes the only member of the selection that the save
                // action passes on.
                val selection = CollectionSelection()
                selection.add(topPadding)
                val item = SaveMenuItem(
                    r.getString(R.string.save_to_collection),
                    "", object : MenuAction(article, pageSet, selection) {
                        override fun execute() {
                            dismiss()
                            // Calls the dialog with button true, so the authorization screen opens
                            // if saving needs sign-in.
                            showCollectionDialog(this.article, this.selection as Set<Int?>?, this.pageSet, true)
                        }
                    }
                )
                item.setSaved(article.isSaved())
                item.requiresNetwork = true
                item.enabled = NetworkUtils.isNetworkStateStable()
                listItems.add(item)
                saveItem = item
            }

            if (actionsConfig.listeningEnabled && menuPlayable) {
                val op = Listener(
                    0,
                    R.drawable.ic_volume_up_black_24dp,
                    r.getString(R.string.btn_listen),
                    null,
                    ArticleFollowSelectionHandler(this, article)
                )
                // Listening needs the network unless offline speech is supported, in which case it
                // stays enabled without a connection.
                op.requiresNetwork = !AppContext.get().speechSettings().isOfflineSupported()
                op.enabled = NetworkUtils.isNetworkStateStable() || AppContext.get().speechSettings().isOfflineSupported()
                listItems.add(op)
            }

            // With no article, sharing still appears when the app may create page sets.
            if (actionsConfig.generalSharing && menuForDigital && (article != null || appConfig!!.pageSets.canCreate)) {
                val selection = ShareSelection()
                selection.add(topPadding)
                val icon = ThemeAttributes.resolve(
                    context, R.attr.icToolbarShare,
                    R.drawable.ic_share_black_24dp
                )
                val op = Listener(
                    icon, r.getString(R.string.btn_share),
                    object : MenuAction(article, pageSet, selection) {
                        override fun execute() {
                            dismiss()
                            performAction(this)
                        }
                    })
                op.requiresNetwork = true
                op.enabled = NetworkUtils.isNetworkStateStable()
                listItems.add(op)
            }

            if (actionsConfig.copyingEnabled && article != null) {
                val op = Listener(
                    0,
                    R.drawable.ic_copy,
                    r.getString(R.string.menu_copy),
                    null,
                    app.ui.Listener.ChoiceListener {
                        // Copy puts the article's title and its whole text (with its continuations)
                        // on the clipboard as plain text.
                        dismiss()
                        // For example, title "A" with text parts ["p1","p2"] gives
                        // "A\n\np1\n\np2". The title is also used as the clip's label.
                        val text = (listOf<Any?>(article.title) + article.collectText(true, true, false)).joinToString("\n\n")
                        (context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager)
                            .setPrimaryClip(android.content.ClipData.newPlainText(article.title, text))
                    }
                )
                listItems.add(op)
            }

            if (actionsConfig.fontSizeEnabled && enableStyle) {
                val op = Listener(
                    0,
                    R.drawable.am_font,
                    r.getString(R.string.btn_font_size),
                    null,
                    DialogDismissCallback(this)
                )
                listItems.add(op)
            }

            if ((article != null) && actionsConfig.voteAllowed) {
                listItems.add(VoteItem(article))
            }

            if (menuSettings) {
                val icon = ThemeAttributes.resolve(
                    context, R.attr.icToolbarSettings,
                    R.drawable.ic_settings_black_24dp
                )
                val op = Listener(
                    0, icon, r.getString(R.string.main_settings),
                    null,
                    SettingsHandler(this)
                )
                listItems.add(op)
            }

            val activity1: Activity? = NavigationController.ActivityResolver.getActivity(context)
            // The activity is checked again before showing. The popup appears only if some entry
            // was added or if bookmarks with page-set creation allow the creation view.
            if ((activity1 != null) && !activity1.isFinishing()
                && (listItems.isNotEmpty()
                        || (actionsConfig.bookmarksEnabled && appConfig!!.pageSets.canCreate))
            ) {
                // When the only entry has the settings icon, no popup is shown and the actions
                // adapter is reset instead.
                if (listItems.size == 1
                    && listItems.get(0).icon == R.drawable.ic_settings_black_24dp
                ) {
                    actions!!.onReset()
                } else {
                    // With no article, the page-set creation view replaces the list. Editing is
                    // allowed only for a single selection and only when page sets can be edited.
                    if ((article == null) && actionsConfig.bookmarksEnabled && appConfig!!.pageSets.canCreate) {
                        setContentView(
                            CreatePageSetContextView(
                                themedContext, listItems,
                                fallbackSource,
                                topPadding, pageSet, CreatePageSetHandler(this),
                                service, selectionSingle && appConfig!!.pageSets.canEdit
                            )
                        )
                    } else {
                        val listView = ListView(context)
                        listView.setContentDescription(
                            context.getString(R.string.text_view_feed_tools_more_list_view_content_description)
                        )
                        listView.setAdapter(MenuAdapter(context, listItems))
                        setContentView(listView)
                    }
                    // The width is fixed at 320 dp, for example 640 px at density 2, and the
                    // height wraps the content.
                    val popupWidth = DensityUtils.dpToPx(320)
                    setWidth(popupWidth)
                    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    // setup background
                    if (displayConfig!!.isEinkMode) {
                        setBackgroundDrawable(
                            ContextCompat.getDrawable(
                                context, ThemeAttributes.resolve(
                                    context, R.attr.pageViewDialogBg, R.attr.colorOverlays
                                )
                            )
                        )
                    }
                    if (anchorView != null) {
                        val location = IntArray(2)
                        anchorView!!.getLocationOnScreen(location)
                        showAtLocation(anchorView, Gravity.TOP or Gravity.START, location[0], location[1])
                    } else {
                        // Without an anchor, the popup is centred horizontally on x. For example,
                        // with x=500 and a width of 640 px, its left edge is at 180 and its top at
                        // y.
                        val decorView: View? = NavigationController.ActivityResolver.getActivity(context)!!
                            .findViewById(android.R.id.content)
                        showAtLocation(decorView, Gravity.NO_GRAVITY, x - popupWidth / 2, y)
                    }
                }
            }

            // load votes and then tags
            if (article != null && NetworkUtils.isNetworkStateStable()) {
                // Votes are fetched only with an article and a stable network. They are keyed by
                // the article's rootTitle, mapped by VoteTallyMapper, and then passed to
                // ArticleTagsHandler.
                val srvc = service
                val id = article.rootTitle
                val request = ApiRequest(srvc, "social/get")
                request.addQueryParameter("id", id)
                request.get()
                    .map(VoteTallyMapper())
                    .doOnSuccess(ArticleTagsHandler(id))
                    .subscribe(ResultConsumer(), ErrorConsumer())
                    .run { disposables.add(this) }
            }
        }
    }

    fun showCollectionDialog(
        article: Article?, selectedPages: Set<Int?>?,
        rpsObject: PageSet?, button: Boolean?
    ) {
        val context = themedContext
        // Sign-in is needed only when three things all hold: no page-set-capable service, no
        // saving without an account, and no authorized service. Otherwise the dialog or direct
        // save path runs.
        if ((rpsObject == null || rpsObject.service == null || !rpsObject.service!!.supportsPageSets())
            && (!SavedArticles.canSaveWithoutAccount(this.service) && this.service?.isAuthorized() != true)
        ) {
            // The request is queued as an ArticleLoadTask. The authorization screen opens only
            // when button is true, using request 20004, which handleActivityResult checks on
            // return. button must be non-null here, or the !! throws.
            val event: Runnable = ArticleLoadTask(this, article, selectedPages, rpsObject)
            eventQueue.enqueue(event)
            if (button!!) {
                val feedPresenter = AppContext.get().navigationController()
                feedPresenter.showAuthorization(
                    NavigationController.ActivityResolver.getRouterActivity(context)
                        ?.getRouterFragment(), null, 20004
                )
            }
        } else {
            // When page sets cannot be edited, no dialog appears. An article is saved straight
            // away, and a call without an article does nothing.
            if (appConfig!!.pageSets.canEdit) {
                var ids: HashSet<String?>? = null
                val items: Collection<*>? = rpsObject?.items
                if (items != null) {
                    ids = HashSet<String?>(items.size)
                    for (item in items) {
                        // Any item that is not an ArticleItem must be a Collection, or the cast
                        // throws.
                        ids.add(if (item is ArticleItem) item.id else (item as com.evsanor.pressreader.android.reading.nativeflow.model.Collection).id)
                    }
                } else {
                    // With no page-set items, ids come from the populated articles list. If
                    // neither exists, ids stays null.
                    val list = articles
                    if (list != null) {
                        ids = HashSet<String?>(list.size)
                        for (item in list) {
                            ids.add(item.id)
                        }
                    }
                }

                if (context != null) {
                    val dialog: Dialog
                    if (article != null) {
                        // An article dialog takes the article's own referencedIds instead of the
                        // ids gathered above.
                        dialog = CollectionDialog(
                            themedContext, service,
                            jsonData, article.referencedIds, article
                        )
                    } else {
                        val dialogService = service
                        val data = jsonData
                        val collectionDialog = CollectionDialog(context, dialogService, ids)
                        // selectedPages must be non-null here, or the !! throws. initialSelection
                        // is a separate copy, so changes to selection leave it unchanged. For
                        // example, {3} starts in both sets, and adding 5 affects only selection.
                        val selectedIds = HashSet<Int?>(selectedPages!!)
                        val dialogEvent = CollectionDialogState()
                        AppContext.get()
                        Injector.component.injectDialogState(dialogEvent)
                        dialogEvent.service = dialogService
                        dialogEvent.issue = fallbackSource
                        dialogEvent.initialSelection = HashSet<Int?>(selectedIds)
                        dialogEvent.selection = selectedIds
                        dialogEvent.pageSet = rpsObject
                        dialogEvent.jsonData = data
                        dialogEvent.itemIds = ids
                        collectionDialog.state = dialogEvent
                        dialog = collectionDialog
                    }

                    dialog.show()
                }
            } else if (article != null) {
                // Saves the article directly through the popup's service, publishing the result
                // with ArticleEventPublisher. Failures go to ErrorLogConsumer.
                SavedArticles.save(
                    service, article,
                    ArticleEventPublisher(article)
                )
                    .subscribe(NoOpRunnable(), ErrorLogConsumer())
                    .run { disposables.add(this) }
            }
        }
    }

    /**
     * These two HashSet subclasses add no members. Each holds the topPadding value that showPopup
     * puts in for its save or share entry.
     */
    class CollectionSelection : HashSet<Int?>()

    class ShareSelection : HashSet<Int?>()

    /**
     * A menu entry drawn from the vote control layout with the secondary tint. Its clicks go to a
     * ShareMenuListener built for the given article.
     */
    inner class VoteItem(article: Article) : Listener() {
        init {
            itemType = 0
            layoutRes = R.layout.article_vote_control
            tintColor = R.color.colorSecondary
            clickListener = ShareMenuListener(this, article)
        }

        /** The popup the item is part of; its votes live as long as the popup's disposables. */
        val popup: SmartPopupWindow
            get() = this@SmartPopupWindow
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
