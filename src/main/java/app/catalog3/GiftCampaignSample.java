/*
 * Builds a GiftCampaign from a fixed JSON literal written in the code. The literal is parsed with
 * Gson, normalized, and passed to the GiftCampaign constructor, so the result needs no network.
 */
package app.catalog3;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import app.json.JsonUtils;

import app.model.GiftCampaign;

public final class GiftCampaignSample implements Callable<GiftCampaign> {

    @Override
    public final GiftCampaign call() {
        // The literal fills each section a campaign can carry: a gift item with the size of its
        // first page, the owner, the user's flags, the offer text, theme colours, remaining
        // claims, a status, a video ad with a minimum watching time, and placement flags. Some
        // values, such as motto, cover fileId and the text colour, are JSON null. Any edit must
        // keep the text valid JSON with an object at the top level.
        String sample = "{\n" +
                "    \"campaignId\": 16815165,\n" +
                "    \"giftItem\": {\n" +
                "        \"giftType\": 1,\n" +
                "        \"key\": \"9d16:20180501\",\n" +
                "        \"claimKey\": \"9d16:20180501\",\n" +
                "        \"cid\": \"9d16\",\n" +
                "        \"issueKey\": \"9d162018050100000000001001\",\n" +
                "        \"issueDate\": \"2018-05-01T00:00:00\",\n" +
                "        \"firstPage\": {\n" +
                "            \"width\": 567,\n" +
                "            \"height\": 774\n" +
                "        }\n" +
                "    },\n" +
                "    \"owner\": {\n" +
                "        \"profileId\": \"SampleUser\",\n" +
                "        \"nickname\": \"SampleUser\",\n" +
                "        \"photoUrl\": \"social/photo?photoid=nrZXD6DE7ID85eeZ0Dc6ag%3d%3d\",\n" +
                "        \"enAccountNumber\": \"h-KioR2OtrRlrPyMuaVjTw\"\n" +
                "    },\n" +
                "    \"user\": {\n" +
                "        \"claimed\": false,\n" +
                "        \"hasAccess\": false,\n" +
                "        \"following\": false,\n" +
                "        \"canManage\": false,\n" +
                "        \"canShare\": true\n" +
                "    },\n" +
                "    \"offer\": {\n" +
                "        \"logoImageId\": \"gifts-images/517214ea-2d4a-4637-a8a4-197301566692\",\n" +
                "        \"text\": \"Please follow us on NewsHub and receive a gift\",\n" +
                "        \"motto\": null\n" +
                "    },\n" +
                "    \"theme\": {\n" +
                "        \"cover\": {\n" +
                "            \"fileId\": null\n" +
                "        },\n" +
                "        \"colors\": {\n" +
                "            \"background\": \"#ecb29c\",\n" +
                "            \"text\": null,\n" +
                "            \"buttons\": \"#7814df\"\n" +
                "        }\n" +
                "    },\n" +
                "    \"claims\": {\n" +
                "        \"remaining\": 9\n" +
                "    },\n" +
                "    \"status\": 40,\n" +
                "    \"videoAd\": {\n" +
                "        \"provider\": \"YouTube\",\n" +
                "        \"parameters\": {\n" +
                "            \"videoId\": \"Wdnk8F7nXIc\"\n" +
                "        },\n" +
                "        \"minWatchingTime\": 10\n" +
                "    },\n" +
                "    \"placement\": {\n" +
                "        \"homeFeed\": true,\n" +
                "        \"articleLanding\": true,\n" +
                "        \"ownerChannel\": true\n" +
                "    }\n" +
                "}";
        // JsonParser throws JsonSyntaxException on malformed text. getAsJsonObject throws
        // IllegalStateException if the top level is not an object.
        JsonParser parser = new JsonParser();
        JsonObject json = parser.parse(sample).getAsJsonObject();
        // Uses the same normalize-then-construct order that CampaignParser applies to server
        // responses, so the sample goes through the same steps as a real campaign.
        JsonUtils.normalize(json);
        // Each call parses the literal again and returns a new instance.
        return new GiftCampaign(json);
    }
}
