package app.db

import app.sqlite.Database

/**
 * Keeps the catalog's country tables ("countries", "newspapers_to_countries"). Their rows of a
 * service are removed together with the service's catalog (see CatalogManager).
 */
class CountryDao : Database()
