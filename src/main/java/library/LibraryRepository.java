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

import app.articles2.Category;
import app.articles2.ContentInfo;
import app.articles2.Language;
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

    /**
     * A selection of the rows whose column holds one of the ids, e.g. "service_id IN (1,2)"; the
     * ids are numbers, so they go into the SQL as they are.
     */
    public static String inClause(Long[] ids, String column) {
        StringBuilder clause = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                clause.append(',');
            }
            clause.append(ids[i].longValue());
        }
        return clause.append(')').toString();
    }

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

    /**
     * The publication with this cid as an Optional, loading the current service's catalog when it
     * is not known yet; the Optional is empty when that catalog does not hold it either.
     */
    public Single<app.account.Optional<Publication2>> fetchNewspaper(final String cid) {
        Publication2 known = findPublication(null, cid);
        if (known != null) {
            return Single.just(new app.account.Optional<>(known));
        }
        final Service service = AppContext.getInstance().getServiceManager().getCurrentService();
        return load(service).map(list -> new app.account.Optional<>(findPublication(service, cid)));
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

    /**
     * The countries of the filter's publications, each with how many of them it has, most first;
     * the search screen offers them to narrow the results.
     */
    public List<ContentInfo> getLocalPublications(NewspaperFilter filter) {
        ArrayList<ContentInfo> countries = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : count(filter(filter, null), true).entrySet()) {
            String name = new Locale("", entry.getKey()).getDisplayCountry();
            countries.add(new ContentInfo(entry.getKey(), TextUtils.isEmpty(name) ? entry.getKey() : name, entry.getValue()));
        }
        return countries;
    }

    /** The languages of the filter's publications, each with how many of them it has, most first. */
    public List<Language> getCollections(NewspaperFilter filter) {
        ArrayList<Language> languages = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : count(filter(filter, null), false).entrySet()) {
            languages.add(new Language(entry.getKey(), entry.getValue()));
        }
        return languages;
    }

    /**
     * With regions, the regions of the filter one level below its region (below its country, or
     * the top ones, when no region is set). Otherwise the categories of the filter's publications,
     * by name; allCategories takes those of every loaded publication of its services instead.
     */
    public List<Category> getPublications(NewspaperFilter filter, boolean regions, boolean allCategories) {
        ArrayList<Category> result = new ArrayList<>();
        if (regions) {
            Category parent = filter.getRegion() != null ? filter.getRegion() : filter.getCountry();
            for (Category region : filter.getRegions()) {
                if (java.util.Objects.equals(region.getParent(), parent)
                        || (filter.getRegion() == null && region.getParent() == null)) {
                    result.add(region);
                }
            }
            return result;
        }
        List<Publication2> publications;
        if (allCategories) {
            publications = new ArrayList<>();
            synchronized (catalogs) {
                for (Service service : servicesOf(filter)) {
                    LinkedHashMap<String, Publication2> catalog = catalogs.get(service.getId());
                    if (catalog != null) {
                        publications.addAll(catalog.values());
                    }
                }
            }
        } else {
            publications = filter(filter, null);
        }
        java.util.TreeSet<String> names = new java.util.TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (Publication2 publication : publications) {
            if (!TextUtils.isEmpty(publication.category)) {
                names.add(publication.category);
            }
        }
        for (String name : names) {
            result.add(new Category(null, name));
        }
        return result;
    }

    /** How many publications have each country (or language), most first; blank values are left out. */
    private static LinkedHashMap<String, Integer> count(List<Publication2> publications, boolean byCountry) {
        final HashMap<String, Integer> counts = new HashMap<>();
        for (Publication2 publication : publications) {
            String value = byCountry ? publication.country : publication.language;
            if (!TextUtils.isEmpty(value)) {
                Integer count = counts.get(value);
                counts.put(value, count == null ? 1 : count + 1);
            }
        }
        ArrayList<String> keys = new ArrayList<>(counts.keySet());
        Collections.sort(keys, (a, b) -> counts.get(a).equals(counts.get(b)) ? a.compareTo(b) : counts.get(b) - counts.get(a));
        LinkedHashMap<String, Integer> sorted = new LinkedHashMap<>();
        for (String key : keys) {
            sorted.put(key, counts.get(key));
        }
        return sorted;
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

    /** The service's catalog, fetched from the server unless it is loaded already. */
    public Single<List<Publication2>> loadCatalog(Service service) {
        return load(service);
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
        if (filter.getCountry() != null && !filter.getCountry().getName().equalsIgnoreCase(String.valueOf(publication.country))) {
            return false;
        }
        if (!filter.getLanguages().isEmpty() && !hasName(filter.getLanguages(), publication.language)) {
            return false;
        }
        if (filter.getCategory() != null && !hasName(Collections.singletonList(filter.getCategory()), publication.category)) {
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

    /** Whether one of the categories (countries, languages) is named value, by its name or display name. */
    private static boolean hasName(List<Category> categories, String value) {
        for (Category category : categories) {
            if (category.getName().equalsIgnoreCase(value) || category.getDisplayName().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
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

    /** The catalog's priority first: the lower sequence number comes first. */
    public static final class PriorityComparator implements Comparator<Publication2> {
        @Override
        public int compare(Publication2 a, Publication2 b) {
            return Integer.compare(a.sequence, b.sequence);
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
            publication.category = string(obj, "category");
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
