package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A dialog that lists menu items next to a view. The owner sets listView before setItems; a
 * subclass decides how an item click reaches its listener (notifyItemClicked).
 */
public abstract class ListPopupDialog extends Dialog {
    public ListView listView;
    private final MenuOptions menuOptions = new MenuOptions();

    public ListPopupDialog(Context context, int theme) {
        super(context, theme);
    }

    /** How the menu is shown: mode 1 lists the items as plain text rows. */
    public static final class MenuOptions {
        public int mode;

        public void setMode(int mode) {
            this.mode = mode;
        }
    }

    public MenuOptions getMenuOptions() {
        return menuOptions;
    }

    public void setItems(String[] items) {
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        setContentView(listView);
    }

    /** Shows the menu below the top of anchor. */
    public void showAt(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = location[0];
            params.y = location[1];
            getWindow().setAttributes(params);
        }
        show();
    }

    public abstract void notifyItemClicked(AdapterView<?> adapterView, View view, int position, long id,
            AdapterView.OnItemClickListener listener);
}
