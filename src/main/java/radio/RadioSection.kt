package radio

/** A section of a radio issue and the articles it plays, in order. */
class RadioSection(val name: String?, val cells: MutableList<Cell>)
