/*
 * Kinds 0 and 1 pass the input to a target function. Any other kind treats the input as a
 * ToolModes action for a NewspaperView and runs the branch for its tool type. Each branch returns
 * as soon as it is done. Any throwable is logged and reported with the tool type, the error
 * message and the issue title and date.
 */
package app.listeners2

import com.evsanor.pressreader.android.NewspaperView
import app.events2.ToolModes
import analytics2.ErrorLogger
import app.reading.helpers.TextScaler
import display.DensityUtils

class PageViewEventHandler(val kind: Int, val target: Any?) : io.reactivex.functions.Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(input: Any?) {
        when (kind) {
            0 -> {
                (this.target as (Any?) -> Any?).invoke(input)
            }
            1 -> {
                (this.target as (Any?) -> Any?).invoke(input)
            }
            else -> {
                val actionEventData = input as ToolModes
                val article = target as NewspaperView
                val action = actionEventData.toolType

                try {
                    if (ToolModes.ToolType.Title == action) {
                        article.onTitleSelected()
                        if (!article.routerFragment.isActive()) {
                            val drawer = article.drawerLayout
                            // 5 and 3 match Android's Gravity.RIGHT and Gravity.LEFT, chosen by
                            // drawerOnRight. The drawer opens only when the router fragment is not
                            // active.
                            val edge = if (article.drawerOnRight) 5 else 3
                            drawer.openDrawer(edge)
                        }

                        return
                    }

                    if (ToolModes.ToolType.PageSlider == action) {
                        article.togglePageSlider(actionEventData.view)
                        return
                    }

                    if (ToolModes.ToolType.SetCurrentPage == action) {
                        // Shows the page of the current article's thumbnail. With no current
                        // article, nothing changes.
                        val renderView = article.getCurrentArticle()

                        if (renderView != null) {
                            article.renderView.setCurrentPage(renderView.thumbnail)
                        }

                        return
                    }

                    if (ToolModes.ToolType.PageMode == action) {
                        // While zoomed in, the view switches to double page, otherwise to single
                        // page. The per-issue setting is stored under the issue cid, and the
                        // forced double-page flag is written only on non-tablets.
                        if (article.isZoomedIn()) {
                            if (!article.isZoomedIn()) {
                                return
                            }

                            // With no issue item, the settings are left alone but the page switch
                            // still happens.
                            if (article.issueItem != null) {
                                article.settings.setSinglePageMode(article.issueItem.cid.toString(), false)
                                if (!DensityUtils.isTablet()) {
                                    article.settings.setForceDoublePageMode(article.issueItem.cid.toString(), true)
                                }
                            }

                            article.switchToDoublePage()
                            return
                        }

                        if (article.isZoomedIn()) {
                            return
                        }

                        if (article.issueItem != null) {
                            article.settings.setSinglePageMode(article.issueItem.cid.toString(), true)
                            if (!DensityUtils.isTablet()) {
                                article.settings.setForceDoublePageMode(article.issueItem.cid.toString(), false)
                            }
                        }

                        article.switchToSinglePage()
                        return
                    }

                    if (ToolModes.ToolType.PageView == action) {
                        // Closes an active router fragment without an article before the page view
                        // is shown. Non-tablets also get the navigation panel.
                        if (article.routerFragment != null && article.routerFragment.isActive()) {
                            article.routerFragment.closeWithArticle(null, false, true)
                        }

                        if (!DensityUtils.isTablet()) {
                            article.showNavigationPanel()
                        }

                        return
                    }

                    if (ToolModes.ToolType.TextView == action) {
                        // The null is typed as String, so the call resolves to the String
                        // parameter type.
                        article.openArticle(null as? String)
                        if (!DensityUtils.isTablet()) {
                            article.showNavigationPanel()
                        }

                        return
                    }

                    if (ToolModes.ToolType.Radio == action) {
                        article.openArticleViewer()
                        return
                    }

                    if (ToolModes.ToolType.Favorites == action) {
                        // Toggles the publication's isHidden flag, emits the new value on
                        // pageSubject and refreshes the chrome. With no publication, nothing
                        // happens.
                        val _favorite = article.publication
                        if (_favorite != null) {
                            _favorite.isHidden = !_favorite.isHidden
                            val _checked = _favorite.isHidden
                            article.pageSubject.onNext(_checked)
                            article.updateChrome()
                        }

                        return
                    }

                    if (ToolModes.ToolType.FontIncrease == action) {
                        // The text scale changes only while the router fragment is active.
                        // Otherwise the action is ignored.
                        if (article.routerFragment != null && article.routerFragment.isActive()) {
                            TextScaler.increaseTextScale()
                        }

                        return
                    }

                    if (ToolModes.ToolType.FontDecrease == action) {
                        if (article.routerFragment != null && article.routerFragment.isActive()) {
                            TextScaler.decreaseTextScale()
                        }

                        return
                    }

                    if (ToolModes.ToolType.More == action) {
                        // The three flags differ by tool: More passes true for all three, Share
                        // only the second, and Bookmarks only the third.
                        article.showActionMenu(actionEventData.view, true, true, true)
                        return
                    }

                    if (ToolModes.ToolType.Share == action) {
                        article.showActionMenu(actionEventData.view, false, true, false)
                        return
                    }

                    if (ToolModes.ToolType.Bookmarks == action) {
                        article.showActionMenu(actionEventData.view, false, false, true)
                    }
                } catch (e: Throwable) {
                    // The report message joins the tool type, the error message and the issue's
                    // title and date, and any of these may be null.
                    ErrorLogger(e)
                    article.errorReporter.report(Throwable("NewspaperView.onPageViewEvent failed with action " + actionEventData.toolType.toString()
                            + " " + e.message + " newspaper=" + article.issueItem?.title + " "
                            + article.issueItem?.issueDate))
                } finally {
                    // Runs after every path, including early returns, unmatched tool types and
                    // caught errors.
                    article.updateChrome()
                    article.updateNavigationPanelPosition()
                }
            }
        }
    }
}
