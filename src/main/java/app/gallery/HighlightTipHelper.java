/*
 * Drives the newspaper view's highlight tooltip. It decides whether tips may show, finds the
 * largest highlighted rectangle on the visible pages, and anchors the tooltip to that rectangle.
 * prepareTips works on a list of tip keys and keeps the highlight key only when the tooltip ends
 * up visible, removing it otherwise. applyVisibility shows or hides the tooltip view from that
 * same key. The chosen rectangle lives in the view's pageRect, which prepareTips clears at the
 * start of each call.
 */
package app.gallery;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import app.tips.TipsHelper;
import display.DensityUtils;
import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.PageBox;
import com.evsanor.pressreader.android.tooltips.ToolTipView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HighlightTipHelper extends TipsHelper {
    public final NewspaperView view;

    public HighlightTipHelper(NewspaperView newspaperView, Activity activity, View view) {
        super(activity, view);
        this.view = newspaperView;
    }

    @Override
    public final boolean isEnabled() {
        // The tip is suppressed when smart flow is off, while a router fragment is active, or
        // while the page slider is open; only then is the base check consulted.
        NewspaperView newspaperView = this.view;
        if (!newspaperView.featureFlags.smartFlow.enabled) {
            return false;
        }
        RouterFragment routerFragment = newspaperView.routerFragment;
        if (routerFragment != null && routerFragment.isActive()) {
            return false;
        }
        if (newspaperView.pageSlider.controller.open) {
            return false;
        }
        return super.isEnabled();
    }

    /**
     * Shows the tooltip (0, VISIBLE) when the highlight key is in the list and hides it (8, GONE)
     * otherwise.
     */
    @Override
    public final void applyVisibility(View view, List<String> list) {
        ((ToolTipView) rootView.findViewById(R.id.tipsHighlight))
                .setVisibility(list.contains("newspaper_view_highlight_invisibility") ? 0 : 8);
    }

    @Override
    public final void prepareTips(List<String> list) {
        NewspaperView newspaperView = this.view;
        // Clearing pageRect stops a rectangle left from an earlier call from anchoring the tooltip
        // when no box qualifies this time.
        newspaperView.pageRect = null;
        newspaperView.settings.addMissingKeys(list, new String[]{"newspaper_view_highlight_invisibility"});
        if (list.contains("newspaper_view_highlight_invisibility")) {
            // Highlights are searched only when the issue layout has at least one article.
            if (newspaperView.issueItem.issueLayout != null && newspaperView.issueItem.issueLayout.hasAnyArticle()) {
                BaseRenderView currentRenderView = newspaperView.getCurrentRenderView();
                if (currentRenderView != null) {
                    currentRenderView.invalidate();
                    // Pick the largest highlighted rectangle on the visible pages
                    Iterator boxIterator = currentRenderView.getDisplayBox().getBoxes().iterator();
                    while (boxIterator.hasNext()) {
                        PageBox pageBox = (PageBox) boxIterator.next();
                        // Null page boxes are skipped.
                        if (pageBox != null) {
                            Iterator rectIterator = pageBox.rects.iterator();
                            while (rectIterator.hasNext()) {
                                RectF rectF = (RectF) rectIterator.next();
                                RectF currentRect = newspaperView.pageRect;
                                // A rect replaces the stored one only when its area is strictly
                                // larger. For example, with a 10x20 rect stored (area 200), a
                                // 15x15 rect (225) replaces it, but another 200-area rect keeps
                                // the earlier one.
                                if (currentRect != null && currentRect.width() * newspaperView.pageRect.height() >= rectF.width() * rectF.height()) {
                                    continue;
                                }
                                newspaperView.pageRect = rectF;
                            }
                        }
                    }
                }
            }
        }
        // Showing requires a found rectangle and an issue layout with articles; if any check
        // fails, the key is removed from the list.
        if (newspaperView.pageRect != null && newspaperView.issueItem != null && newspaperView.issueItem.issueLayout != null && newspaperView.issueItem.issueLayout.hasAnyArticle()) {
            // If the key is not in the list, nothing is shown and the list is left unchanged.
            if (list.contains("newspaper_view_highlight_invisibility")) {
                ToolTipView toolTipView = (ToolTipView) rootView.findViewById(R.id.tipsHighlight);
                toolTipView.getTextView().setMaxWidth(DensityUtils.dp(300));
                toolTipView.getTextView().setText(newspaperView.getString(R.string.tips_newspaperview_highlight) + "\n" + newspaperView.getString(R.string.tips_newspaperview_long_tap));
                // The top of the allowed area is the default action bar height minus 5 dp. For
                // example, a 112 px bar at density 2.0 gives 112 - 10 = 102.
                int dimensionPixelOffset = (int) (newspaperView.getResources().getDimensionPixelOffset(com.facebook.login.R.dimen.abc_action_bar_default_height_material) - DensityUtils.density * 5.0f);
                // The allowed area spans the full width of the window container, from that top
                // down to its full height.
                Rect rect = new Rect(0, dimensionPixelOffset, newspaperView.windowContainer.getWidth(), newspaperView.windowContainer.getHeight());
                // With single-tap zoom on, a further 25 dp is cut from the bottom of the allowed
                // area.
                if (newspaperView.settings.singleTapZoom) {
                    rect.bottom = (int) (rect.bottom - (DensityUtils.density * 25.0f));
                }
                RectF highlightRect = newspaperView.pageRect;
                if (highlightRect != null) {
                    // The page rect is truncated to integer pixels, and every Placement value is
                    // passed as a candidate position.
                    toolTipView.showWithPlacements(new ArrayList(), new Rect((int) highlightRect.left, (int) highlightRect.top, (int) highlightRect.right, (int) highlightRect.bottom), rect, ToolTipView.Placement.values());
                }
                // The key stays in the list only when the tooltip became visible; otherwise it is
                // removed.
                if (toolTipView.getVisibility() == 0) {
                    return;
                }
                list.remove("newspaper_view_highlight_invisibility");
                return;
            }
            return;
        }
        list.remove("newspaper_view_highlight_invisibility");
    }
}
