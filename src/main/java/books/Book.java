package books;

import java.util.Date;
import java.util.List;

import app.account.NewspaperItem;
import bookmodel.BookAuthor;
import bookmodel.BookCategory;
import bookmodel.BookSeries;

/**
 * A book of the books catalog, as the server describes it. The library stores it as JSON (see
 * BookRecord), so it keeps only plain fields.
 */
public class Book implements NewspaperItem {

    /**
     * The server's numeric id; the catalog addresses the book by it ("v1/books/{id}").
     */
    private int id;
    private String cid;
    private String title;
    private String subtitle;
    private String authorName;
    private List<BookAuthor> authors;
    private List<BookCategory> categories;
    private List<BookSeries> series;
    private List<Collection> collections;
    private BookAuthor publisher;
    private BookAuthor translator;
    private String description;
    private String isbn;
    private String language;
    private Integer pageCount;
    private String publicationDate;
    private String previewUrl;
    private boolean sponsored;
    private boolean free;
    /**
     * The product that sells the book; without it nothing can be purchased.
     */
    private String prn;
    private Link acquisitionLink;
    private Link openAccessLink;
    /**
     * Present once the full details were loaded; resolveBook loads them when missing.
     */
    private Details details;

    public Book() {
    }

    public Book(String cid) {
        this.cid = cid;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAuthorName() {
        return authorName;
    }

    public List<BookAuthor> getAuthors() {
        return authors;
    }

    public List<BookCategory> getCategories() {
        return categories;
    }

    public List<BookSeries> getSeries() {
        return series;
    }

    public List<Collection> getCollections() {
        return collections;
    }

    public BookAuthor getPublisher() {
        return publisher;
    }

    public BookAuthor getTranslator() {
        return translator;
    }

    public String getDescription() {
        return description;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getLanguage() {
        return language;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    @Override
    public String getPreviewUrl() {
        return previewUrl;
    }

    @Override
    public boolean isSponsored() {
        return sponsored;
    }

    @Override
    public boolean isFree() {
        return free;
    }

    public String getPrn() {
        return prn;
    }

    public Link getAcquisitionLink() {
        return acquisitionLink;
    }

    public Link getOpenAccessLink() {
        return openAccessLink;
    }

    public Details getDetails() {
        return details;
    }

    /**
     * A book has no issue date: it is one edition.
     */
    @Override
    public Date getIssueDate() {
        return null;
    }

    @Override
    public boolean getEnableSmart() {
        return false;
    }

    @Override
    public String getExpungeVersion() {
        return null;
    }

    @Override
    public int getIssueVersion() {
        return 0;
    }

    @Override
    public String getSchedule() {
        return null;
    }

    @Override
    public String getServiceName() {
        return "";
    }

    @Override
    public boolean hasSupplements() {
        return false;
    }

    @Override
    public boolean isRadioSupported() {
        return false;
    }

    /**
     * A link of the book, e.g. where its content is acquired.
     */
    public static class Link {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * The details of the book's current edition; a changed version means a changed content.
     */
    public static class Details {
        private String version;

        public String getVersion() {
            return version;
        }
    }

    /**
     * A collection the book belongs to; only visible ones are shown with it.
     */
    public static class Collection {
        private int id;
        private String name;
        private boolean visible;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isVisible() {
            return visible;
        }
    }
}
