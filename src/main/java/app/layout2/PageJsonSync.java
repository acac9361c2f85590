/*
 * Runs at the end of a layout element: it moves the parsed pages from the parse state into the
 * issue layout, then either saves the parsed media annotations to a JSON file or, when reading,
 * loads them back from that file into each page's entries.
 */
package app.layout2;

import android.sax.EndElementListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.di3.AppContext;
import app.storage.FileIO;
import app.layout3.ParseState;
import logging.Logger;

import org.json.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public final class PageJsonSync implements EndElementListener {

    public final IssueLayout issueLayout;
    public final ParseState parseState;
    public final boolean reading;
    public final File file;


    public PageJsonSync(IssueLayout issueLayout, ParseState parseState, boolean reading, File file) {
        this.issueLayout = issueLayout;
        this.parseState = parseState;
        this.reading = reading;
        this.file = file;
    }

    @Override
    public void end() {
        // Pages are handed over first because the reading branch looks entries up in
        // issueLayout.pages; the parse state then drops its reference.
        issueLayout.pages = parseState.pages;
        parseState.pages = null;

        if (!reading) {
            // With no annotations nothing is written and any existing file is left untouched.
            if (parseState.annotations != null && parseState.annotations.size() > 0) {
                JSONArray jsonArray = new JSONArray();

                for (MediaItem item : parseState.annotations) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("page_number", item.pageNumber);
                    TextRect rect = item.layoutRect;
                    // Stored as left, top, width and height separated by spaces; null optional
                    // fields are omitted.
                    entry.addProperty("layout_rect", rect.left + " " + rect.top + " " + rect.width + " " + rect.height);
                    if (item.xmlPrefix != null) {
                        entry.addProperty("xml_prefix", item.xmlPrefix);
                    }
                    if (item.thumbnail != null) {
                        entry.addProperty("thumbnail", item.thumbnail);
                    }
                    if (item.videoUrl != null) {
                        entry.addProperty("video_url", item.videoUrl);
                    }
                    if (item.webViewUrl != null) {
                        entry.addProperty("web_view_url", item.webViewUrl);
                    }
                    // The media type is saved as its enum ordinal, so reordering the enum changes
                    // how stored files read back.
                    entry.addProperty("media_type", item.mediaType.ordinal());
                    if (item.galleryLinks != null) {
                        JsonArray links = new JsonArray();
                        for (String link : item.galleryLinks) {
                            links.add(link);
                        }
                        entry.add("gallery_links", links);
                    }

                    // Each entry goes into the array as a JSON string, which is why reading parses
                    // every element a second time.
                    jsonArray.put(entry.toString());
                }
                FileIO.write(file, jsonArray.toString());
            }
        } else {
            try {
                JsonElement jsonElement = new JsonParser().parse(FileIO.read(new FileInputStream(file)).toString());
                JsonParser parser = new JsonParser();
                for (JsonElement textElement : jsonElement.getAsJsonArray()) {
                    JsonElement elementObject = parser.parse(textElement.getAsString());

                    MediaItem item = new MediaItem(elementObject.getAsJsonObject());

                    // pageNumber is 1-based; a number outside the page list throws, and the catch
                    // stops the remaining entries while those already added stay.
                    Page page = issueLayout.pages.get(item.pageNumber - 1);
                    if (page.pageEntries == null) {
                        page.pageEntries = new ArrayList<>();
                    }
                    if (item.isVideo()) {
                        // Video items are replaced by whatever localDataSource.create returns for
                        // them.
                        page.pageEntries.add(AppContext.getComponent().localDataSource.create(item));
                    } else {
                        page.pageEntries.add(item);
                    }
                }
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }
}
