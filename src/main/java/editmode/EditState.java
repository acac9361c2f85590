/*
 * Closed set of edit states: Active and Inactive each carry an isEditMode flag, and Idle carries
 * nothing and offers one shared INSTANCE. Only Active overrides equals, hashCode and toString.
 */
package editmode;

public abstract class EditState {
    public static final class Active extends EditState {

        public final boolean isEditMode;

        public Active(boolean isEditMode) {
            this.isEditMode = isEditMode;
        }

        /**
         * Two Active states are equal exactly when their flags match, and hashCode follows the
         * same flag.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Active)) {
                return false;
            }
            Active to = (Active) obj;
            return this.isEditMode == to.isEditMode;
        }

        @Override
        public final int hashCode() {
            return Boolean.hashCode(isEditMode);
        }

        @Override
        public final String toString() {
            return "Active(isEditMode=" + isEditMode + ')';
        }
    }

    public static final class Idle extends EditState {
        public static final Idle INSTANCE = new Idle();
    }

    /**
     * Inactive keeps Object's identity equals, so two separate Inactive(true) objects are not
     * equal.
     */
    public static final class Inactive extends EditState {

        public final boolean isEditMode;

        public Inactive(boolean isEditMode) {
            this.isEditMode = isEditMode;
        }
    }
}
