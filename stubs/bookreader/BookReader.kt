package bookreader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.fragment.BaseFragment
import mylibrary.book.MyLibraryBookItem
import navigation.NavigationController
import java.io.File
import java.util.zip.ZipFile

/**
 * Stand-in for the reading engine of reflowable books (EPUB), which is not in the tree: it renders
 * no EPUB. It opens a downloaded book's content file (the zip BookDownloadJob keeps under the item's
 * root dir) on a screen of the router, as NavigationController shows the app's screens, and shows
 * what the file holds: its book.txt.
 */
class BookReader(private val navigation: NavigationController) {

    fun open(router: RouterFragment?, item: MyLibraryBookItem) {
        val screen = BookReaderFragment()
        screen.arguments = Bundle().apply { putString("file", File(item.getRootDir(false), "file").path) }
        router?.showFragment(screen, navigation.transitionFor(screen), navigation.getFragmentTag(screen))
    }
}

/** The reader's screen: the text of the content file's book.txt. */
class BookReaderFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = ZipFile(requireArguments().getString("file")!!).use { zip ->
                zip.getInputStream(zip.getEntry("book.txt")).reader().readText()
            }
        }
}
