package monitor

/**
 * A topic the reader watches (a home feed section of type 7): its numeric id, from the section
 * id's second part, and its title.
 */
class MonitorItem(@JvmField val id: Long, @JvmField val title: String?)
