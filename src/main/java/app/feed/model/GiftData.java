package app.feed.model;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

/**
 * A gift campaign as the home feed shows it: who gives it, the texts and colours of its card, the
 * gifted newspaper, and the state of the user's claim.
 */
public class GiftData {
    /** The campaign's id, used in the gift's direct-link request. */
    public String giftId;
    /** The gift kind: 1 for a newspaper issue. */
    public int type;
    /** The campaign status; 40 is an open campaign that can still be claimed. */
    public int giftType;
    public String title;
    public String description;
    /** The message shown once the gift is claimed. */
    public String message;
    public String userName;
    public String userAvatarUrl;
    /** The cover image of a custom card; none shows the default card. */
    public String imageUrl;
    public int imageWidth;
    public int imageHeight;
    /** Colours as "#rrggbb" strings; empty for the defaults. */
    public String backgroundColor;
    public String buttonColor;
    public int textColor = 0xFF000000;
    public NewspaperInfo newspaper;
    public int copiesLeft;
    public boolean claimed;
    public boolean shareable;
    public boolean isShared;
    /** The link the gift is shared with. */
    public String shareUrl;
}
