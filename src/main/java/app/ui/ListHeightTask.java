/*
 * Applies the recycler's pendingHeight through setHeight when run, which lets the size be set
 * later.
 */
package app.ui;

import com.evsanor.pressreader.android.view.ListLayoutRecyclerView;

public final class ListHeightTask implements Runnable {
	public final ListLayoutRecyclerView recycler;

	@Override
	public final void run() {
		ListLayoutRecyclerView recycler = this.recycler;
		// Zero or negative pending heights are skipped, so the recycler keeps its current height.
		if (recycler.pendingHeight > 0) {
			int height = recycler.pendingHeight;
			recycler.setHeight(height);
		}

	}

	public ListHeightTask(ListLayoutRecyclerView recycler) {
		super();
		this.recycler = recycler;
	}
}
