package catalog2

/**
 * Paging of the catalog2 repositories: how many entries one search request asks for (its "limit").
 */
class ConfigOptions(val pageSize: Int)
