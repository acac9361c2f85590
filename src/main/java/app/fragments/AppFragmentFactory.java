/*
 * Implements FragmentFactory by constructing a new screen on each call and attaching its
 * arguments. Methods given a Bundle pass it through withArgs unchanged. Methods given typed values
 * build a Bundle under fixed keys that the screens read. The generic creators throw through
 * noScreen, and no state is kept between calls.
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

/**
 * Creates the app's screens with their arguments. The generic variants (a plain BaseFragment,
 * BaseDialogFragment, Fragment or DialogFragment) name no screen, and nothing in the app asks for
 * them.
 */
public class AppFragmentFactory implements FragmentFactory {

    /**
     * Returns the same instance typed as T so creators can return it directly. A null args becomes
     * an empty Bundle, so every fragment built here has non-null arguments.
     */
    private static <T extends Fragment> T withArgs(T fragment, Bundle args) {
        fragment.setArguments(args != null ? args : new Bundle());
        return fragment;
    }

    /**
     * The type parameter lets the throw stand in for any return type; it never returns. For
     * example, noScreen("createFragment") throws UnsupportedOperationException with the message
     * "createFragment names no screen".
     */
    private static <T> T noScreen(String method) {
        throw new UnsupportedOperationException(method + " names no screen");
    }

    @Override
    public BaseDialogFragment createBaseDialogFragment(Bundle bundle) {
        // Throws instead of returning a dialog, like every other generic creator in this class.
        return noScreen("createBaseDialogFragment");
    }

    @Override
    public OemMyLibraryFragment createMyLibraryFragment(Bundle bundle) {
        return withArgs(new OemMyLibraryFragment(), bundle);
    }

    @Override
    public EditPersonalInfoFragment createEditPersonalInfoFragment(Bundle bundle) {
        return withArgs(new EditPersonalInfoFragment(), bundle);
    }

    @Override
    public AboutFragment createAboutFragment() {
        // No arguments are set here, so unlike the withArgs screens, getArguments on this fragment
        // returns null.
        return new AboutFragment();
    }

    @Override
    public ChangePasswordFragment createChangePasswordFragment() {
        return new ChangePasswordFragment();
    }

    @Override
    public PremiumConfirmationFragment createPremiumConfirmationFragment(Bundle bundle) {
        return withArgs(new PremiumConfirmationFragment(), bundle);
    }

    @Override
    public BaseFragment createBaseFragment() {
        return noScreen("createBaseFragment");
    }

    @Override
    public HotspotWelcomeFragment createHotspotWelcomeFragment(String text, String secondaryText, String tertiaryText) {
        // Each string goes under its own key; a null argument is stored as a null value rather
        // than being left out.
        Bundle args = new Bundle();
        args.putString("text", text);
        args.putString("secondary_text", secondaryText);
        args.putString("tertiary_text", tertiaryText);
        return withArgs(new HotspotWelcomeFragment(), args);
    }

    @Override
    public CyveVanFragment createCyveVanFragment(Bundle bundle) {
        return withArgs(new CyveVanFragment(), bundle);
    }

    @Override
    public PublicationDetailsFragment createPublicationDetailsFragment(Bundle bundle) {
        return withArgs(new PublicationDetailsFragment(), bundle);
    }

    @Override
    public BaseFragment createBaseFragmentWithArgs(Bundle bundle) {
        return noScreen("createBaseFragmentWithArgs");
    }

    @Override
    public ChannelsFragment createChannelsFragment(Bundle bundle) {
        return withArgs(new ChannelsFragment(), bundle);
    }

    @Override
    public BaseFragment createBaseFragmentNoArgs() {
        return noScreen("createBaseFragmentNoArgs");
    }

    /**
     * The flags are, in order, haveIssues, onlyTitles and showPopupOnMissingContent.
     */
    @Override
    public PublicationsListFragment createPublicationsListFragment(NewspaperFilter newspaperFilter,
        boolean primaryFlag, boolean secondaryFlag, boolean tertiaryFlag) {
        // The filter is stored as a Parcelable under "filter", and each flag is stored under its
        // own boolean key.
        Bundle args = new Bundle();
        args.putParcelable("filter", newspaperFilter);
        args.putBoolean("haveIssues", primaryFlag);
        args.putBoolean("onlyTitles", secondaryFlag);
        args.putBoolean("showPopupOnMissingContent", tertiaryFlag);
        return withArgs(new PublicationsListFragment(), args);
    }

    @Override
    public BaseDialogFragment createBaseDialogFragmentWithArgs(Bundle bundle) {
        return noScreen("createBaseDialogFragmentWithArgs");
    }

    @Override
    public RadioFragment createRadioFragment(Bundle bundle) {
        return withArgs(new RadioFragment(), bundle);
    }

    @Override
    public RequestAccountInfoFragment createRequestAccountInfoFragment() {
        return new RequestAccountInfoFragment();
    }

    @Override
    public Fragment createFragment() {
        // Callers wanting a plain Fragment get an exception, so every real screen needs its own
        // creator.
        return noScreen("createFragment");
    }

    @Override
    public GeofencingPermissionFragment createGeofencingPermissionFragment() {
        return new GeofencingPermissionFragment();
    }

    /**
     * The accounts, with the given service's selected; null selects none.
     */
    @Override
    public AccountsFragment createAccountsFragment(Long id) {
        // The key is left out when id is null, so the screen can tell "none selected" apart from
        // any real id. An id of 7 gives service_id = 7.
        Bundle args = new Bundle();
        if (id != null) {
            args.putLong("service_id", id);
        }
        return withArgs(new AccountsFragment(), args);
    }

    @Override
    public OnBoardingFinishedDialog createOnBoardingFinishedDialog(String text) {
        // The given text is stored under "screen_name".
        Bundle args = new Bundle();
        args.putString("screen_name", text);
        return withArgs(new OnBoardingFinishedDialog(), args);
    }

    @Override
    public OemOrderFragment createOemOrderFragment(Bundle bundle) {
        return withArgs(new OemOrderFragment(), bundle);
    }

    @Override
    public BaseFragment createBaseFragmentDefault() {
        return noScreen("createBaseFragmentDefault");
    }

    @Override
    public PublicationsSearchFragment createPublicationsSearchFragment(NewspaperFilter newspaperFilter,
        boolean flag) {
        // Uses the same "filter" and "onlyTitles" keys as the publications list, so both screens
        // read their arguments alike.
        Bundle args = new Bundle();
        args.putParcelable("filter", newspaperFilter);
        args.putBoolean("onlyTitles", flag);
        return withArgs(new PublicationsSearchFragment(), args);
    }

    @Override
    public DialogFragment createDialogFragment() {
        return noScreen("createDialogFragment");
    }

    @Override
    public BaseFragment createBaseFragmentWithBundle(Bundle bundle) {
        // Throws like the other generic creators.
        return noScreen("createBaseFragmentWithBundle");
    }

    @Override
    public PushNotificationsFragment createPushNotificationsFragment() {
        return new PushNotificationsFragment();
    }

    @Override
    public EmailConsentFragment createEmailConsentFragment() {
        return new EmailConsentFragment();
    }

    @Override
    public OnboardingIntroFragment createOnboardingIntroFragment(Bundle bundle) {
        return withArgs(new OnboardingIntroFragment(), bundle);
    }

    @Override
    public BaseDialogFragment createBaseDialogFragmentAlt(Bundle bundle) {
        return noScreen("createBaseDialogFragmentAlt");
    }

    @Override
    public SearchFragment createSearchFragment(Bundle bundle) {
        return withArgs(new SearchFragment(), bundle);
    }

    @Override
    public CommentsThreadDialogFragment createCommentsThreadDialogFragment(
        Article article, String text, boolean flag) {
        // Only the article's id goes into the Bundle, so a null article throws here. The comment
        // id and the reply flag are stored beside it.
        Bundle args = new Bundle();
        args.putString("article_id", article.getArticleId());
        args.putString("comment_id", text);
        args.putBoolean("reply", flag);
        CommentsThreadDialogFragment fragment = withArgs(new CommentsThreadDialogFragment(), args);
        // The article object itself is kept in a field on the fragment, outside the arguments
        // Bundle.
        fragment.article = article;
        return fragment;
    }

    @Override
    public CollectionsFragment createCollectionsFragment(Bundle bundle) {
        return withArgs(new CollectionsFragment(), bundle);
    }

    @Override
    public OemOnboardingFragment createOemOnboardingFragment(Bundle bundle) {
        return withArgs(new OemOnboardingFragment(), bundle);
    }

    @Override
    public BaseFragment createBaseFragmentEmpty() {
        // Throws like the other generic creators.
        return noScreen("createBaseFragmentEmpty");
    }

    @Override
    public OemMyLibrarySeeAllFragment createOemMyLibrarySeeAllFragment(Bundle bundle) {
        return withArgs(new OemMyLibrarySeeAllFragment(), bundle);
    }

    @Override
    public OemTrialAccessFragment createOemTrialAccessFragment(Bundle bundle) {
        // The Bundle is attached as given, or an empty one when null, as with the other
        // pass-through creators.
        return withArgs(new OemTrialAccessFragment(), bundle);
    }
}
