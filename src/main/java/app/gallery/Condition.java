/*
 * A single yes-or-no test that callers evaluate through check().
 */
package app.gallery;

public interface Condition {
    boolean check();
}
