/*
 * Mutable state for a catalog screen, held in public fields with no accessors, checks or locking.
 * It ties the current and selected issue and its index to the issue list, history, queue and a
 * pending order. IssueGroup gathers issues into supplements or latest-issue groups.
 */
package app.catalog.state;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication2;

import app.account.OrderHelper;
import app.catalog.CatalogListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class CatalogState {
	public CatalogListener listener;
	public Service service;
	public boolean loading;
	public Publication2 currentIssue;
	public Publication2 selectedIssue;
	/**
	 * selectedIndex is a plain int with no bounds check against issues; keeping them in step is up
	 * to whoever sets them.
	 */
	public int selectedIndex;
	public List<Publication2> issues;
	public ArrayList history;
	public LinkedList queue;
	public OrderHelper.OrderState pendingRequest;
	public boolean hasSupplements;
	public boolean hasLatestIssues;
	public ArrayList pages;
	public ArrayList articles;

	public static final class IssueGroup {
		public final ArrayList items;
		public final GroupType type;
		public String title;
		public int count;

		/**
		 * items starts empty and type is fixed here; title stays null and count 0 until assigned.
		 */
		public IssueGroup(GroupType type) {
			this.items = new ArrayList<>();
			this.type = type;
		}

		public enum GroupType {
			SUPPLEMENTS,
			LATEST_ISSUES;
		}
	}
}
