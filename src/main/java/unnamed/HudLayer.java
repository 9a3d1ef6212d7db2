/*
 * Builds one HUD element from a named config section: the same rX, rY, rW, rH rectangle is cropped
 * from the map and the over images, and posX, posY give its screen position.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class HudLayer {

    public HudLayer(String key) {
        //Image 1
        String mapName = ConfigParser.getValue(key, "map");
        String overName = ConfigParser.getValue(key, "over");
        //X,Y
        int offSetX = Integer.parseInt(ConfigParser.getValue(key, "rX"));
        int offSetY = Integer.parseInt(ConfigParser.getValue(key, "rY"));
        //W,H        
        int rW = Integer.parseInt(ConfigParser.getValue(key, "rW"));
        int rH = Integer.parseInt(ConfigParser.getValue(key, "rH"));
        // A missing numeric key makes parseInt throw, so the constructor fails; a failed crop
        // leaves its image null.
        image = ImageCache.getInstance().loadSubImage(mapName, offSetX, offSetY, rW, rH);
         overImage = ImageCache.getInstance().loadSubImage(overName, offSetX, offSetY, rW, rH);
        //Position in window
        x = Integer.parseInt(ConfigParser.getValue(key, "posX"));
        y = Integer.parseInt(ConfigParser.getValue(key, "posY"));
    }
    public int x, y;
    public Image image;
     public Image overImage;
}
