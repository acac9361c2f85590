/*
 * Reports an analytics event when the user lands on certain sections of a publication details
 * pager. On each page selection it reads the fragment's ViewPager, finds the section at that
 * position in the PublicationPagerAdapter's section list, and calls the app tracker for issue-date
 * or edition sections. The scroll callbacks do nothing.
 */
package app.publications.ui2;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.di3.AppContext;
import app.publications.list.PublicationPagerAdapter;

import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment;

public final class PublicationPageChangeListener implements ViewPager.OnPageChangeListener {
    public final PublicationDetailsFragment fragment;

    public PublicationPageChangeListener(PublicationDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrollStateChanged(int position) {

    }

    @Override
    public final void onPageSelected(int position) {
        ViewPager viewPager = fragment.viewPager;
        // A missing pager, a missing adapter or an adapter of another type all leave newSection
        // null, so the method returns without tracking.
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        PublicationPagerAdapter pagerAdapter = adapter instanceof PublicationPagerAdapter ? (PublicationPagerAdapter) adapter : null;

        PublicationPagerAdapter.Section2 newSection = null;
        if (pagerAdapter != null)
            if (pagerAdapter.sections != null)
                newSection = pagerAdapter.sections.get(position);

        if (newSection != null)
            switch (newSection) {
                case IssueDate: {
                    FragmentActivity activity = fragment.getActivity();
                    // getActivity returns null while the fragment is detached, and then the event
                    // is skipped.
                    if (null != activity)
                        AppContext.getInstance().tracker.trackIssueDates(activity);
                    return;
                }
                // Supplements and editions both send the same editions event.
                case SupplementsView: {
                    FragmentActivity activity = fragment.getActivity();
                    if (null != activity)
                        AppContext.getInstance().tracker.trackEditions(activity);
                    return;
                }
                case EditionsView: {
                    FragmentActivity activity = fragment.getActivity();
                    if (null != activity)
                        AppContext.getInstance().tracker.trackEditions(activity);
                    return;
                }
                // Any other section selects silently.
                default:
                    return;
            }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
