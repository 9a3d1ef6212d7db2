/*
 * Fixed-size buffers that collect vertex data and triangle-strip indices for
 * MeshFactory.createMesh; clear resets the counts so the buffers can be reused. They hold 16
 * indices and 48 components per array, and going past either limit throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

public final class MeshData 
{
	public int[]   indices      = new int[16];
	public int     indexCount   = 0;
	public int     vertexCount  = 0;
	private int    texCount     = 0;

	public short[] positions   = new short[48];
	public short[] texCoords   = new short[48];
   public short[] texCoords2  = new short[48];
	public byte[]  colors       = new byte[48];
	
	
	public final void clear() 
	{
	   for(int i=0; i<indexCount; i++)
			indices[i] = 0;
		indexCount = vertexCount = texCount =0;
	}
	
	/**
	 * Copies vertex vertexIndex: three position and color components from vertexIndex*3, and two
	 * texture components from vertexIndex*2. vertexCount counts components, so it grows by 3 on
	 * each call.
	 */
	public final void addVertices(short[] vertices, short[] texCoords,  short[] texCoord2, byte[] colors, int vertexIndex)
	{
		int i;
		for (i = vertexIndex * 3; i < vertexIndex * 3 + 3; ++i)
		{
			this.positions[this.vertexCount] = vertices[i];
			if(colors != null)
				this.colors[this.vertexCount] = colors[i];
			++this.vertexCount;
		}
		
		for (i = vertexIndex * 2; i < vertexIndex * 2 + 2; ++i)
		{
			this.texCoords[this.texCount] = texCoords[i];
			if(texCoord2 != null)
				this.texCoords2[this.texCount] = texCoord2[i];
			++this.texCount;
		}
	}

	/**
	 * Reads triangles as index triples from begin to end. When a triangle's first two indices are
	 * the previous triangle's last two reversed, only its third index is added, alternating which
	 * slot it replaces. Example: (0,1,2),(2,1,3) becomes 0,1,2,3.
	 */
	public final void addStrip(int[] indices, int begin, int end) 
	{
		int i0, i1, i2;
		boolean flip;

		int i = begin;
		while (i < end)
		{
			flip = true;
			i0 = indices[i++]; addIndex(i0);
			i1 = indices[i++]; addIndex(i1);
			i2 = indices[i++]; addIndex(i2);
			
			// merge following triangles that share an edge into the strip
			while (i < end && i2 == indices[i] && i1 == indices[i + 1]) 
			{
				if (flip) 
				{
					i1 = indices[i + 2];
					addIndex(i1);
				} 
				else 
				{
					i2 = indices[i + 2];
					addIndex(i2);
				}
				
				i += 3;
				flip = !flip;
			}

		}
	}
	
	
	private void addIndex(int index) 
	{
		this.indices[this.indexCount] = index;
		++this.indexCount;
	}
}
