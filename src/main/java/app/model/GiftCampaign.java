package app.model;

import android.text.TextUtils;
import android.graphics.Color;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.google.gson.JsonObject;

import app.feed.model.GiftData;
import app.json.JsonUtils;
import app.layout2.IssueInfo;

/**
 * A gift campaign of a publication owner, read from its JSON (the form GiftCampaignSample shows):
 * the gifted issue, its owner, the offer's texts and colours, the reader's claim and the copies
 * left. Keys are read in lower case: the feed's gift blocks come with every key lowered
 * (FeedItemFactory), a campaign request's with only their first letter (CampaignParser).
 */
public class GiftCampaign extends GiftData {

    public GiftCampaign(JsonObject json) {
        JsonUtils.normalizeKeys(json);
        giftId = JsonUtils.getString(json, "campaignid", null);
        giftType = JsonUtils.getInt(json, "status", 0);
        type = JsonUtils.getInt(json, "giftitem.gifttype", 0);
        String cid = JsonUtils.getString(json, "giftitem.cid", null);
        if (cid != null) {
            newspaper = NewspaperInfo.create(cid, IssueInfo.parseDate(JsonUtils.getString(json, "giftitem.issuekey", null)));
        }
        imageWidth = JsonUtils.getInt(json, "giftitem.firstpage.width", 0);
        imageHeight = JsonUtils.getInt(json, "giftitem.firstpage.height", 0);
        userName = JsonUtils.getString(json, "owner.nickname", null);
        userAvatarUrl = JsonUtils.getString(json, "owner.photourl", null);
        title = JsonUtils.getString(json, "offer.text", null);
        description = JsonUtils.getString(json, "offer.motto", null);
        imageUrl = JsonUtils.getString(json, "theme.cover.fileid", null);
        backgroundColor = JsonUtils.getString(json, "theme.colors.background", null);
        buttonColor = JsonUtils.getString(json, "theme.colors.buttons", null);
        String text = JsonUtils.getString(json, "theme.colors.text", null);
        if (!TextUtils.isEmpty(text)) {
            textColor = Color.parseColor(text) | 0xFF000000;
        }
        copiesLeft = JsonUtils.getInt(json, "claims.remaining", 0);
        claimed = JsonUtils.getBoolean("user.claimed", json);
        shareable = JsonUtils.getBoolean("user.canshare", json);
    }
}
