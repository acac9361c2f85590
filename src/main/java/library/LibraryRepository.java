package library;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.Publication2;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.di3.AppContext;
import io.reactivex.Single;

/**
 * The publication catalog of each service: loaded once from the service's "catalog/publications"
 * answer, then looked up by cid and filtered by a NewspaperFilter.
 */
public final class LibraryRepository {

    /** The columns of a catalog entry that a local-store filter reads. */
    public static final String[] LOCALSTORE_COLUMNS = {
            "cid", "service_id", "title", "type", "date_latest", "date_activated",
            "issue_version", "expunge_version", "layout_version", "language", "country"
    };

    /** The publications of each service, by service id, then by cid in catalog order. */
    private final Map<Long, LinkedHashMap<String, Publication2>> catalogs = new HashMap<>();

    /** The cids each service holds in the user's library, by service id. */
    private final Map<Long, Set<String>> inLibrary = new HashMap<>();

    /** The publication with this cid; a null service searches every loaded catalog. */
    public Publication2 findPublication(Service service, String cid) {
        if (cid == null) {
            return null;
        }
        synchronized (catalogs) {
            if (service != null) {
                LinkedHashMap<String, Publication2> catalog = catalogs.get(service.getId());
                return catalog != null ? catalog.get(cid) : null;
            }
            for (LinkedHashMap<String, Publication2> catalog : catalogs.values()) {
                Publication2 publication = catalog.get(cid);
                if (publication != null) {
                    return publication;
                }
            }
        }
        return null;
    }

    public Publication2 getNewspaper(Service service, String cid) {
        return findPublication(service, cid);
    }

    /** The publication with this cid, loading the current service's catalog when it is not known yet. */
    public Single<Publication2> loadPublication(final String cid) {
        Publication2 known = findPublication(null, cid);
        if (known != null) {
            return Single.just(known);
        }
        final Service service = AppContext.getInstance().getServiceManager().getCurrentService();
        return load(service).map(list -> {
            Publication2 publication = findPublication(service, cid);
            if (publication == null) {
                throw new IllegalArgumentException("No publication " + cid);
            }
            return publication;
        });
    }

    /** The filter's publications, loading the catalogs of its services first where needed. */
    public Single<List<Publication2>> loadNewspapers(final NewspaperFilter filter) {
        List<Service> services = servicesOf(filter);
        Single<List<Publication2>> loaded = Single.just(Collections.<Publication2>emptyList());
        for (Service service : services) {
            loaded = loaded.flatMap(ignored -> load(service));
        }
        return loaded.map(ignored -> filter(filter, null));
    }

    public Single<List<Publication2>> fetchCatalog(NewspaperFilter filter) {
        return loadNewspapers(filter);
    }

    /**
     * The loaded publications that pass the filter, in its sort order. A non-null service takes the
     * place of the filter's services.
     */
    public List<Publication2> filter(NewspaperFilter filter, Service service) {
        List<Service> services = service != null ? Collections.singletonList(service) : servicesOf(filter);
        ArrayList<Publication2> result = new ArrayList<>();
        synchronized (catalogs) {
            for (Service s : services) {
                LinkedHashMap<String, Publication2> catalog = catalogs.get(s.getId());
                if (catalog == null) {
                    continue;
                }
                Set<String> library = inLibrary.get(s.getId());
                for (Publication2 publication : catalog.values()) {
                    if (matches(filter, publication, library)) {
                        result.add(publication);
                    }
                }
            }
        }
        if (!filter.getCids().isEmpty() && filter.getSortType() == NewspaperFilter.SortType.FeaturedByHotSpotOrder) {
            final List<String> order = filter.getCids();
            Collections.sort(result, (a, b) -> Integer.compare(order.indexOf(a.cid), order.indexOf(b.cid)));
        } else {
            Collections.sort(result, comparator(filter.getSortType()));
        }
        return result;
    }

    /** How many publications the loaded catalogs of these services hold. */
    public int countNewspapers(List<Service> services) {
        int count = 0;
        synchronized (catalogs) {
            for (Service service : services) {
                LinkedHashMap<String, Publication2> catalog = catalogs.get(service.getId());
                if (catalog != null) {
                    count += catalog.size();
                }
            }
        }
        return count;
    }

    /** The filter's publications that are local to the user's area (Publication2.isLocal). */
    public List<Publication2> getLocalPublications(NewspaperFilter filter) {
        ArrayList<Publication2> local = new ArrayList<>();
        for (Publication2 publication : filter(filter, null)) {
            if (publication.isLocal) {
                local.add(publication);
            }
        }
        return local;
    }

    /** Marks the publication as in or out of the user's library of this service. */
    public void setInLibrary(Service service, String cid, boolean add) {
        if (service == null || cid == null) {
            return;
        }
        synchronized (catalogs) {
            Set<String> library = inLibrary.get(service.getId());
            if (library == null) {
                library = new HashSet<>();
                inLibrary.put(service.getId(), library);
            }
            if (add) {
                library.add(cid);
            } else {
                library.remove(cid);
            }
        }
    }

    /**
     * Puts the changed publication in place of the cached one of the same cid in every service's
     * catalog that holds it; a publication that no catalog holds is left out.
     */
    public Publication2 update(Publication2 publication) {
        synchronized (catalogs) {
            for (LinkedHashMap<String, Publication2> catalog : catalogs.values()) {
                if (catalog.containsKey(publication.cid)) {
                    catalog.put(publication.cid, publication);
                }
            }
        }
        return publication;
    }

    /** The service's publications, fetched from the server on first use. */
    private Single<List<Publication2>> load(final Service service) {
        synchronized (catalogs) {
            LinkedHashMap<String, Publication2> catalog = catalogs.get(service.getId());
            if (catalog != null) {
                return Single.just(new ArrayList<>(catalog.values()));
            }
        }
        return new ApiRequest(service, "catalog/publications").get().map(json -> {
            LinkedHashMap<String, Publication2> catalog = parse(json);
            synchronized (catalogs) {
                catalogs.put(service.getId(), catalog);
            }
            return new ArrayList<>(catalog.values());
        });
    }

    private static List<Service> servicesOf(NewspaperFilter filter) {
        if (filter.getServices() != null && !filter.getServices().isEmpty()) {
            return filter.getServices();
        }
        Service current = AppContext.getInstance().getServiceManager().getCurrentService();
        return current != null ? Collections.singletonList(current) : Collections.<Service>emptyList();
    }

    private static boolean matches(NewspaperFilter filter, Publication2 publication, Set<String> library) {
        if (filter.getFilterOption() == NewspaperFilter.FilterOption.Favorites
                && (library == null || !library.contains(publication.cid))) {
            return false;
        }
        if (filter.getPublicationType() != null && publication.publicationType != filter.getPublicationType()) {
            return false;
        }
        if (!filter.getCids().isEmpty() && !filter.getCids().contains(publication.cid)) {
            return false;
        }
        Collection<String> ids = filter.getIncludeInfoIds();
        if (ids != null && !ids.contains(publication.cid)) {
            return false;
        }
        if (filter.getCid() != null && !filter.getCid().equals(publication.cid)) {
            return false;
        }
        String query = filter.getSearchQuery();
        if (!TextUtils.isEmpty(query)) {
            String title = publication.title != null ? publication.title.toLowerCase(Locale.ROOT) : "";
            if (!title.contains(query.toLowerCase(Locale.ROOT))) {
                return false;
            }
        }
        return !publication.isHidden;
    }

    /** Catalog order, as the hub lists a section by default. */
    public static final class DefaultComparator implements Comparator<Publication2> {
        private final Comparator<Publication2> order = comparator(NewspaperFilter.SortType.Order);

        @Override
        public int compare(Publication2 a, Publication2 b) {
            return order.compare(a, b);
        }
    }

    /** Newest issue first. */
    public static final class DateComparator implements Comparator<Publication2> {
        private final Comparator<Publication2> order = comparator(NewspaperFilter.SortType.Date);

        @Override
        public int compare(Publication2 a, Publication2 b) {
            return order.compare(a, b);
        }
    }

    private static Comparator<Publication2> comparator(NewspaperFilter.SortType sortType) {
        switch (sortType) {
            case Title:
                return (a, b) -> String.valueOf(a.title).compareToIgnoreCase(String.valueOf(b.title));
            case Date:
                // Newest issue first; publications without a date last.
                return (a, b) -> {
                    Date da = a.issueDate;
                    Date db = b.issueDate;
                    if (da == null || db == null) {
                        return da == null ? (db == null ? 0 : 1) : -1;
                    }
                    return db.compareTo(da);
                };
            default:
                return (a, b) -> Integer.compare(a.sortOrder, b.sortOrder);
        }
    }

    /** The publications of a catalog answer: its "items" array, or the answer itself when it is an array. */
    private static LinkedHashMap<String, Publication2> parse(JsonElement json) {
        LinkedHashMap<String, Publication2> catalog = new LinkedHashMap<>();
        JsonArray items = null;
        if (json != null && json.isJsonArray()) {
            items = json.getAsJsonArray();
        } else if (json != null && json.isJsonObject() && json.getAsJsonObject().has("items")) {
            items = json.getAsJsonObject().getAsJsonArray("items");
        }
        if (items == null) {
            return catalog;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        int order = 0;
        for (JsonElement element : items) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject obj = element.getAsJsonObject();
            String cid = string(obj, "cid");
            if (cid == null) {
                continue;
            }
            Publication2 publication = new Publication2();
            publication.cid = cid;
            publication.title = string(obj, "name") != null ? string(obj, "name") : string(obj, "title");
            publication.publicationType = Publication2.PublicationType.parse(string(obj, "type"));
            publication.language = string(obj, "language");
            publication.country = string(obj, "country");
            publication.description = string(obj, "description");
            publication.isFree = obj.has("isFree") && obj.get("isFree").isJsonPrimitive() && obj.get("isFree").getAsBoolean();
            publication.sortOrder = obj.has("rate") && obj.get("rate").isJsonPrimitive() ? obj.get("rate").getAsInt() : order;
            String date = string(obj, "latestIssueDate");
            if (date != null && date.length() >= 10) {
                try {
                    publication.issueDate = dateFormat.parse(date.substring(0, 10));
                } catch (java.text.ParseException e) {
                    publication.issueDate = null;
                }
            }
            order++;
            catalog.put(cid, publication);
        }
        return catalog;
    }

    private static String string(JsonObject obj, String name) {
        JsonElement value = obj.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }
}
