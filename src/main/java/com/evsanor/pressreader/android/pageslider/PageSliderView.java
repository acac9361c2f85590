/*
 * Shows an issue's pages as a horizontal strip of two-page spreads beside a list of section
 * labels, which runs horizontally on tablets and vertically on phones. setIssue fills the shared
 * controller with section groups, spreads and labels, and installs both adapters. The two lists
 * then follow each other through scrollTarget, which records which list is being driven:
 * syncSectionToPage moves the section list from the page scroll, and alignSectionToPages does the
 * reverse. On tablets, updateTitleOverlay positions the section title over the visible spread.
 * setOpen and showAndRefresh bring the strip up, and detaching releases the controller's work.
 */
package com.evsanor.pressreader.android.pageslider;

import display.DensityUtils;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.layout2.Page;
import app.library.MyLibraryItem;
import app.pageslider.thumbs.CollapseClickListener;
import app.pageslider.thumbs.ExpandClickListener;
import app.pageslider.thumbs.HeaderClickListener;
import app.pageslider.thumbs.LayoutRunnable;
import app.pageslider.thumbs.NavigationClickListener;
import app.pageslider.thumbs.NoOpClickListener;
import app.pageslider.thumbs.PageLabel;
import app.pageslider.thumbs.PageScrollRunnable;
import app.pageslider.thumbs.PageSliderPagesAdapter;
import app.pageslider.thumbs.PageViewHolder;
import app.pageslider.thumbs.SectionAdapter;
import app.pageslider.thumbs.SectionViewHolder;
import app.pageslider.thumbs.SliderItem;
import app.pageslider.thumbs.TouchTargetListener;
import app.pageslider.thumbs.TouchTargetListener2;
import app.pageslider.thumbs.UpdatePanelRunnable;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.NewspaperView.NewspaperViewHost;

import ep.odyssey.PdfDocument;

import tasks.PageRunnable;

import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import navigation.NavigationController;

import cards.ArticleCardLayout;

import reactive.RxHelper;

public class PageSliderView extends RelativeLayout {

	public static final int DEFAULT_OFFSET = 0;

	public final RecyclerView sectionView;

	public final RecyclerView pageView;

	public final TextView sectionTitle;

	public NewspaperViewHost hostListener;

	/**
	 * Either pageView, sectionView or null. Each list's scroll listener moves the other list only
	 * when this points at its own list, so a scroll made by code does not bounce back.
	 */
	public View scrollTarget;

	public final PageSliderController controller;

	/**
	 * The spread whose titles highlightPage last hid, so their alpha can be set back to 1 before
	 * another spread is highlighted.
	 */
	public WeakReference<PageViewHolder> holderRef;

	/**
	 * Set on detach; after that, setOpen always takes its early-return path.
	 */
	public volatile boolean destroyed;

	/**
	 * Uses the looper of the thread that builds the view; scheduleSectionScroll posts its delayed
	 * section scrolls here.
	 */
	public final Handler handler = new Handler();
	/**
	 * A 5 dp gap that updateTitleOverlay keeps between the section title and a neighbouring
	 * section's page.
	 */
	public final int spacingPx;


	/**
	 * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so these
	 * callbacks only reach an attached slider.
	 */
	public final ConfigurationCallbacks configCallbacks = new ConfigurationCallbacks() {
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			// Labels are re-measured only while the slider has content and is open. The
			// LayoutRunnable posted 200 ms later receives this callbacks object, not the view.
			if(hasContent() && controller.open) {
				SectionAdapter sectionAdapter = (SectionAdapter)sectionView.getAdapter();
				sectionAdapter.measureSections();
				sectionAdapter.notifyDataSetChanged();
				postDelayed(new LayoutRunnable(this), 200);
			}
		}

		@Override
		public void onTrimMemory(int level) {
			PageSliderController sliderController = controller;
			// Every trim level is handled the same way: under the cache's own lock, the cache is
			// trimmed to size -1. Any exception is logged and not thrown.
			synchronized (sliderController.bitmapCache) {
				if (sliderController.bitmapCache != null) {
					try {
						sliderController.bitmapCache.trimToSize(-1);
					} catch (Exception e) {
						Logger.log(e);
					}
				}
			}
		}

	};

	/**
	 * Inflates the layout given by getLayout(), then wires the header buttons, the controller,
	 * both lists and their scroll and touch listeners.
	 */
	public PageSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, getLayout(), this);

		// Giving the panel a click listener makes it clickable, so taps on its background stop
		// here and do not reach views beneath it.
		setOnClickListener(new NoOpClickListener());

		ImageView backArrow = (ImageView)findViewById(R.id.back);
		ImageView closeBtn = (ImageView)findViewById(R.id.hide_page_slider);
		// Either header button may be absent from the inflated layout. The back arrow is shown
		// only on tablets.
		if(backArrow != null) {
			backArrow.setVisibility(isTablet() ? View.VISIBLE : View.GONE);
			backArrow.setOnClickListener(new HeaderClickListener(this, 0));
		}
		if(closeBtn != null) {
			closeBtn.setOnClickListener(new NavigationClickListener(0, this));
		}

		setFocusable(true);

		this.controller = new PageSliderController(this);
		this.spacingPx = DensityUtils.dp(5);
		this.sectionTitle = (TextView) findViewById(R.id.txtSection);

		// Tablets show the section list horizontally with previous and next buttons; phones use a
		// separate vertical list.
		if (isTablet()) {
			View parent = findViewById(R.id.sectionViewParent);
			if (parent != null) {
				parent.setVisibility(View.VISIBLE);
			}
			sectionView = (RecyclerView) findViewById(R.id.sectionView);
			sectionView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
			findViewById(R.id.btnSectionPrev).setOnClickListener(new ExpandClickListener(this));
			findViewById(R.id.btnSectionNext).setOnClickListener(new CollapseClickListener(this));
		} else {
			sectionView = (RecyclerView) findViewById(R.id.sectionViewPhone);
			sectionView.setVisibility(View.VISIBLE);
			sectionView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
			// add padding to the top and bottom of the section view so that the section labels can vertically center in the view
			sectionView.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
					int pos = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();
					// Pads the first label's top and the last label's bottom so any label can
					// scroll to the middle. For example, with a height of 600 px and dp(44) equal
					// to 88 px, the first item gets a 212 px top inset and the last item a 300 px
					// bottom inset.
					outRect.set(0, pos == 0 ? (int)(sectionView.getMeasuredHeight() / 2f - DensityUtils.dp(44)) : 0, 0, pos == sectionView.getAdapter().getItemCount() - 1 ? (int)(sectionView.getMeasuredHeight() / 2f) : 0);
				}
			});
		}

		// The page strip's container gets a fixed height (thumbnail image height plus 50 dp)
		// before anything is laid out.
		findViewById(R.id.pageViewParent).getLayoutParams().height = getPagesHeight();

		pageView = (RecyclerView) findViewById(R.id.pageView);
		pageView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		pageView.addItemDecoration(createItemDecoration());
		// A page scroll updates the section list and the title overlay. A section scroll moves the
		// page list and rescales the phone labels.
		pageView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				syncSectionToPage();
			}
		});
		pageView.setOnTouchListener(new TouchTargetListener(this));
		sectionView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				alignSectionToPages(PageSliderView.this);
				updateSectionViews();
			}
		});
		sectionView.setOnTouchListener(new TouchTargetListener2(this));

	}

	/**
	 * Called from the constructor, so a subclass override runs before that subclass's own fields
	 * are initialised.
	 */
	public int getLayout() {
		return R.layout.page_slider;
	}

	/**
	 * Hook for the page list's margins; the default puts spacing only at the two ends of the
	 * strip.
	 */
	public RecyclerView.ItemDecoration createItemDecoration() {
		return new PageSliderOffsetDecoration();
	}

	public PageSliderPagesAdapter createPageAdapter() {
		return new PageSliderPagesAdapter(NavigationController.ActivityResolver.resolve(getContext()), controller) {
			@Override
			public void onPageClick(PageSliderPageView page) {
				// Marks the page list as the driving list and refreshes without jumping. The
				// finally block schedules a section scroll to the clicked page even if the refresh
				// throws.
				try {
					controller.setCurrentPage(page.page);
					scrollTarget = pageView;
					refreshAdapters(false, false);
				} finally {
					scheduleSectionScroll(page.page.pageNumber);
				}
			}
		};
	}


	public boolean isTablet() {
		return DensityUtils.isTablet();
	}

	/**
	 * Does nothing when the issue or its layout is null. Otherwise the previous load subscription
	 * is disposed and pending loads cleared before any controller state is replaced.
	 */
	public void setIssue(MyLibraryItem issue) {
		if (issue == null || issue.issueLayout == null) {
			return;
		}

		RxHelper.dispose(controller.subscription);
		controller.loadSubscriptions.clear();
		controller.libraryItem = issue;
		// The old PDF layout is closed only after the controller points at the new one, or at
		// null.
		ArticleCardLayout oldPdf = controller.articleCardLayout;
		controller.articleCardLayout = null;
		if (PdfDocument.isPDFSupported() && issue.isPdfReady()) {
			controller.articleCardLayout = new ArticleCardLayout(issue, false);
		}
		if (oldPdf != null) {
			oldPdf.close();
		}

		// group the pages of the issue by the section they belong to
		HashMap<Integer, List<Page>> sectionPages = new HashMap<>();
		if (!controller.released) {
			List<Page> sections = controller.libraryItem.issueLayout.getSectionStartPages();
			List<Page> pages = new ArrayList<>(controller.libraryItem.issueLayout.getPageList(true));
			for (int i = 0; i < sections.size() && !controller.released; i++) {
				Page section = sections.get(i);
				sectionPages.put(i, new ArrayList<>());
				while (pages.size() > 0 && !controller.released) {
					Page page = pages.get(0);
					String sectionName = page.sectionName;
					// A section's start page is always taken into the group, even when its own
					// name is empty or different.
					if ((sectionName == null || sectionName.length() == 0 || !section.sectionName.equals(page.sectionName)) && page.pageNumber != section.pageNumber) {
						break;
					}
					sectionPages.get(i).add(pages.remove(0));
				}
			}
		}
		controller.pageGroups = sectionPages;

		// pdfPages is rebuilt under its own lock. It holds every page number from 1 to
		// getPageCount() that the PDF layout contains, and stays empty when there is no PDF
		// layout.
		synchronized (controller.pdfPages) {
			controller.pdfPages.clear();
		}

		if (controller.articleCardLayout != null) {
			for (int pageNumber = 1; pageNumber <= controller.libraryItem.getPageCount(); pageNumber++) {
				if (controller.articleCardLayout.containsPage(pageNumber)) {
					synchronized (controller.pdfPages) {
						controller.pdfPages.add(pageNumber);
					}
				}
			}
		}

		controller.subscription = controller.subscribeZip();
		controller.loadVisiblePages();

		// pair the pages into spreads
		controller.items = new ArrayList<>();
		List<Page> pages = controller.libraryItem.issueLayout.getPageList(true);
		for (int i = 0; i < pages.size(); i++) {
			Page page = pages.get(i);
			Page rightPage = null;
			Page pairedPage = page.pageNumber != 1 ? page.getNextPage() : null;
			if (!controller.libraryItem.isRadioSupportedFlag() || page.pageNumber != pages.size() || page.pageNumber % 2 != 0) {
				rightPage = pairedPage;
			}
			SliderItem item = new SliderItem();
			item.leftPage = page;
			item.rightPage = rightPage;
			controller.items.add(item);
			if (rightPage != null) {
				i++;
			}
		}

		// One label per section start page, each carrying that section's page range from the
		// controller.
		controller.labels = new ArrayList<>();
		for (Page section : (List<Page>) controller.libraryItem.issueLayout.getSectionStartPages()) {
			controller.labels.add(new PageLabel(section, controller.getPageRange(section)));
		}

		sectionView.setAdapter(new SectionAdapter(NavigationController.ActivityResolver.resolve(getContext()), controller) {
			@Override
			public void onSectionClick(SectionViewHolder holder) {
				int pageNumber = holder.label.page.pageNumber;
				scheduleSectionScroll(pageNumber);
				scrollTarget = sectionView;
				Page page = holder.label.page;
				controller.setCurrentPage(page);
				refreshAdapters(true, true);
			}
		});
		pageView.setAdapter(createPageAdapter());

		// Looks for the section that starts on the issue's current page. If no section starts
		// there, the index stays -1.
		List sections = issue.issueLayout.getSectionStartPages();
		int currentPageNumber = issue.currentPage;
		int sectionIndex = -1;
		for (int i = 0; i < sections.size(); i++) {
			if (((Page) sections.get(i)).pageNumber == currentPageNumber) {
				sectionIndex = i;
				break;
			}
		}
		sectionView.scrollToPosition(sectionIndex);
	}

	/**
	 * Notifies both adapters. With redrawAfterScroll, a current spread that is not fully visible
	 * is scrolled into view, and the panel update is posted to run after layout.
	 */
	public void refreshAdapters(boolean clearScrollTarget, boolean redrawAfterScroll) {
		if (!hasContent()) return;

		SectionAdapter sa = (SectionAdapter) sectionView.getAdapter();
		RecyclerView pv = pageView;
		PageSliderPagesAdapter pa = (PageSliderPagesAdapter) pv.getAdapter();

		sa.notifyDataSetChanged();
		pa.notifyDataSetChanged();

		if (redrawAfterScroll) {
			int currentPageIndex = pa.indexOfPage(getCurrentPage());
			if (currentPageIndex != -1) {
				SliderItem item = pa.getItem(currentPageIndex);
				LinearLayoutManager pvLayout = ((LinearLayoutManager) pv.getLayoutManager());
				int firstVisible = pvLayout.findFirstCompletelyVisibleItemPosition();
				int lastVisible = pvLayout.findLastCompletelyVisibleItemPosition();
				if (currentPageIndex < firstVisible || currentPageIndex > lastVisible) {
					// Places the spread so its left page ends at the strip's centre. For example,
					// a width of 1080 and a leftWidth of 300 give an offset of 240, so the left
					// page spans 240 to 540.
					int targetOffset = (int) (getPagesWidth() / 2.0f) - item.leftWidth;
					// Nulling scrollTarget keeps this jump from driving the section list;
					// otherwise the page list stays in charge.
					if (clearScrollTarget) {
						scrollTarget = null;
					} else {
						scrollTarget = pv;
					}
					((LinearLayoutManager) pv.getLayoutManager()).scrollToPositionWithOffset(currentPageIndex, targetOffset);
					post(new UpdatePanelRunnable(this));
				}
			}
		}
	}

	private Page getCurrentPage() {
		return controller.getCurrentPage();
	}

	// {{ layout and alignments
	private int getSectionContentSize() {
		SectionAdapter sa = (SectionAdapter) sectionView.getAdapter();
		int n = sa.totalHeight;
		LinearLayoutManager lm = ((LinearLayoutManager) sectionView.getLayoutManager());
		if (lm.getOrientation() == LinearLayoutManager.HORIZONTAL) {
			n -= sectionView.getWidth();
		}
		if (n <= 0) {
			n = sa.totalHeight;
		}
		return n;
	}

	/**
	 * Estimates the section list's scroll from label widths. Unlaid labels count in full.
	 * Horizontally, labels left of x=0 count in full, plus the hidden part of the first one that
	 * reaches 0. Vertically, each label above the middle is measured against a band of its own
	 * width ending at the middle.
	 */
	private int getSectionScroll() {
		if (!hasContent()) return 0;

		RecyclerView sv = sectionView;
		SectionAdapter sa = (SectionAdapter) sv.getAdapter();
		LinearLayoutManager lm = ((LinearLayoutManager) sv.getLayoutManager());

		float n = 0;
		int extent = DensityUtils.dp(20);
		float midY = sv.getMeasuredHeight() / 2.0f;

		for (int i = 0; i < sa.getItemCount(); i++) {
			RecyclerView.ViewHolder vh = sv.findViewHolderForLayoutPosition(i);
			PageSliderController psc = sa.sliderModel;

			if (vh != null) {
				if (lm.getOrientation() == LinearLayoutManager.HORIZONTAL) {
					n += vh.itemView.getRight() <= 0 ? (psc.labels.get(i).width) : Math.abs(vh.itemView.getLeft());
					if (vh.itemView.getRight() >= 0) break;
				} else {
					if (vh.itemView.getTop() >= midY) {
						break;
					} else {

						RectF normalRegion = new RectF(0, vh.itemView.getTop(), extent, vh.itemView.getBottom());
						RectF collapsedRegion = new RectF(0, midY - psc.labels.get(i).width, extent, midY);

						// When intersect() returns true, it also shrinks normalRegion to the
						// overlap, so the comparison below reads the overlap's top.
						boolean normalRegionIntersectsCollapsedRegion = normalRegion.intersect(collapsedRegion);

						if (normalRegionIntersectsCollapsedRegion) {
							RectF intersection = new RectF(0, Math.max(normalRegion.top, collapsedRegion.top), extent, Math.min(normalRegion.bottom, collapsedRegion.bottom));
							// For example, with midY 300 and a label width of 100, the band is
							// 200–300. A label spanning 250–350 overlaps it by 50 with a top of
							// 250 > 200, so 50 is added and the loop stops.
							n += (normalRegion.top > collapsedRegion.top || i == sa.getItemCount() - 1) ? intersection.height() : (psc.labels.get(i).width - intersection.height());
						} else {
							n += psc.labels.get(i).width;
						}

						if (vh.itemView.getBottom() >= midY) {
							break;
						}
					}
				}
			} else {
				n += psc.labels.get(i).width;
			}
		}

		return Math.max(0, (int) n);
	}

	/**
	 * Horizontal scroll of the page list: the full widths of all spreads before the first visible
	 * one, plus how far that spread sits left of the edge. Returns 0 when there is no content or
	 * no visible item.
	 */
	private int getPageViewScrollX() {
		if (!hasContent()) return 0;

		RecyclerView pv = pageView;
		PageSliderPagesAdapter pa = (PageSliderPagesAdapter) pv.getAdapter();

		LinearLayoutManager lm = (LinearLayoutManager) pv.getLayoutManager();
		int index = lm.findFirstVisibleItemPosition();
		int n = 0;

		for (int i = 0; i < index; i++) {
			SliderItem item = pa.getItem(i);
			n += item.leftWidth + item.rightWidth + SliderItem.padding + item.spacing;
		}

		if (index >= 0) {
			RecyclerView.ViewHolder vh = pv.findViewHolderForAdapterPosition(index);

			if (vh != null) {
				n += Math.abs(vh.itemView.getLeft());

				// The first spread's leading spacing is folded in. For example, with spacing 10, a
				// left of 10 gives 0 and a left of -30 gives 40.
				if (index == 0) {
					if (vh.itemView.getLeft() >= 0) {
						n = Math.abs(vh.itemView.getLeft() - pa.getItem(0).spacing);
					} else {
						n += pa.getItem(0).spacing;
					}
				}
			}
		}

		return Math.max(0, n);
	}

	public PageSliderController getPageSliderController() {
		return controller;
	}

	public int getPagesHeight() {
		return PageSliderPageView.getImageHeight() + DensityUtils.dp(50);
	}

	/**
	 * Before layout the list's width is 0, so the screen width is used instead.
	 */
	private int getPagesWidth() {
		RecyclerView pv = pageView;
		int w = pv.getWidth();
		if (w <= 0) {
			w = DensityUtils.getScreenSize(getContext()).x;
		}
		return w;
	}

	// }}


	// {{ recycling
	@Override
	public void onAttachedToWindow() {
		getContext().registerComponentCallbacks(configCallbacks);
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		// Marks the controller released, which stops setIssue's grouping loops, and closes its
		// loads and PDF layout. Dropping both adapters makes hasContent false, so most methods
		// return early from then on.
		getContext().unregisterComponentCallbacks(configCallbacks);

		controller.released = true;
		controller.loadSubscriptions.clear();
		RxHelper.dispose(controller.subscription);
		controller.subscription = null;
		ArticleCardLayout pdf = controller.articleCardLayout;
		if (pdf != null) {
			pdf.close();
		}
		controller.articleCardLayout = null;

		scrollTarget = null;

		sectionView.setAdapter(null);
		pageView.setAdapter(null);

		this.holderRef = null;
		this.destroyed = true;
		this.hostListener = null;

		super.onDetachedFromWindow();
	}

	// }}

	/**
	 * Brings the strip in line with the reader's page: the current page is read again from the
	 * issue.
	 */
	public void update() {
		// Passing redrawAfterScroll makes the strip jump to that page if it is off-screen.
		controller.currentPage = null;
		refreshAdapters(false, true);
	}

	/** The page strip shows, with its adapter set. */
	public boolean isPagesListVisible() {
		return pageView.isShown() && pageView.getAdapter() != null;
	}

	/**
	 * Guard used before any adapter cast and use: both adapters must be set and non-empty.
	 */
	public boolean hasContent() {
		SectionAdapter sa = (SectionAdapter) sectionView.getAdapter();
		PageSliderPagesAdapter pa = (PageSliderPagesAdapter) pageView.getAdapter();
		return sa != null && pa != null && sa.getItemCount() > 0 && pa.getItemCount() > 0;
	}

	/**
	 * Only acts when the page list is the driving list. It scales the page scroll into a section
	 * scroll. For example, a totalWidth of 5000, a strip width of 1000 and a section length of
	 * 1200 give a ratio of 3.33, so a page scroll of 2000 sets the section offset to -600. The
	 * title overlay is updated in either case.
	 */
	public void syncSectionToPage() {
		if (pageView == scrollTarget) {
			if (!hasContent()) return;

			PageSliderPagesAdapter pa = (PageSliderPagesAdapter) pageView.getAdapter();
			float ratio = (pa.totalWidth - getPagesWidth()) * 1.0f / getSectionContentSize();
			int n = (int) (getPageViewScrollX() / ratio);
			LinearLayoutManager lm = (LinearLayoutManager) sectionView.getLayoutManager();
			lm.scrollToPositionWithOffset(0, -n);
		}

		updateTitleOverlay();
	}

	/**
	 * Phones only: rescales each attached section label after a section scroll.
	 */
	public void updateSectionViews() {
		if (!isTablet()) {
			for (int i = 0; i < sectionView.getChildCount(); i++) {
				View view = sectionView.findContainingItemView(sectionView.getChildAt(i));
				RecyclerView.ViewHolder vh = view == null ? null : sectionView.getChildViewHolder(view);
				if (vh != null) {
					((SectionViewHolder) vh).updateScale();
				}
			}
		}
	}

	public void scheduleSectionScroll(int page) {
		// Runs 200 ms later on handler rather than at once.
		handler.postDelayed(new PageScrollRunnable(this, page), 200);
	}

	/**
	 * Makes the page list the driving list and re-syncs the section list immediately.
	 */
	public void resetScroll() {
		scrollTarget = pageView;
		syncSectionToPage();
	}

	/**
	 * The reverse of syncSectionToPage: the section scroll times the ratio gives a page x. The
	 * loop then finds the spread containing that x and scrolls it to cur - value. For example,
	 * with spreads 500 wide and a value of 1200, it lands on position 2 with an offset of -200.
	 */
	public static void alignSectionToPages(PageSliderView panel) {
		if (panel.sectionView == panel.scrollTarget) {
			if (!panel.hasContent()) return;

			RecyclerView pv = panel.pageView;
			PageSliderPagesAdapter adapter = (PageSliderPagesAdapter) pv.getAdapter();
			float ratio = (adapter.totalWidth - panel.getPagesWidth()) * 1.0f / panel.getSectionContentSize();
			int value = (int) (panel.getSectionScroll() * ratio);

			int cur = 0;
			for (int i = 0; i < adapter.getItemCount(); i++) {
				SliderItem item = adapter.getItem(i);
				int next = cur + item.leftWidth + item.rightWidth + SliderItem.padding + item.spacing;
				if (next >= Math.abs(value)) {
					LinearLayoutManager lm = (LinearLayoutManager) pv.getLayoutManager();
					lm.scrollToPositionWithOffset(i, cur - value);
					break;
				}
				cur = next;
			}

			panel.post(new UpdatePanelRunnable(panel));
		}
	}

	/**
	 * Moves the section list one label beyond the fully visible range. It does nothing if no label
	 * is fully visible.
	 */
	public void scrollByOnePage(boolean prev) {
		LinearLayoutManager lm = (LinearLayoutManager) sectionView.getLayoutManager();
		int first = lm.findFirstCompletelyVisibleItemPosition();
		int last = lm.findLastCompletelyVisibleItemPosition();
		if(first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
			if (prev) {
				int pos = first - 1;
				lm.scrollToPosition(pos);
			} else {
				int pos = last + 1;
				lm.scrollToPosition(pos);
			}
		}
	}

	/**
	 * First restores the previously highlighted spread's titles to full alpha. The new spread's
	 * double title is always hidden, along with the single title of whichever side shows page.
	 * Calling it with two nulls only restores.
	 */
	public void highlightPage(PageViewHolder newHolder, Page page) {
		if(holderRef != null) {
			PageViewHolder holder = holderRef.get();
			if(holder != null) {
				holder.titleView.setAlpha(1f);
				holder.rightTitleView.setAlpha(1f);
				holder.doubleTitleView.setAlpha(1f);
			}
			holderRef = null;
		}
		if(newHolder != null) {
			holderRef = new WeakReference<PageViewHolder>(newHolder);
			newHolder.doubleTitleView.setAlpha(0);

			View title = newHolder.titleView;
			boolean leftVisible = !(page != null && page.equals(newHolder.item.leftPage));
			title.setAlpha(leftVisible ? 1f : 0);

			View rightTitle = newHolder.rightTitleView;
			boolean rightVisible = !(page != null && page.equals(newHolder.item.rightPage));
			rightTitle.setAlpha(rightVisible ? 1f : 0);

		}
	}

	/**
	 * Tablets only. Picks the visible spread: normally the first, or the last when
	 * isRadioSupportedFlag() is set. It then picks the page whose section names the title, sets
	 * the title's text and maximum width, and slides it horizontally.
	 */
	public void updateTitleOverlay() {
		if (!isTablet())
			return;

		highlightPage(null, null);
		SectionAdapter sa = (SectionAdapter) sectionView.getAdapter();
		RecyclerView pv = pageView;
		PageSliderPagesAdapter pa = (PageSliderPagesAdapter) pv.getAdapter();
		if (sa != null && pa != null) {
			LinearLayoutManager layoutManager = (LinearLayoutManager) pv.getLayoutManager();
			PageSliderController mvc = controller;
			MyLibraryItem issue = mvc.libraryItem;
			int widthAdjustment = DensityUtils.dp(15);
			int firstVisiblePosition;
			if (issue.isRadioSupportedFlag()) {
				firstVisiblePosition = layoutManager.findLastVisibleItemPosition();
			} else {
				firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
			}

			if (firstVisiblePosition == -1)
				return;

			PageViewHolder holder = (PageViewHolder) pv.findViewHolderForAdapterPosition(firstVisiblePosition);
			if (holder == null)
				return;

			SliderItem item = pa.getItem(firstVisiblePosition);

			// pick the page of the spread whose section title is shown
			PageSliderPageView targetView = holder.rightPageView;
			if (issue.isRadioSupportedFlag()) {
				if (targetView.page != null) {
					if (holder.itemView.getRight() > targetView.getImageWidth() + pv.getMeasuredWidth() + widthAdjustment) {
						targetView = holder.pageView;
					}
				} else {
					targetView = holder.pageView;
				}
			} else if (targetView.page == null || holder.itemView.getLeft() >= -(item.leftWidth + widthAdjustment)) {
				targetView = holder.pageView;
			}

			Page page = targetView.page;

			highlightPage(holder, page);

			TextView titleView = sectionTitle;
			// The title is rebuilt only when the section changes. Its maximum width comes from the
			// spread found via findSliderItem(page).rightPage: both page widths when the two pages
			// share a section, otherwise the width of the page in this section.
			if (!titleView.getText().equals(page.sectionName)) {
				PageViewHolder.setSectionText(page, titleView);

				int localCurrentPostion;
				Page leaderPage = mvc.findSliderItem(page).rightPage;
				if ((localCurrentPostion = pa.indexOfPage(leaderPage)) != -1) {
					item = pa.getItem(localCurrentPostion);
					if (item.leftPage != null && item.rightPage != null && item.leftPage.sectionName.equals(item.rightPage.sectionName)) {
						titleView.setMaxWidth(item.leftWidth + item.rightWidth);
					} else if (item.leftPage != null && item.leftPage.sectionName.equals(page.sectionName)) {
						titleView.setMaxWidth(item.leftWidth);
					} else if (item.rightPage != null && item.rightPage.sectionName.equals(page.sectionName)) {
						titleView.setMaxWidth(item.rightWidth);
					}
				}
				// Measured at once so the positioning below can use the new measured width in this
				// pass.
				titleView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			}

			int minTx;
			int pw = getPagesWidth();

			// With the flag set, the title is right-aligned within the strip and the spread. It is
			// pinned to the right edge when the previous page is in the same section. Otherwise it
			// starts 15 dp into the chosen page, clamped at 0, and is pinned to 0 when the next
			// page continues the section.
			if (issue.isRadioSupportedFlag()) {
				minTx = Math.min(pw - titleView.getMeasuredWidth(), holder.itemView.getRight() - titleView.getMeasuredWidth() - widthAdjustment);
				minTx = page.getPreviousPage() != null && page.getPreviousPage().sectionName.equals(page.sectionName) ? pw - titleView.getMeasuredWidth() : minTx;
			} else {
				minTx = holder.itemView.getLeft() + widthAdjustment + targetView.getLeft();
				minTx = Math.max(0, page.getNextPage() != null && page.getNextPage().sectionName.equals(page.sectionName) ? 0 : minTx);
			}

			// The neighbouring page in the other direction may belong to a different section. If
			// it sits in this same spread and the spread's two pages share a section, the check
			// moves one page further.
			Page pageToCompare = issue.isRadioSupportedFlag() ? page.getNextPage() : page.getPreviousPage();
			if (pageToCompare != null
					&& (holder.item.leftPage != null && holder.item.rightPage != null && holder.item.leftPage.sectionName.equals(holder.item.rightPage.sectionName))
					&& (holder.item.leftPage == pageToCompare || holder.item.rightPage == pageToCompare)) {
				pageToCompare = issue.isRadioSupportedFlag() ? pageToCompare.getNextPage() : pageToCompare.getPreviousPage();
			}

			if (pageToCompare != null && !pageToCompare.sectionName.equals(page.sectionName)) {
				int neighbourIndex = pa.indexOfPage(pageToCompare);
				if (neighbourIndex != -1) {
					PageViewHolder neighbourHolder = (PageViewHolder) pv.findViewHolderForAdapterPosition(neighbourIndex);
					if (neighbourHolder != null) {
						if (issue.isRadioSupportedFlag()) {
							int rightEdge = neighbourHolder.itemView.getRight() - widthAdjustment + (pageToCompare.equals(neighbourHolder.pageView.page) && neighbourHolder.rightPageView.page != null ? -neighbourHolder.rightPageView.getWidth() : 0) + spacingPx;
							minTx = rightEdge > pv.getMeasuredWidth() - titleView.getMeasuredWidth() ? rightEdge : minTx;
						} else {
							int leftEdge = neighbourHolder.itemView.getLeft() + widthAdjustment + (pageToCompare.equals(neighbourHolder.rightPageView.page) ? neighbourHolder.rightPageView.getLeft() : 0);
							// Pushes the title so it stays spacingPx clear of the neighbour. For
							// example, a title width of 200, a gap of 10 and a leftEdge of 150
							// give a translation of -60.
							minTx = titleView.getMeasuredWidth() + spacingPx > leftEdge ? leftEdge - (titleView.getMeasuredWidth() + spacingPx) : minTx;
						}
					}
				}
			}

			titleView.setTranslationX(minTx);
			// A section named only by its page number shows no title text.
			if (String.valueOf(page.pageNumber).equals(page.sectionName)) {
				titleView.setText("");
			}
		}
	}

	public void setOpen(final boolean open) {

		// When the slider cannot open (no content, opening with no current page, destroyed, or no
		// issue), it is marked closed, its loads are cleared, and the method returns without
		// changing visibility.
		if (!hasContent() || (open && getCurrentPage() == null) || destroyed || controller.libraryItem == null) {
			controller.open = false;
			controller.loadSubscriptions.clear();
			if (controller.open) {
				controller.loadVisiblePages();
			}
			return;
		}

		controller.open = open;
		controller.loadSubscriptions.clear();
		if (controller.open) {
			controller.loadVisiblePages();
		}

		// While the slider is open, the host's auto-hide is off; closing shows the chrome. The
		// chrome is then updated either way.
		if (hostListener != null) {
			NewspaperView nv = hostListener.newspaperView;
			if (open) {
				nv.autoHideEnabled = false;
			} else {
				nv.showChromeVisible();
			}
			nv.updateChrome();
		}

		if (open) {
			showAndRefresh();
		}

		// Visibility changes last, after the refresh.
		setVisibility(open ? VISIBLE : GONE);
	}

	/**
	 * Told once the issue's layout has loaded: an open slider then shows the pages it can now
	 * build.
	 */
	public void setReady(boolean ready) {
		// Nothing happens when ready is false or the slider is closed.
		if (ready && controller.open) {
			showAndRefresh();
		}
	}

	/**
	 * Re-measures labels when there are any, makes the page list the driving list and clears the
	 * cached current page so the refresh re-reads it. It then posts a section sync after 100 ms
	 * and a PageRunnable.
	 */
	public void showAndRefresh() {
		SectionAdapter sectionAdapter = (SectionAdapter) sectionView.getAdapter();
		if (sectionAdapter != null && sectionAdapter.getItemCount() > 0) {
			sectionAdapter.measureSections();
		}

		scrollTarget = pageView;
		controller.currentPage = null;

		updateTitleOverlay();

		refreshAdapters(false, true);

		postDelayed(new SectionSyncRunnable(this), 100);
		post(new PageRunnable(1, this));
	}

	/**
	 * Told when thumbnails of the slider's pages are ready; the slider view it belongs to refreshes
	 * them.
	 */
	public interface ThumbnailsListener {
		PageSliderView getSliderView();
	}

	/** The controller of a slider view's pages; it knows the view it loads for. */
	public interface SliderController extends ThumbnailsListener {
	}

	/**
	 * The slider's configuration and memory callbacks, registered while it is attached; view is
	 * the slider they belong to.
	 */
	public abstract class ConfigurationCallbacks implements ComponentCallbacks2 {
		/**
		 * Lets code holding only the callbacks reach the slider, such as the LayoutRunnable posted
		 * from onConfigurationChanged.
		 */
		public final PageSliderView view = PageSliderView.this;

		/**
		 * Left empty; memory is released through onTrimMemory instead.
		 */
		@Override
		public void onLowMemory() {
		}
	}
}
