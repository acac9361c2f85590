package app.actions;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.config.AppConfiguration;
import app.di3.AppContext;
import app.layout2.Article;
import app.library.MyLibraryItem;
import app.account.ServiceReachability;

/**
 * Configuration of the popup actions, merged from the app features, the service and the publication.
 */
public final class ActionsConfig {

    public boolean voteAllowed;

    public boolean printingEnabled;
    public boolean copyingEnabled;
    public boolean listeningEnabled;
    public boolean generalSharing;
    public boolean pageViewingEnabled;
    public boolean textViewingEnabled;

    public boolean emailSharing;

    public boolean facebookSharing;
    public boolean twitterSharing;
    public boolean instapaperSharing;
    public boolean evernoteSharing;
    public boolean onenoteSharing;
    public boolean commentingEnabled;

    public boolean bookmarksEnabled;
    public boolean translationEnabled;
    /** The font size entry of the article popup; on unless a caller turns it off. */
    public boolean fontSizeEnabled = true;

    /**
     * Builds the baseline from app features and the service. Content protection, a null service,
     * restricted sharing on the service or being offline turns off voting, sharing, commenting,
     * bookmarks, listening and translation. Copying depends only on the text view setting.
     * Printing, page viewing and text viewing stay false.
     */
    public ActionsConfig(Service service) {
        AppConfiguration conf = AppContext.getInstance().getAppConfiguration();
        ServiceReachability reachability = AppContext.getInstance().getServiceReachability();

        boolean isContentProtected = conf.contentProtection.enabled;
        boolean isServiceRestricted = isContentProtected || service == null || service.sharingRestricted || reachability.isUnreachable();

        voteAllowed = !isServiceRestricted && conf.features.votingEnabled;
        copyingEnabled = conf.textView.copyingEnabled;
        generalSharing = !isServiceRestricted && !conf.features.sharingDisabled;
        facebookSharing = !isServiceRestricted;
        twitterSharing = !isServiceRestricted;
        emailSharing = !isServiceRestricted;
        instapaperSharing = !isServiceRestricted;
        evernoteSharing = !isServiceRestricted;
        onenoteSharing = !isServiceRestricted;
        commentingEnabled = !isServiceRestricted && conf.features.commentsEnabled;

        // service is not null here. A null service makes isServiceRestricted true, and && stops
        // before service.bookmarksSupported is read.
        bookmarksEnabled = !isServiceRestricted && conf.features.bookmarksEnabled && service.bookmarksSupported;

        listeningEnabled = !isServiceRestricted && conf.textView.listeningEnabled;
        translationEnabled = !isServiceRestricted && conf.features.translationEnabled;
        Log.v("SmartPopupActionsConfig", "Translate enable from features: " + translationEnabled);
    }

    /**
     * Creates the config for a publication and limits it further by the given JSON.
     *
     * @param json contains limitation fields
     * @return ActionsConfig taking in consideration constraints from json
     */
    public static ActionsConfig fromJson(JsonObject json, MyLibraryItem publication, Service service) {
        ActionsConfig config = forPublication(service, publication);
        // Each JSON field is a "disabled" switch: true turns the action off, and false keeps the
        // publication result. All keys are required, because json.get returns null for a missing
        // key and getAsBoolean then throws.
        config.emailSharing &= !json.get("emailSharing").getAsBoolean();
        config.translationEnabled &= !json.get("translation").getAsBoolean();
        config.listeningEnabled &= !json.get("sound").getAsBoolean();
        config.commentingEnabled &= !json.get("comments").getAsBoolean();
        // One "blogging" field covers Facebook, Twitter and OneNote.
        config.facebookSharing &= !json.get("blogging").getAsBoolean();
        config.twitterSharing &= !json.get("blogging").getAsBoolean();
        config.onenoteSharing &= !json.get("blogging").getAsBoolean();

        Log.v("SmartPopupActionsConfig", "Translate enable from json: " + config.translationEnabled);
        return config;
    }

    /**
     * Creates config for some publication. The global configuration gets limited by the publication.
     *
     * @param service     source
     * @param publication provides additional limitations, may be null
     * @return ActionsConfig with merged limitations from global configuration and those from Publication
     */
    public static ActionsConfig forPublication(Service service, MyLibraryItem publication) {
        ActionsConfig config = new ActionsConfig(service);

        // Publication flags can only narrow the baseline, because each one is combined with &=.
        if (publication != null) {
            config.voteAllowed &= !publication.likesDisabled;
            config.copyingEnabled &= !publication.copyArticleDisabled;
            // Listening additionally needs radio support or audio on the publication.
            config.listeningEnabled &= publication.isRadioSupported() || publication.soundDisabled == 0;

            config.generalSharing = config.generalSharing;
            config.facebookSharing &= !publication.facebookDisabled;
            config.twitterSharing &= !publication.twitterDisabled;
            config.emailSharing &= !publication.articleEmailSharingDisabled;
            config.instapaperSharing &= !publication.instapaperDisabled;
            config.evernoteSharing &= !publication.evernoteDisabled;
            config.onenoteSharing &= !publication.onenoteDisabled;
            config.commentingEnabled &= !publication.commentsDisabled;
            config.bookmarksEnabled &= !publication.bookmarksRestricted;
            config.translationEnabled &= !publication.translationDisabled;
        }
        Log.v("SmartPopupActionsConfig", "Translate disabled by publisher: " + config.translationEnabled);

        return config;
    }

    /**
     * Creates the default configuration for the specified Article.
     *
     * @param service source for service-specific
     * @param article the current article, may be null; enables listening when it has audio
     * @return the config for the specified Article
     */
    public static ActionsConfig forArticle(Service service, Article article) {
        AppConfiguration conf = AppContext.getInstance().getAppConfiguration();
        // This overwrites flags instead of narrowing them. Bookmarks and general sharing ignore
        // the service restriction. Voting, commenting and every per-network share are always off.
        // service must not be null.
        ActionsConfig config = new ActionsConfig(service);
        config.bookmarksEnabled = service.bookmarksSupported;
        // Listening needs an article with a non-empty audio URL plus the text view setting,
        // whatever the service restriction.
        config.listeningEnabled = article != null && !TextUtils.isEmpty(article.audioUrl) && conf.textView.listeningEnabled;
        config.voteAllowed = false;
        config.generalSharing = !conf.features.sharingDisabled;

        config.facebookSharing = false;
        config.twitterSharing = false;
        config.emailSharing = false;
        config.instapaperSharing = false;
        config.evernoteSharing = false;
        config.onenoteSharing = false;
        config.commentingEnabled = false;
        return config;
    }

    @Override
    public final String toString() {
        // Printing and manage_post are always reported as false, and vote_disabled is the inverse
        // of voteAllowed.
        return "TextViewAPI.ActionsConfig( "
                + "{"
                + "config:{ "
                + "ui:{ "
                + "Bookmarks:{ enable:" + bookmarksEnabled + "}, "
                + "Comments:{ enablePost:" + commentingEnabled + "}"
                + "}"
                + "}, "
                + "restrictions:{ "
                + "vote_disabled:" + !voteAllowed + " "
                + "}, "
                + "actionsSupported:{ "
                + "printing:" + false + ", "
                + "copying:" + copyingEnabled + ", "
                + "listening:" + listeningEnabled + ", "
                + "generalSharing:" + generalSharing + ", "
                + "pageViewing:" + pageViewingEnabled + ", "
                + "textViewing:" + textViewingEnabled + ", "

                + "facebookSharing:" + facebookSharing + ", "
                + "twitterSharing:" + twitterSharing + ", "
                + "emailSharing:" + emailSharing + ", "
                + "instapaperSharing:" + instapaperSharing + ", "
                + "evernoteSharing:" + evernoteSharing + ", "
                + "commenting:" + commentingEnabled + ", "
                + "onenoteSharing:" + onenoteSharing + ", "
                + "translation:" + translationEnabled + ", "

                + " manage_post: " + false + " "
                + " "
                + "}"
                + "})";
    }

    /**
     * Whether an action that works for subscribers only (listening to an article of an unknown
     * newspaper) needs a subscription the user does not hold: the current service's subscription
     * is not active.
     */
    public boolean isSubscriptionRequired() {
        return !AppContext.getInstance().settings().getSubscription().isActive();
    }
}
