package app.bundles;

public enum SubscriptionStatus {
    Unknown,
    Active,
    Canceled,
    PaymentDeclined,
    Finished,
    StoppedByAutoRenew;

    public static bw.a_2<SubscriptionStatus> getEntries() {
        return $ENTRIES;
    }

    /**
     * Built once from values(), so entries follow declaration order.
     */
    private static final bw.a_2 $ENTRIES = bw.b_2.a(values());
}
