package app.feed;

import java.util.Date;

/**
 * The header above one newspaper's entries: the newspaper's title, its cid ({@link #name}, what a
 * click on the header's label opens) and the date of its latest issue. A hidden header shows no
 * label.
 */
public class NewspaperHeaderItem extends SectionHeaderItem {
    public final String text;
    public final String name;
    public boolean isHidden;

    public NewspaperHeaderItem(SectionType type, String text, String name, Date date) {
        super(type);
        this.title = text;
        this.text = text;
        this.name = name;
        this.date = date;
    }
}
