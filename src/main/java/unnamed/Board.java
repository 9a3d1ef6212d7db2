/*
 * Tracks a grid of stones the player places row by row against a hidden code, scores each filled
 * row and draws the board with M3G. The caller sets rows, pairCount, cellSize and the origin, then
 * calls initialize, which registers model names, draws the code into pairMap and sizes the arrays.
 * placeCurrent, moveColumn and cycleType edit the current row. completeGroup scores that row into
 * a StoneGroup and advances row; on a full match, or when the rows run out, it shows the code as
 * blocks through placeRow.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;

public final class Board
{
   public int rows;
   public int pairCount;
   public int cellSize;

   private float[] origin = new float[3];
   /**
    * Hidden code: column index to stone type, both stored as decimal strings; filled by
    * assignPairs and read by completeGroup and placeRow.
    */
   private Hashtable pairMap = new Hashtable();
   private Hashtable modelNames = new Hashtable();
   
   public int row;
   private int col;
   private int currentType;
   /**
    * Rotation in degrees about the vertical axis; renderPreview adds 15 on each frame, and a
    * placed stone takes whatever value it has at that moment.
    */
   private int angle;
   private Transform transform;
   
   /**
    * Sized to pairCount * rows in initialize, one slot per cell, because placeTile reuses the tile
    * already in a cell instead of appending a second one.
    */
   public SceneNode[] tiles;
   public SceneNode[] blocks;
   public StoneGroup[] groups;
   
   private int tileCount;
   private int blockCount;
   private int groupCount;
   
   /**
    * Set to 2 by initialize, to 0 when a row matches the code and to 1 when the last row is scored
    * without a full match.
    */
   public int state;
   private int typeCount;

   
  /**
   * Re-placing an occupied cell only changes that tile's type, rotation and mesh and keeps its
   * position; an empty cell gets a new tile, positioned at the cell and appended to tiles.
   */
  private void placeTile(int row, int col, int type)
   {
      TiledMeshNode tile;

      tile = findTile(row, col);
      if(tile != null)
      {
         tile.type = type;
         tile.setRotation(new float[] { 0, angle, 0 });
         tile.loadMesh(modelName(type));
         return;
      }

      tile = new TiledMeshNode(row, col, type);
      tile.loadMesh(modelName(type));
      tile.update(positionOf(row, col), new float[] { 0, angle, 0 });

      tiles[tileCount++] = tile;
   }

   private void placeBlock(int row, int col, int type)
   {
      MeshNode block;

      block = new MeshNode(row, col, type);
      block.setMesh(modelName(type));
      block.setState(positionOf(row, col), new float[] { 0, angle, 0 });

      blocks[blockCount++] = block;
   }

   /**
    * Draws the currentType stone 64 units above the cursor cell. With translate, rotate and scale
    * applied in that order, the stone is scaled and spun about its own centre before it is moved
    * to the cell.
    */
   private void renderPreview(Graphics3D g3d)
   {
      Mesh stone;
      float[] position;
      
      position = positionOf(row, col);
      position[1] += 64;

      transform.setIdentity();

      transform.postTranslate (position[0], position[1], position[2]);
      transform.postRotate (angle, 0.0F, 1.0F, 0.0F);
      transform.postScale (6, 6, 6);
      
      stone = MeshLoader.load(modelName(currentType));

      g3d.render(stone, transform);

      angle += 15;
   }

   
   /**
    * Linear scan that returns null for an empty cell; the cast holds because placeTile is the only
    * code that appends to tiles.
    */
   private TiledMeshNode findTile(int row, int col)
   {
      TiledMeshNode tile;
      
      for (int i=0; i<tileCount; i++)
      {
         tile = (TiledMeshNode)tiles[i];

         if (tile.row == row && tile.col == col)
            return tile;
      }

      return null;
   }

   public final void setOrigin(float[] position)
   {
      VectorMath.copyVector(position, origin);
   }

   public final boolean isLastColumn()
   {
      if (col + 1 == pairCount)
         return true;
      else
         return false;
   }

   public final boolean isFirstColumn()
   {
      if(col==0)
    	  return true;
      else return false;
   }
   
   /**
    * The angle is fixed at 0, so cos gives 1 and sin gives 0: columns run along +x and rows along
    * -z. With cellSize 20 and the origin at (0,0,0), row 2 col 3 maps to (60, 0, -40).
    */
   private float[] positionOf(int row, int col)
   {
      float[] position = new float[3];
      position[0] = (float)(origin[0] + (cellSize * col * Math.cos(0)) + (cellSize * row * Math.sin(0)));
      position[2] = (float)(origin[2] + (cellSize * col * Math.sin(0)) - (cellSize * row * Math.cos(0)));
      position[1] = origin[1];

      return position;
   }

   private String modelName(int type)
   {
      if (!modelNames.containsKey(String.valueOf(type)))
      {
         return null;
      }


      return modelNames.get(String.valueOf(type)).toString();
   }

   public final void resetColumn()
   {
      col = 0;
   }

   /**
    * The wrap checks expect a step of one: col resets to 0 only when it equals pairCount exactly.
    * After the move, currentType takes the type of any stone already in the new cell.
    */
   public final void moveColumn(int delta)
   {
      TiledMeshNode tile;

      col += delta;

      if (col == pairCount)
      {
         col = 0;
      }

      if (col < 0)
      {
         col = pairCount - 1;
      }

      tile = findTile(row, col);
      if (tile != null)
      {
         currentType = tile.type;
      }
   }

   public final void cycleType(int delta)
   {
      currentType += delta;

      if (currentType == typeCount)
         currentType = 0;

      if (currentType < 0)
         currentType = typeCount - 1;
   }

   /**
    * Returns false and changes nothing while any cell of the current row is empty; otherwise it
    * scores the row and returns true.
    */
   public final boolean completeGroup()
   {
      int matches = 0;
      TiledMeshNode tile;
      StoneGroup group;
      Vector usedColumns;
      Vector usedPairs;

      int type;
      int index;
      int column;

      if (!isRowFilled())
      {
         return false;
      }

      usedPairs = new Vector();
      usedColumns = new Vector();

      group = new StoneGroup();
      group.setCapacity(pairCount);
      group.spacing = cellSize;
      group.setPosition(positionOf(row, pairCount));

      // First pass: a column whose stone matches its pair exactly adds a 1 marker and counts
      // toward matches.
      Enumeration e = pairMap.keys();
      while(e.hasMoreElements()){
    	  index=Integer.parseInt(e.nextElement().toString());
    	  type=Integer.parseInt(pairMap.get(String.valueOf(index)).toString());
    	  tile = findTile(row, index);

          if (tile != null)
          {
             if (tile.type == type)
             {
                usedPairs.addElement(String.valueOf(index));
                usedColumns.addElement(String.valueOf(tile.col));

                group.addIndex(1);
                matches++;
             }
          }

      }
      
      // Second pass: each pair type found in some other column adds a 0 marker. The usedColumns
      // and usedPairs checks stop a tile or a pair from being counted twice.
      e=pairMap.keys();
      while(e.hasMoreElements())
      {
    	  index=Integer.parseInt(e.nextElement().toString());
    	  type=Integer.parseInt(pairMap.get(String.valueOf(index)).toString());
          for (column = 0; column < pairCount; column++)
          {
             // No null check is needed here, because isRowFilled has already found a tile in every
             // column.
             tile = findTile(row, column);
             if (tile.type == type)
             {
                if (!usedColumns.contains(String.valueOf(tile.col)) && !usedPairs.contains(String.valueOf(index)))
                {
                   usedColumns.addElement(String.valueOf(tile.col));
                   usedPairs.addElement(String.valueOf(index));
                   group.addIndex(0);
                }
             }
          }
      }

      // Example with code {0:A, 1:B}: row [B, B] gives one 1 marker, since column 1 matches and
      // pair 1 is then used up. Row [B, A] gives two 0 markers, one for each pair found in the
      // other column.
      groups[groupCount++] = group;

      // row is advanced before the checks, so placeRow puts the code on the row after the one just
      // scored.
      row++;

      if (matches == pairCount)
      {
         state = 0;
         placeRow();
      }
      else
      {
         if (row == rows)
         {
            state = 1;
            placeRow();
         }
      }

      return true;
   }

   public final void placeCurrent()
   {
      placeTile(row, col, currentType);
      moveColumn(1);
   }

   public final void render(Graphics3D g3d)
   {
      if (!((GameScreen2) GameScreen.getInstance()).padActive)
      {
         renderPreview(g3d);
      }

      for (int i=0; i<tileCount; i++)

         tiles[i].render(g3d);

      for (int j =0; j<groupCount; ++j)

         groups[j].render(g3d);

      for (int k=0; k<blockCount; k++)

         blocks[k].render(g3d);
   }

   /**
    * rows and pairCount must be set first: the arrays are sized from them, and assignPairs loops
    * until pairMap holds pairCount entries.
    */
   public final void initialize()
   {
      loadModelNames();
      assignPairs();

      row = 0;
      col = 0;
      currentType = 0;
      angle = 0;
      transform = new Transform();

      tiles = new TiledMeshNode[pairCount * rows];

      blocks = new MeshNode[pairCount];

      groups = new StoneGroup[pairCount * rows];

      tileCount = 0;
      blockCount = 0;
      groupCount = 0;

      state = 2;
   }

   public final void release()
   {
      pairMap.clear();
      modelNames.clear();

      for(int i=0; i<tileCount; i++)
         tiles[i].release();

      tiles = null;
      blocks = null;
      groups = null;
      transform = null;
   }

   private boolean isRowFilled()
   {
      for (int col = 0; col < pairCount; ++col)
      {
         if (findTile(row, col) == null)
            return false;
      }

      return true;
   }

   private void loadModelNames()
   {
      String name;

      modelNames.clear();

      for (int i = 0; i < 8; ++i)
      {
    	  name = "stone" + i + ".m3g";

    	  modelNames.put(String.valueOf(i), name);
    	 
          MeshLoader.load(name);
       }
   }

   /**
    * With isLikeOn set, keys run 0..pairCount-1 in order and types may repeat. Otherwise each type
    * is used at most once (contains checks the map's values) and goes under a random key not yet
    * taken. The loop then ends only once pairCount distinct types have been drawn.
    */
   private void assignPairs()
   {
      int count = 0;
      int id;
      int key;
      boolean fixed;

      fixed = MenuCanvas.getInstance().isLikeOn();
      typeCount = MenuCanvas.getInstance().getTypeCount();

      pairMap.clear();

      while (count != pairCount)
      {
         id = RandomUtil.nextRandom(typeCount, true);

         if (fixed)
         {
            pairMap.put(String.valueOf(count), String.valueOf(id));
            count++;

            continue;
         }
         else
         {
            if (!pairMap.contains(String.valueOf(id)))
            {
               do
               {
                  key = RandomUtil.nextRandom(pairCount,true);
               }
               while (pairMap.containsKey(String.valueOf(key)));

               pairMap.put(String.valueOf(key), String.valueOf(id));
               count++;
            }
         }
      }
   }

   public Board()
   {
      super();

      typeCount = 0;
   }

   /**
    * Puts one block for each code entry on the current row, so the hidden code is shown.
    */
   private void placeRow()
   {
      int id;
      int type;

      Enumeration e = pairMap.keys();
      while (e.hasMoreElements())
      {
    	 id=Integer.parseInt(e.nextElement().toString());
    	 type=Integer.parseInt(pairMap.get(String.valueOf(id)).toString());
         placeBlock(row, id, type);
      }
   }
}
