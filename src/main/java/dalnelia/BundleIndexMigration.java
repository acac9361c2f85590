/*
 * Holds two SQL statements that index newspapers_to_bundles, one by cid and one by bundle_id;
 * nothing in this class runs them.
 */
package dalnelia;

import app.sqlite.Database;

public final class BundleIndexMigration extends Database {
    public static final String[] indexStatements = new String[]{"CREATE INDEX newspapers_to_bundles_idx_bundle_by_cid ON newspapers_to_bundles(cid);", "CREATE INDEX newspapers_to_bundles_idx_by_bundle_id ON newspapers_to_bundles(bundle_id);"};
}
