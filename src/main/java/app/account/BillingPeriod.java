package app.account;

import android.content.Context;

import com.evsanor.bp.android.R;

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
    OneOff;

    /** The period as the screens say it, e.g. "monthly" in "Renews monthly". */
    public String toString(Context context) {
        int res;
        switch (this) {
            case Daily: res = R.string.billing_period_daily; break;
            case Weekly: res = R.string.billing_period_weekly; break;
            case BiWeekly: res = R.string.billing_period_biweekly; break;
            case Monthly: res = R.string.billing_period_monthly; break;
            case BiMonthly: res = R.string.billing_period_bimonthly; break;
            case Quarterly: res = R.string.billing_period_quarterly; break;
            case HalfYearly: res = R.string.billing_period_halfyearly; break;
            case Yearly: res = R.string.billing_period_yearly; break;
            case BiYearly: res = R.string.billing_period_biyearly; break;
            case Months: res = R.string.billing_period_months; break;
            case Irregular: res = R.string.billing_period_irregular; break;
            default: res = R.string.billing_period_oneoff; break;
        }
        return context.getString(res);
    }
}
