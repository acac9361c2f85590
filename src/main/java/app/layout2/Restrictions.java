/*
 * Value holder for a single flag, commentsDisabled, defaulting to false; equality, hash and string
 * form all depend on that flag alone, so two instances with the same flag are interchangeable as
 * map keys.
 */
package app.layout2;


public final class Restrictions {
    public boolean commentsDisabled = false;

    @Override
    public final boolean equals(Object obj) {
        boolean z;
        if (this == obj) {
            return true;
        }
        if (obj instanceof Restrictions) {
            if (this.commentsDisabled == ((Restrictions) obj).commentsDisabled) {
                z = true;
                return z;
            }
        }
        z = false;
        return z;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.commentsDisabled);
    }

    @Override
    public final String toString() {
        return "Restrictions(commentsDisabled=" + this.commentsDisabled + ')';
    }
}
