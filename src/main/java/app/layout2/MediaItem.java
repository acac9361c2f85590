/*
 * Models one media element on a page (video, YouTube, audio, image gallery or web view) with its
 * layout rectangle and the image used as its on-page icon. Items are built either from a JSON
 * record by the constructor or by SAX parsing, where MediaItemBuilder wires listeners that fill a
 * fresh item and call addItem. resolveImage chooses between a downloaded, disk-cached thumbnail
 * and a bundled drawable for the type, and drawTo scales that image into the layout rectangle.
 */
package app.layout2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.bp.android.R;

import app.di3.AppContext;
import androidx.core.content.ContextCompat;
import logging.Logger;
import app.storage.FileIO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

public class MediaItem {
    /**
     * Bundled icon drawable, set only by resolveImage's icon branch; drawTo prefers it over b and
     * redraws it at each new size.
     */
    public Drawable d;
    /**
     * Source bitmap: either the decoded thumbnail or the icon rendered at its intrinsic size.
     */
    public Bitmap b;
    /**
     * Last scaled bitmap drawn; drawTo reuses it for the drawable path while the target size is
     * unchanged.
     */
    public Bitmap scaleb;

    public enum MediaType {
        video,
        imageGallery,
        webView,
        youtube,
        audio;

        /**
         * Relies on declaration order, so reordering the constants changes the meaning of stored
         * media_type numbers; an out-of-range ordinal throws ArrayIndexOutOfBoundsException.
         */
        public static MediaType fromOrdinal(int ordinal) {
            return values()[ordinal];
        }

        /**
         * Tries the exact constant name first, then a few alternative spellings and numeric codes;
         * anything else, including null, yields video. For example "youtube" matches directly,
         * while "WebView" fails valueOf and is mapped to webView. A null s makes String.valueOf
         * return "null", which falls through to video.
         */
        public static MediaType parse(String s) {
            try {
                return valueOf(s);
            } catch (Exception e) {
                Logger.log(e);
                switch (String.valueOf(s)) {
                    case "ImageGallery":
                    case "20":
                        return imageGallery;
                    case "WebView":
                    case "30":
                        return webView;
                    case "Audio":
                        return audio;
                }
            }
            return video;
        }
    }

    public int pageNumber;
    /**
     * Null unless the JSON record has a gallery_links array.
     */
    public ArrayList<String> galleryLinks;
    public String videoUrl;
    public String webViewUrl;
    public String xmlPrefix;
    public String thumbnail;
    public String title;

    public MediaType mediaType;
    public TextRect layoutRect;


    public MediaItem() {
    }

    /**
     * page_number, layout_rect and media_type are required: JsonObject.get returns null for a
     * missing key, so a missing one throws here. The other strings are optional and stay null when
     * absent.
     */
    public MediaItem(JsonObject obj) {
        pageNumber = obj.get("page_number").getAsInt();
        layoutRect = TextRect.parse(obj.get("layout_rect").getAsString());
        mediaType = MediaType.fromOrdinal(obj.get("media_type").getAsInt());
        xmlPrefix = optString(obj, "xml_prefix");
        thumbnail = optString(obj, "thumbnail");
        videoUrl = optString(obj, "video_url");
        webViewUrl = optString(obj, "web_view_url");
        String youtubeId = extractYoutubeId(videoUrl);
        // A video or youtube item whose URL yields an 11-character id becomes youtube with
        // videoUrl replaced by the bare id; a youtube item with no recognizable id keeps its URL
        // unchanged.
        if ((mediaType == MediaType.video ||
                mediaType == MediaType.youtube) && !TextUtils.isEmpty(youtubeId)) {
            mediaType = MediaType.youtube;
            videoUrl = youtubeId;
        }
        if (obj.has("gallery_links")) {
            galleryLinks = new ArrayList<>();
            for (JsonElement link : obj.getAsJsonArray("gallery_links")) {
                galleryLinks.add(link.getAsString());
            }
        }
        // May read the disk cache or download a thumbnail, so construction can block on I/O.
        resolveImage(this);
    }

    /**
     * Returns null both for a missing key and for a value that getAsString rejects, such as a JSON
     * null or an object.
     */
    public static String optString(JsonObject obj, String name) {
        if (!obj.has(name)) return null;
        try {
            return obj.get(name).getAsString();
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }
    }

    /**
     * Returns an empty string, never null, when no id is found.
     */
    public static String extractYoutubeId(String url) {
        // Extracts the 11 character YouTube id from a video URL
        String pattern = "^.*(?:youtu.be/|v/|/u/\\w/|embed/|watch\\?|shared\\?)\\??(?:v)?(?:ci)?=?([^#&?]*)[^$]*";

        String id = "";

        // Only URLs starting with lowercase "http" are tried, even though the pattern itself is
        // case-insensitive.
        if (url != null && url.trim().length() > 0 && url.startsWith("http")) {
            Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = compiledPattern.matcher(url);
            if (matcher.matches()) {
                id = matcher.group(1);
                // A captured id that is not exactly 11 characters is treated as no id.
                if (id == null || id.length() != 11) {
                    id = "";
                }
            }
        }
        return id;
    }

    /**
     * A thumbnail is used only when both thumbnail and xmlPrefix are set; otherwise mediaType must
     * be non-null, because a switch on a null enum throws NullPointerException.
     */
    public static void resolveImage(MediaItem self) {
        if (self.thumbnail != null && self.xmlPrefix != null) {
            self.b = MediaItem.loadBitmap(self.xmlPrefix + self.thumbnail);
        } else {
            int resid = 0;
            switch (self.mediaType) {
                case video:
                case youtube:
                case audio:
                    resid = R.drawable.ic_adget_video;
                    break;
                case imageGallery:
                    resid = R.drawable.ic_adget_galley;
                    break;
                case webView:
                    resid = R.drawable.ic_adget_url;
                    break;

            }
            if (resid != 0) {
                self.d = ContextCompat.getDrawable(AppContext.getInstance().context, resid);
                // Renders the drawable at its intrinsic size into an ARGB bitmap, so b is
                // available in the icon case as well.
                self.b = Bitmap.createBitmap(self.d.getIntrinsicWidth(), self.d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(self.b);
                self.d.setBounds(0, 0, c.getWidth(), c.getHeight());
                self.d.draw(c);
            }
        }
    }


    /**
     * The cache file name is the path with each '/' replaced by '_', e.g. "42_3.xml/thumb.png"
     * becomes "42_3.xml_thumb.png"; the file is downloaded only when missing, so later calls read
     * it from the cache directory. Returns null when decoding fails, the file is absent, or memory
     * runs out.
     */
    public static Bitmap loadBitmap(String path) {
        File thumbFile = new File(AppContext.getInstance().context.getCacheDir(), path.replace("/", "_"));

        // Download into the cache directory when the file is not cached yet
        if (!thumbFile.exists()) {
            URL u = null;
            try {
                u = new URL("http://downloads.example/mediaservice/" + path);
            } catch (MalformedURLException e) {
                Logger.log(e);
            }
            InputStream is = null;
            ReadableByteChannel rbc = null;
            FileOutputStream fos = null;
            FileChannel dest = null;
            try {
                is = u.openStream();
                rbc = Channels.newChannel(is);
                thumbFile = new File(AppContext.getInstance().context.getCacheDir(), path.replace("/", "_"));
                fos = new FileOutputStream(thumbFile);
                dest = fos.getChannel();
                // 256 KiB buffer, flipped before each write and cleared after it so the next read
                // refills it from the start.
                ByteBuffer bf = ByteBuffer.allocate(256 * 1024);
                while ((rbc.read(bf)) != -1) {
                    bf.flip();
                    dest.write(bf);
                    bf.clear();
                }
                bf.flip();
            } catch (IOException e) {
                Logger.log(e);
                // Removes a partly written file so an incomplete download is not treated as cached
                // and the next call retries.
                thumbFile.delete();
            } finally {
                FileIO.closeQuietly(is);
                FileIO.closeQuietly(rbc);
                FileIO.closeQuietly(fos);
                FileIO.closeQuietly(dest);
            }
        }

        Bitmap b = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            b = BitmapFactory.decodeFile(thumbFile.getAbsolutePath());
        } catch (OutOfMemoryError | Exception e) {
            Logger.log(e);
        }

        return b;
    }

    /**
     * Shared state for one SAX pass: reference type and id, version, media id, the item currently
     * being filled and the accumulated items. The constructor attaches listeners to root, so it
     * must run before root is parsed: the start creates a fresh item, "rect" sets its layout,
     * "mediaObjectId" sets its title, and the end hands off to RootEndListener.
     */
    public static final class MediaItemBuilder {
        public RefType refType;
        public String refId;
        public String version;
        public String id;

        public MediaItem item;
        /**
         * Raw-typed list holding MediaItem objects or whatever videoFactory.create returns; it
         * stays null until the first addItem.
         */
        public ArrayList items = null;

        public MediaItemBuilder(File f, Element root) {
            root.setStartElementListener(new MediaItemStartListener(this));

            root.getChild("rect")
                    .setEndTextElementListener(new TextEndListener(0, this));
            root.getChild("mediaObjectId")
                    .setEndTextElementListener(new TextTargetListener(0, this));
            root.setEndElementListener(new RootEndListener(this, f));
        }

        /**
         * Parses one named entry of the zip file with the given root's handler; any exception,
         * including one from a missing entry, is logged and not rethrown, and both streams are
         * closed in finally.
         */
        public static void parseEntry(File f, String entryName, RootElement mediaItemRoot) {
            ZipFile zipFile = null;
            InputStream inputStream = null;

            try {
                zipFile = new ZipFile(f);
                inputStream = zipFile.getInputStream(zipFile.getEntry(entryName));
                Xml.parse(inputStream, Xml.Encoding.UTF_8, mediaItemRoot.getContentHandler());
            } catch (Exception e) {
                Logger.log(e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Logger.log(e);
                    }
                }
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        Logger.log(e);
                    }
                }
            }
        }

        @SuppressWarnings("unchecked")
        public final void addItem() {
            if (items == null) {
                items = new ArrayList<>();
            }
            if (item.isVideo()) {
                items.add(AppContext.getInstance().videoFactory.create(item));
            } else {
                items.add(item);
            }
        }
    }

    /**
     * Constant names must match the refType attribute exactly, because RefStartListener resolves
     * them with valueOf.
     */
    public enum RefType {
        Form,
        MediaContent,

        VideoUrl,
        YouTubeId
    }

    /**
     * Integer division makes fract 1 only when width / height falls in [1, 2); such rects keep
     * their own size, and all others use a fixed 60x50, each multiplied by scale. For example a
     * 120x100 rect at scale 2 gives 240x200, while a 60x200 rect gives fract 0 and a 120x100
     * bitmap.
     */
    public void drawTo(Canvas c, float scale, RectF rect) {
        final int H = 50, W = 60;
        // Only a rect whose width / height ratio truncates to 1 keeps its own size
        final int fract = layoutRect.width / layoutRect.height;
        int w = (int) ((fract != 1 ? W : layoutRect.width) * scale);
        int h = (int) ((fract != 1 ? H : layoutRect.height) * scale);
        // Nothing is drawn when neither a drawable nor a bitmap was resolved.
        if (d == null && b == null) return;
        if (d != null) {
            // Redraws the drawable only when no scaled copy exists or the target size changed.
            if (scaleb == null || (w != scaleb.getWidth() || h != scaleb.getHeight())) {
                Drawable ds = d;
                Bitmap scaled = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(scaled);
                ds.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                ds.draw(canvas);
                scaleb = scaled;
            }
        } else {
            // Only dst's size is used; the bitmap path rescales on every call.
            RectF dst = new RectF(rect.left, rect.top, rect.left + w, rect.top + h);
            scaleb = Bitmap.createScaledBitmap(b, (int) dst.width(), (int) dst.height(), false);
        }
        // Drawn at the rect's top-left corner at the computed size, not stretched to fill rect.
        c.drawBitmap(scaleb, rect.left, rect.top, null);
    }


    public boolean shouldShowOverlay(ViewGroup vg) {
        return false;
    }

    /**
     * Audio counts as video here, which decides whether addItem wraps the item through the video
     * factory.
     */
    public final boolean isVideo() {
        return mediaType == MediaType.video ||
                mediaType == MediaType.youtube ||
                mediaType == MediaType.audio;
    }

    public void recycle() {
    }

    public void attachView(ViewGroup rect) {
    }
}
