package catalogitems;

/**
 * The metadata block of a catalog entry. The app keeps it with the publication and reads none of
 * its fields yet.
 */
public class ArticleMetadata {
}
