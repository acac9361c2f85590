/*
 * Lists the subscription states and exposes them as Kotlin EnumEntries, built once from values()
 * in declaration order.
 */
package app.bundles;

public enum SubscriptionStatus {
    Unknown,
    Active,
    Canceled,
    PaymentDeclined,
    Finished,
    StoppedByAutoRenew;

    public static kotlin.enums.EnumEntries<SubscriptionStatus> getEntries() {
        return $ENTRIES;
    }

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
