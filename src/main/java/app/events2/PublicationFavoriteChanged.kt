/*
 * Event that carries the publication whose favorite state changed.
 */
package app.events2

import com.evsanor.pressreader.android.core.catalog.Publication2

data class PublicationFavoriteChanged(val newspaper: Publication2)
