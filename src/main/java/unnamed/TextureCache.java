/*
 * Builds M3G textures on demand from images opened through the package manager and caches them by
 * name. getTexture returns a cached texture or creates one, and clear drops all entries.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Texture2D;

/**
 * Manages named texture resources.
 */
public final class TextureCache {

    private Hashtable cache;

    /**
     * Creates a new texture cache.
     */
    public TextureCache() {
        cache = new Hashtable();
    }

    public final void clear() {
        cache.clear();
    }

    private Texture2D createTexture(String name) {
        Texture2D texture = null;
        PackageManager pm = PackageManager.getInstance();
        InputStream stream = null;
        try {
            stream = pm.openStream(name);
            // Any failure returns null and caches nothing, so later calls retry; this includes the
            // platform rejecting an image whose sides are not powers of two.
            Image reflectionImage = Image.createImage(stream);
            Image2D refl = new Image2D(Image2D.RGBA, reflectionImage);
            texture = new Texture2D(refl);
            cache.put(name, texture);
        } catch (Exception e) {
        } finally {
            PackageManager.close(stream);
        }
        return texture;
    }

    public final Texture2D getTexture(String name) {
        Texture2D texture = null;
        if (cache.containsKey(name)) {
            texture = (Texture2D) cache.get(name);
        } else {
            texture = createTexture(name);
        }
        return texture;
    }
}
