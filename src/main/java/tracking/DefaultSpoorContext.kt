package tracking

import app.gallery.SpoorContext

/** The empty context a new SpoorEvent starts with. */
class DefaultSpoorContext(defaults: Int) : SpoorContext(defaults)
