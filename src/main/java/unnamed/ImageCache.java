/*
 * Keeps decoded images keyed by name and exposes the most recently constructed cache through a
 * static getter. loadImage tries the resource packages first and the plain stream second, and
 * caches only results that load. loadSubImage crops a loaded image, and clearCache and evictJpgs
 * let screens free memory.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Manages named image resources.
 */
public final class ImageCache {

    /**
     * Null until the constructor runs, so getInstance returns null before then.
     */
    private static ImageCache instance = null;
    private Hashtable cache = new Hashtable();

    public static ImageCache getInstance() {
        return instance;
    }

    /**
     * Creates a new 2D image cache.
     */
    public ImageCache() {
        instance = this;
    }

    /**
     * Loads an image from the packages and caches it by name.
     */
    public final Image loadImage(String name) {
        Image result = null;
        if (cache.containsKey(name)) {
            return (Image) cache.get(name);
        }
        InputStream stream = null;
        try {
            stream =  PackageManager.getInstance().openPackageStream(name);
            if (stream != null) {
                result = Image.createImage(stream);
            } 
            // The fallback runs only when the package stream is null. A decode error on the
            // package stream throws IOException, which is caught without trying the plain stream.
            if (result == null) {
                stream = PackageManager.getInstance().openStream(name);
                result = Image.createImage(stream);
            }
        } catch (IOException e) {
        } finally {
            PackageManager.close(stream);
        }
        // Failed loads are not cached, so the next call for the same name tries both sources
        // again.
        if (result != null) {
            cache.put(name, result);
        }

        System.out.println("Image loaded:"+name);
        System.out.println("Cached images:"+cacheSize());
        return result;
    }

    public final Image loadSubImage(String path, int rX, int rY, int rW, int rH) {
        Image img = null;
        Image srcImg = loadImage(path);

        try {
            // Any failure, such as a region outside the source or a null source, returns null
            // instead of throwing.
            img = Image.createImage(srcImg, rX, rY, rW, rH, Sprite.TRANS_NONE);
        } catch (Exception e) {
        }

        return img;
    }

    /**
     * Crop a region from a given source image.
     */
    public static Image cropImage(Image srcImg, int rX, int rY, int rW, int rH) {
        Image img = null;

        try {
            img = Image.createImage(srcImg, rX, rY, rW, rH, Sprite.TRANS_NONE);
        } catch (Exception e) {
        }

        return img;
    }

    public final void clearCache() {
        cache.clear();
        System.gc();
    }
    
    public final void evictJpgs() {        
        Enumeration keys = cache.keys();
        String key;
        while(keys.hasMoreElements()) {
            key = (String)keys.nextElement();
            // Matches on the last three characters, so photo.jpg is evicted and photo.png is kept.
            if (key.substring(key.length() - 3).equals("jpg")) {
                cache.remove(key);
            }
        }
          System.gc();
    }
    
    private int cacheSize() {
        return cache.size();
    }

}
