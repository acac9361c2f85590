package app.events2

/**
 * Posted after the cached favourite catalogs were dropped (a favourite changed): screens showing
 * them load them again.
 */
class FavoritesCatalogInvalidated
