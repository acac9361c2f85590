package app.events2

/**
 * The set of featured publications changed, so the cached featured catalogs are out of date.
 */
class FeaturedPublicationsChanged
