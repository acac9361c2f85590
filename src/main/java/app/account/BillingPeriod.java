package app.account;

/**
 * How often a publication comes out, or what period a bundle is billed for. The periods stand
 * shortest first: Publication2.parseSchedule and the bundle buttons compare their ordinals.
 * Months is a bundle of a given number of months; Irregular and OneOff have no fixed period.
 */
public enum BillingPeriod {
    Daily,
    Weekly,
    BiWeekly,
    Monthly,
    BiMonthly,
    Quarterly,
    HalfYearly,
    Yearly,
    BiYearly,
    Months,
    Irregular,
    OneOff
}
