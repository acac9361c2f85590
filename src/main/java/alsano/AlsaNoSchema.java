/*
 * Holds SQL statements that index the reading_map_sta table by its type column.
 */
package alsano;

import app.sqlite.Database;

public final class AlsaNoSchema extends Database {
	public static final String[] READING_MAP_INDEXES = new String[] {
		"CREATE INDEX reading_map_sta_idx_by_type ON reading_map_sta(type);",
	};
}
