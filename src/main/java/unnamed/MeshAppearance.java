/*
 * Static helpers that change the first Appearance of an M3G mesh: applyBlending turns on alpha
 * compositing and sets the blend function of texture unit 0, and setPerspectiveCorrection toggles
 * correction on its PolygonMode.
 */
package unnamed;

import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Mesh;

public final class MeshAppearance
{
   public static void applyBlending(Mesh mesh, int textureBlending)
   {
      CompositingMode compMode;
      compMode = new CompositingMode();
      
      compMode.setBlending(CompositingMode.ALPHA);
      mesh.getAppearance(0).setCompositingMode(compMode);

      mesh.getAppearance(0).getTexture(0).setBlending(textureBlending);
   }

   public static void setPerspectiveCorrection(Mesh mesh, boolean enabled)
   {
      mesh.getAppearance(0).getPolygonMode().setPerspectiveCorrectionEnable(enabled);
   }
}
