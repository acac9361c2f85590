package events

import app.account.AffiliationHolder
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem

/**
 * A click on a hub card, as DeepLinkHandler.resolve hands it on: the holder of the deep link the
 * card's url resolved to.
 */
typealias CardClickEvent = AffiliationHolder<DeepLinkItem>
