package pages;

import com.evsanor.pressreader.android.core.Service;

import app.feed.model.FeedSource;

import java.util.HashSet;
import java.util.Set;

/**
 * A set of an issue's pages the user saved or shared, as the server lists them:
 * {"id":"hi332","issue":"CD=321321:321321","pages":[4,678,89]}. It knows the service it came from
 * and, once loaded, the ids of its comments.
 */
public class PageSet {
    public String id;
    public String issueId;
    /** The page numbers; null when the server listed none. */
    public HashSet<Integer> pages;
    public Service service;
    public Set comments;

    public PageSet() {
    }

    public PageSet(String id, Service service) {
        this.id = id;
        this.service = service;
    }

    /** The set that a feed card shows. */
    public PageSet(FeedSource source, Service service) {
        this(source.id, service);
        this.issueId = source.issueId;
        if (source.pageNumbers != null) {
            this.pages = new HashSet<>(source.pageNumbers);
        }
    }

    public void setComments(Set comments) {
        this.comments = comments;
    }

    /** The collections this set is saved in (see setComments); null until they are assigned. */
    public Set getItems() {
        return comments;
    }

    /** Whether this set holds exactly [selection]; a set without pages matches an empty selection. */
    public boolean matches(Set<Integer> selection) {
        Set<Integer> own = pages != null ? pages : new HashSet<>();
        if (selection == null) {
            return own.isEmpty();
        }
        return own.equals(new HashSet<>(selection));
    }
}
