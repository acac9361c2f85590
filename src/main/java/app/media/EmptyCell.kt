package app.media

/**
 * The empty result a failed load is mapped to (ErrorMapper): it holds nothing to show.
 */
class EmptyCell
