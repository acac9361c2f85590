package app.catalog3

/**
 * The gate of a search view model's requests. PublicationsSearchViewModel only creates one; no
 * member of it is called yet.
 */
class RequestGate
