package catalogitems;

/**
 * Base of the entries of a service's catalog: each belongs to the service whose id it holds.
 */
public abstract class ArticleBase {

    /** Id of the service the entry was loaded from. */
    public long serviceId;
}
