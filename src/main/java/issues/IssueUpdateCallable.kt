package issues

import com.evsanor.pressreader.android.core.catalog.Publication2
import library.LibraryRepository
import java.util.concurrent.Callable

/**
 * Stores an issue whose cached values changed (the thumbnail size IssueThumbnailTask measured) in
 * the library repository; hands the issue back.
 */
class IssueUpdateCallable(
    private val repository: LibraryRepository,
    private val issue: Publication2,
) : Callable<Publication2> {
    override fun call(): Publication2 = repository.update(issue)
}
