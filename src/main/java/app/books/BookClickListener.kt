package app.books

import android.view.View
import bookevents.BookEvent
import bookmodel.Book
import com.evsanor.pressreader.android.books.BookDetailsFragment
import eventbus.EventBus
import services.ServiceLocator

class BookClickListener(private val fragment: BookDetailsFragment, private val book: Book) : View.OnClickListener {
    override fun onClick(v: View?) {
        val viewModel = fragment.bookViewModel
        val events = dv.k_2(EventBus.INSTANCE.observe(BookEvent::class.java), BookEventSelector.INSTANCE)
            .p(qv.a_2.c)
            .k(uu.a_2.a())
        // The subscription is stored in the view model's disposables, not the fragment's. It is
        // set up before openBook navigates.
        viewModel.disposables.b(events.l(BookEventHandler(viewModel, book)))
        ServiceLocator.getInstance().getNavigationController().openBook()
    }
}
