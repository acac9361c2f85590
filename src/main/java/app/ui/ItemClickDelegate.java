package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.view.ArticleMenuActions;

/**
 * Hands a click on the article's selection menu to the menu actions through the dialog, then
 * closes the dialog.
 */
public final class ItemClickDelegate implements AdapterView.OnItemClickListener {
    public final ListPopupDialog dialog;
    public final ArticleMenuActions menu;

    public ItemClickDelegate(ListPopupDialog dialog, ArticleMenuActions menu) {
        this.dialog = dialog;
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        dialog.notifyItemClicked(adapterView, view, position, id, new MenuItemClickListener(menu));
        dialog.dismiss();
    }
}
