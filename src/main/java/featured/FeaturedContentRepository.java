/*
 * Contract for a source of featured content: filtered and hot-spot publication lists, lookup of a
 * publication or service by position, a suspending recommendations load driven by a refresh
 * action, a change flow, a refresh trigger and the featured load state.
 */
package featured;

import app.account.Resource;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.documents.DocumentLoader;

import publications.hub.PublicationsHub;

import services.ServiceItem;

import java.util.List;

public interface FeaturedContentRepository {
    List<DocumentLoader.DocumentInfo> getFilteredPublications(NewspaperFilter newspaperfilter);

    DocumentLoader.DocumentInfo getPublicationAt(int i);

    ServiceItem getServiceAt(int i);

    Object loadRecommendations(PublicationsHub.RefreshAction refreshaction, kotlin.coroutines.Continuation continuation);

    kotlinx.coroutines.flow.Flow observeChanges();

    void refresh();

    List<DocumentLoader.DocumentInfo> getHotSpotPublications();

    Resource<List<DocumentLoader>> getFeaturedState();
}
