package issues

/**
 * The issues to load as the app starts, each by its issue key. App passes none, so the list is
 * empty unless a caller hands some in.
 */
class IssuesViewModel(items: List<Item>?) {

    val items: List<Item> = items ?: emptyList()

    class Item(val key: String)
}
