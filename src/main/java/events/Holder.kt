package events

import app.account.AffiliationHolder

/** A box for one value of any type, filled by the consumers that are handed it. */
typealias Holder = AffiliationHolder<Any?>
