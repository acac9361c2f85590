package app.catalog

/** Who follows a catalog screen's state (CatalogState.listener). */
interface CatalogListener
