package app.articlepreview

/** The feed adapters' holder type: any ArticleViewHolderBase, whatever feed item it binds. */
typealias BaseFeedViewHolder = ArticleViewHolderBase<*>
