/*
 * Turns a MeshData into an M3G Mesh with a single triangle strip of desc.indexCount indices.
 * Positions and texture coordinates are 16-bit, and coordinates are scaled by 1/255, so 255 maps
 * to 1.0. A second coordinate set is built only when texture2 is given, and 8-bit RGB colors only
 * when colored is set. Returns null if configuring the textures throws.
 */
package unnamed;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public final class MeshFactory 
{

   public static Mesh createMesh(Texture2D texture, Texture2D texture2, MeshData desc, boolean colored, int cullingMode)
	{
		VertexBuffer buffer;
		VertexArray positions;
		VertexArray colors = null;
		VertexArray texCoords = null;
		VertexArray texCoords2 = null;
		TriangleStripArray indices;
		Appearance app;
		PolygonMode polyMode;
		
		// Generate vertex buffers
		positions = new VertexArray (desc.vertexCount, 3, 2); 
		positions.set(0, desc.vertexCount, desc.positions);
		texCoords = new VertexArray(desc.vertexCount, 2, 2);
		texCoords.set(0, desc.vertexCount, desc.texCoords);
		if(texture2 != null)
         {
		   texCoords2 = new VertexArray(desc.vertexCount, 2, 2);
         texCoords2.set(0, desc.vertexCount, desc.texCoords2);
		}
		if(colored)
         {
			colors = new VertexArray(desc.vertexCount, 3, 1);
		   colors.set(0, desc.vertexCount, desc.colors);
		}
		buffer = new VertexBuffer();
		buffer.setPositions(positions, 1.0f, null);
		buffer.setTexCoords(0, texCoords, 1.0f / 255.0f, null);
		if(texture2 != null) 
			buffer.setTexCoords(1, texCoords2, 1.0f / 255.0f, null);
		if(colored)
         buffer.setColors(colors);
		// Generate stitched mesh array
		indices = new TriangleStripArray(desc.indices, new int[] { desc.indexCount });
		// Create appearance
		app = new Appearance();
		polyMode = new PolygonMode();
		polyMode.setPerspectiveCorrectionEnable(true);
		// cullingMode is passed through unchanged as a PolygonMode culling constant.
		polyMode.setCulling(cullingMode);
		polyMode.setShading(PolygonMode.SHADE_SMOOTH);
		app.setPolygonMode(polyMode);
		try 
		{
			if(texture != null)
			{
		      // With vertex colors the texture is multiplied by them; without them it replaces the
		      // fragment color outright.
		      if(colored)
                  texture.setBlending(Texture2D.FUNC_MODULATE);
               else
                  texture.setBlending(Texture2D.FUNC_REPLACE);
		      texture.setWrapping(Texture2D.WRAP_REPEAT, Texture2D.WRAP_REPEAT);
		      texture.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_LINEAR);
		      app.setTexture(0, texture);
			}
			if (texture2 != null)
			{
			   // The second texture is multiplied onto the result of the first, and it is clamped
			   // at its edges rather than repeated.
			   texture2.setBlending(Texture2D.FUNC_MODULATE);
			   texture2.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
			   texture2.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_LINEAR);
			   app.setTexture(1, texture2);
			}
		} 
		catch(Exception ex)
		{
			return null;
		}

		return new Mesh(buffer, indices, app);
	}
}
