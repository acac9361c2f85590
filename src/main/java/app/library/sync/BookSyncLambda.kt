package app.library.sync

class BookSyncLambda(
        val kind: Int,
        val payload: Any)
    : Function1<kotlin.Any, kotlin.Any> {

    /**
     * Kind 0 removes one library item: books go through a catalog page request first, other items
     * are deleted directly. Other kinds report whether itemOrList equals the payload list.
     */
    override fun invoke(itemOrList: kotlin.Any) = when (kind) {
        0 -> {
            val item = itemOrList as app.library.MyLibraryItem
            if (item is mylibrary.book.MyLibraryBookItem) {
                val catalog = payload as BooksRepositoryWrapper
                catalog.booksRepository.getPage(item).run {
                    val completion = ItemCompletionLambda(item)
                    val adapter = app.listeners2.MainInsetsListener(completion)
                    io.reactivex.internal.operators.single.SingleMap(this, adapter)
                }.run {
                    // Errors on the book path are paired with ErrorRecoveryEmpty.
                    val action = ActionAdapter(0, ErrorRecoveryEmpty)
                    io.reactivex.internal.operators.single.SingleResumeNext(this, action)
                } as kotlin.Any
            } else {
                io.reactivex.internal.operators.single.SingleFromCallable(ItemCallable(item)) as kotlin.Any
            }.let { it as kotlin.Any }
        }
        else -> {
            val oldList = itemOrList as List<*>
            oldList == payload as List<*>
        }
    }
}
