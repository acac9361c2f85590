package featured;

import app.account.Resource;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import io.DocumentLoader;

import publications.hub.PublicationsHub;

import services.ServiceItem;

import java.util.List;

/**
 * Read access to filtered, hot spot and featured publications. loadRecommendations takes a
 * continuation as its last argument and returns Object.
 */
public interface FeaturedContentRepository {
    List<DocumentLoader.DocumentInfo> getFilteredPublications(NewspaperFilter newspaperfilter);

    DocumentLoader.DocumentInfo getPublicationAt(int i);

    ServiceItem getServiceAt(int i);

    Object loadRecommendations(PublicationsHub.RefreshAction refreshaction, yv.d_2 continuation);

    fz.d_2 observeChanges();

    void refresh();

    List<DocumentLoader.DocumentInfo> getHotSpotPublications();

    Resource<List<DocumentLoader>> getFeaturedState();
}
