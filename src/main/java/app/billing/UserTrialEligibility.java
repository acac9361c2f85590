package app.billing;

import format.BooleanToStringHelper;

/**
 * Value object holding two flags about a user's trial and premium status; equality, hashing and
 * its text form all use both fields.
 */
public final class UserTrialEligibility {
    public final boolean isTrialEligible;
    public final boolean isPremiumAvailable;

    public UserTrialEligibility(boolean isTrialEligible, boolean isPremiumAvailable) {
        this.isTrialEligible = isTrialEligible;
        this.isPremiumAvailable = isPremiumAvailable;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserTrialEligibility)) {
            return false;
        }
        UserTrialEligibility other = (UserTrialEligibility) o;
        if (isTrialEligible != other.isTrialEligible) {
            return false;
        }
        return isPremiumAvailable == other.isPremiumAvailable;
    }

    @Override
    public final int hashCode() {
        // Computes 31 * hash(isTrialEligible) + hash(isPremiumAvailable); since Boolean.hashCode
        // gives 1231 for true and 1237 for false, objects that differ in either flag get different
        // hashes.
        int result = Boolean.hashCode(isTrialEligible) * 31;
        return Boolean.hashCode(isPremiumAvailable) + result;
    }

    @Override
    public final String toString() {
        // Yields text such as UserTrialEligibility(isTrialEligible=true,
        // isPremiumAvailable=false); the last flag and the closing parenthesis are passed to
        // BooleanToStringHelper.finish.
        return BooleanToStringHelper.finish(new StringBuilder("UserTrialEligibility(isTrialEligible=")
                .append(isTrialEligible).append(", isPremiumAvailable="), isPremiumAvailable, ')');
    }
}
