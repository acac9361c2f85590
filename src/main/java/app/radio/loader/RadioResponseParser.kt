package app.radio.loader

import library.LibraryRepository

/**
 * What RadioNewspaperRepository parses a radio answer with: [catalog] gives the publication that
 * the radio's articles belong to.
 */
class RadioResponseParser(val catalog: LibraryRepository)
