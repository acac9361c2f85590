package app.feed;

/**
 * The large header of a newspaper's section in the feed (view type 24): the header of its kind,
 * drawn with the large title.
 */
public class NewspaperSectionModel extends SectionHeaderItem {

    public NewspaperSectionModel(SectionType type, String title) {
        super(type);
        this.title = title;
    }

    @Override
    public int getType() {
        return 24;
    }
}
