/*
 * Lazily created singleton that owns the image thread pool and the map ImageExecutor uses to track
 * the newest task per target view. cacheKey turns an image URL into a short file-safe key from a
 * digest of its path. Shutting the pool down also clears the task map.
 */
package ui;

import app.account.ThreadPoolManager;

import logging.Logger;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ImageLoaderManager extends ThreadPoolManager {
    /**
     * Checked twice, the second time under the class lock, so only one instance is built when
     * threads race on first use.
     */
    public static ImageLoaderManager instance;
    /**
     * Maps Integer target hashes to the ImageLoadTask currently registered for that view.
     */
    public final ConcurrentHashMap runningTasks = new ConcurrentHashMap();

    public enum ScaleMode {
        None,
        Width,
        Height
    }

    public static String cacheKey(String url) {
        // Dropping the http scheme and host makes the same path on different hosts map to one key.
        String path = url.replaceAll("http://[^/]+/", "/");
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            Logger.log(e);
        }
        messageDigest.update(path.getBytes());
        // The digest is read as a signed number, made non-negative and written in base 36, keeping
        // the key short and limited to digits and lowercase letters.
        return new BigInteger(messageDigest.digest()).abs().toString(36);
    }

    public ImageLoaderManager() {
        super("ImageLoaderManager-Default");
        // Core and maximum are both twice the core count, so the pool never grows past that, and
        // with 128 queued tasks further submissions are rejected by the default handler.
        this.executor = new ImageExecutor(this, ThreadPoolManager.CORE_COUNT * 2, ThreadPoolManager.CORE_COUNT * 2, TimeUnit.SECONDS, new LinkedBlockingQueue(128), new ThreadPoolManager.NamedThreadFactory("ImageLoaderManager-Default"));
    }

    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    @Override // app.account.ThreadPoolManager
    public final void shutdownPool() {
        super.shutdownPool();
        this.runningTasks.clear();
    }
}
