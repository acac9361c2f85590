package app.events2

/**
 * Posted after the cached featured catalogs were dropped: screens showing them load them again.
 */
class FeaturedCatalogInvalidated
