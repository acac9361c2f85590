package app.catalog3;

import app.account.DatabaseProvider;

/**
 * The rows of the issues' articles in the app's database (the issue_articles table, keyed by cid);
 * helper opens that database.
 */
public final class ArticleDao {

    public final DatabaseProvider helper;

    public ArticleDao(DatabaseProvider helper) {
        this.helper = helper;
    }
}
