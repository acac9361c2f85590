package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import app.actions.ActionsConfig
import app.config.AppConfiguration
import app.layout2.Article
import app.reading.helpers.ArticleToolsClickListener
import app.reading.helpers.InfoDialogClickListener
import app.reading.helpers.ToolsShareListener

/**
 * The row of tools under an article: share inside the app, share elsewhere, download, show on
 * the page, and the translation info. Each tool tells the [Listener].
 */
class ArticleToolsBlock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface Listener {
        fun onShare()
        fun onExternalShare()
        fun onDownload()
        fun onPreview(anchor: View)

        /** Called after a tool changed the article. */
        fun onArticleChanged()

        fun onMenuClick(view: View) {}
        fun onPrimaryClick() {}
    }

    interface ToolsListener {
        fun onActionSelected()
    }

    enum class Action { SHARE, EXTERNAL_SHARE, DOWNLOAD, PREVIEW }

    var article: Article? = null
        private set
    var listener: Listener? = null
        private set
    private var previewButton: View? = null

    /** Shows the tools for [article]; the page preview only when [showPreview]. */
    fun setup(article: Article, showPreview: Boolean, listener: Listener) {
        this.article = article
        this.listener = listener
        removeAllViews()
        addTool(android.R.drawable.ic_menu_share, ToolsShareListener(article, this, Action.SHARE))
        addTool(android.R.drawable.ic_menu_send, ToolsShareListener(article, this, Action.EXTERNAL_SHARE))
        addTool(android.R.drawable.stat_sys_download, ArticleToolsClickListener(this, Action.DOWNLOAD))
        previewButton = if (showPreview) addTool(android.R.drawable.ic_menu_gallery, ArticleToolsClickListener(this, Action.PREVIEW)) else null
        addTool(android.R.drawable.ic_menu_info_details, InfoDialogClickListener(this))
    }

    private fun addTool(icon: Int, click: OnClickListener): View =
        ImageButton(context).apply {
            setImageResource(icon)
            setOnClickListener(click)
            this@ArticleToolsBlock.addView(this, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }

    companion object {
        @JvmStatic
        fun onActionClick(tools: ArticleToolsBlock, action: Action) {
            val listener = tools.listener ?: return
            when (action) {
                Action.SHARE -> listener.onShare()
                Action.EXTERNAL_SHARE -> listener.onExternalShare()
                Action.DOWNLOAD -> listener.onDownload()
                Action.PREVIEW -> listener.onPreview(tools.previewButton ?: tools)
            }
        }

        /** Runs [action] for [article] when it is still the one the tools show. */
        @JvmStatic
        fun onArticleActionClick(article: Article, tools: ArticleToolsBlock, action: Action) {
            if (tools.article === article) {
                onActionClick(tools, action)
            }
        }

        /** Listening is off for a locked article or when the app or the tools config turn it off. */
        fun shouldDisableListening(article: Article, config: ActionsConfig, configuration: AppConfiguration): Boolean =
            article.locked || !configuration.articleTools.listening || !config.listeningEnabled
    }
}
