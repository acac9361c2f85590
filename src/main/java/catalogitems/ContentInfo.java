package catalogitems;

/**
 * The content status of a catalog entry. The app keeps it with the publication and reads none of
 * its fields yet.
 */
public class ContentInfo {
}
