/*
 * Interface declaring creation methods for the app's screens and dialogs, one method per fragment
 * type or variant. Callers depend only on these signatures, so the implementing class decides
 * which instance, arguments and defaults they get. Arguments come in three shapes: a Bundle, a few
 * typed values, or nothing. Several methods share both a return type and a parameter list and
 * differ only by name.
 */
package app.fragments;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.layout2.Article;

import com.evsanor.pressreader.android.accounts.authorization.fragments.EmailConsentFragment;
import com.evsanor.pressreader.android.accounts.authorization.fragments.GeofencingPermissionFragment;
import com.evsanor.pressreader.android.accounts.authorization.fragments.PushNotificationsFragment;
import com.evsanor.pressreader.android.accounts.registration.fragment.RequestAccountInfoFragment;
import com.evsanor.pressreader.android.accounts.settings.fragment.ChangePasswordFragment;
import com.evsanor.pressreader.android.accounts.settings.fragment.EditPersonalInfoFragment;
import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsFragment;
import com.evsanor.pressreader.android.banners.onboardingfinished.OnBoardingFinishedDialog;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.fragment.BaseDialogFragment;
import com.evsanor.pressreader.android.fragment.BaseFragment;
import com.evsanor.pressreader.android.fragment.HotspotWelcomeFragment;
import com.evsanor.pressreader.android.cyvevan.fragment.CyveVanFragment;
import com.evsanor.pressreader.android.oem.channels.fragment.ChannelsFragment;
import com.evsanor.pressreader.android.oem.collections.view.CollectionsFragment;
import com.evsanor.pressreader.android.oem.fragment.OemMyLibraryFragment;
import com.evsanor.pressreader.android.oem.fragment.OemMyLibrarySeeAllFragment;
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment;
import com.evsanor.pressreader.android.oem.fragment.OemTrialAccessFragment;
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment;
import com.evsanor.pressreader.android.onboarding.OnboardingIntroFragment;
import com.evsanor.pressreader.android.paymentflow.PremiumConfirmationFragment;
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment;
import com.evsanor.pressreader.android.publications.fragment.PublicationsListFragment;
import com.evsanor.pressreader.android.publications.fragment.SearchFragment;
import com.evsanor.pressreader.android.publications.ui.search.PublicationsSearchFragment;
import com.evsanor.pressreader.android.radio.v2.ui.RadioFragment;
import com.evsanor.pressreader.android.reading.nativeflow.comments.ui.CommentsThreadDialogFragment;
import com.evsanor.pressreader.android.ui.about.AboutFragment;

public interface FragmentFactory {

    /**
     * This method, createBaseDialogFragmentWithArgs and createBaseDialogFragmentAlt share one
     * signature, Bundle in and BaseDialogFragment out, so calling the wrong one still compiles.
     */
    BaseDialogFragment createBaseDialogFragment(Bundle bundle);

    OemMyLibraryFragment createMyLibraryFragment(Bundle bundle);

    EditPersonalInfoFragment createEditPersonalInfoFragment(Bundle bundle);

    AboutFragment createAboutFragment();

    ChangePasswordFragment createChangePasswordFragment();

    PremiumConfirmationFragment createPremiumConfirmationFragment(Bundle bundle);

    /**
     * Six methods return BaseFragment: this one, NoArgs, Default and Empty take nothing, and
     * WithArgs and WithBundle take a Bundle, so only the method name tells them apart.
     */
    BaseFragment createBaseFragment();

    /**
     * The three strings are positional and share one type, so passing them in the wrong order
     * compiles without error.
     */
    HotspotWelcomeFragment createHotspotWelcomeFragment(String text, String secondaryText, String tertiaryText);

    CyveVanFragment createCyveVanFragment(Bundle bundle);

    PublicationDetailsFragment createPublicationDetailsFragment(Bundle bundle);

    BaseFragment createBaseFragmentWithArgs(Bundle bundle);

    ChannelsFragment createChannelsFragment(Bundle bundle);

    BaseFragment createBaseFragmentNoArgs();

    /**
     * Three positional booleans follow the filter; swapping any two still compiles, so callers
     * must keep the primary, secondary, tertiary order.
     */
    PublicationsListFragment createPublicationsListFragment(NewspaperFilter newspaperFilter,
        boolean primaryFlag, boolean secondaryFlag, boolean tertiaryFlag);

    BaseDialogFragment createBaseDialogFragmentWithArgs(Bundle bundle);

    RadioFragment createRadioFragment(Bundle bundle);

    RequestAccountInfoFragment createRequestAccountInfoFragment();

    /**
     * Returns the plain androidx Fragment type, so callers need a cast to reach subtype methods;
     * createDialogFragment does the same with DialogFragment.
     */
    Fragment createFragment();

    GeofencingPermissionFragment createGeofencingPermissionFragment();

    /**
     * The id is a boxed Long, so a null argument compiles; the interface does not say whether it
     * is accepted.
     */
    AccountsFragment createAccountsFragment(Long id);

    OnBoardingFinishedDialog createOnBoardingFinishedDialog(String text);

    OemOrderFragment createOemOrderFragment(Bundle bundle);

    BaseFragment createBaseFragmentDefault();

    /**
     * Unlike createPublicationsListFragment, this one takes the filter with a single boolean.
     */
    PublicationsSearchFragment createPublicationsSearchFragment(NewspaperFilter newspaperFilter,
        boolean flag);

    DialogFragment createDialogFragment();

    BaseFragment createBaseFragmentWithBundle(Bundle bundle);

    PushNotificationsFragment createPushNotificationsFragment();

    EmailConsentFragment createEmailConsentFragment();

    OnboardingIntroFragment createOnboardingIntroFragment(Bundle bundle);

    BaseDialogFragment createBaseDialogFragmentAlt(Bundle bundle);

    SearchFragment createSearchFragment(Bundle bundle);

    /**
     * Takes the article, a string and a flag directly instead of through a Bundle.
     */
    CommentsThreadDialogFragment createCommentsThreadDialogFragment(
        Article article, String text, boolean flag);

    CollectionsFragment createCollectionsFragment(Bundle bundle);

    OemOnboardingFragment createOemOnboardingFragment(Bundle bundle);

    BaseFragment createBaseFragmentEmpty();

    OemMyLibrarySeeAllFragment createOemMyLibrarySeeAllFragment(Bundle bundle);

    OemTrialAccessFragment createOemTrialAccessFragment(Bundle bundle);
}
