/*
 * Handles calendar date picks for a newspaper details view model: a selected date is written into
 * the result and the newspaper, the library item is reloaded, and the new issue date is emitted.
 * Availability checks go to the view model's pagination with the stored service key.
 */
package app.issues;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.Date;

public final class CalendarDateListener implements CalendarView.OnDateSelectedListener {
    public final NewspaperDetailsViewModel viewModel;
    public final kotlin.Pair<Service, String> serviceKey;

    public CalendarDateListener(NewspaperDetailsViewModel viewModel, kotlin.Pair<Service, String> serviceKey) {
        this.viewModel = viewModel;
        this.serviceKey = serviceKey;
    }

    @Override
    public final void onDateSelected(Date date) {
        NewspaperDetailsViewModel viewModel = this.viewModel;
        // The result date is set before the emit below, so subscribers receive the new date.
        viewModel.getResult().setIssueDate(new IssueDateInfo(date));
        viewModel.getNewspaper().issueDate = date;
        viewModel.loadLibraryItem();
        viewModel.getIssueDateSubject().onNext(viewModel.getResult().getIssueDate());
    }

    @Override
    public final boolean isDateAvailable() {
        // Returns whatever loadAllIfNeeded reports for this service key.
        return viewModel.getPagination().loadAllIfNeeded(serviceKey);
    }
}
