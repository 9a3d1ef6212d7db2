/*
 * Draws a row's result markers around one point. setCapacity sizes the marker list, and addIndex
 * appends a model index (0 picks r2.m3g, 1 picks r1.m3g) and ignores any past capacity. render
 * draws each stored marker scaled by 10.
 */
package unnamed;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;

public final class StoneGroup
{
   private Mesh[]      models;
   private Transform   transform;
   private int         count;
   public int          spacing;
   
   private float[]     position = new float[3];
   private int[]       indices;
   private int         filled = 0;
   

   public StoneGroup()
   {
      super();
      models = new Mesh[2];
      models[0] = MeshLoader.load("r2.m3g");
      models[1] = MeshLoader.load("r1.m3g");

      transform = new Transform();
   }

   /**
    * Must be called before addIndex; count also decides whether markers 4 and 5 get their own
    * places.
    */
   public final void setCapacity(int value) { count = value; indices = new int[value]; }

   public final void setPosition (float[] position) { VectorMath.copyVector (position, this.position); }

   public final void addIndex(int index) {
      if (filled == count)
         return;

      indices[filled++] = index;
   }


   public final void render(Graphics3D g3d) {
      Mesh model;
      float[] position = new float[3];

      for (int i = 0; i < filled; ++i)
      {
         VectorMath.copyVector(this.position, position);

         // The first four markers sit at the corners of a square spacing/4 from the centre, and
         // with count 6 the last two move 3*spacing/4 along +x. Integer division applies: spacing
         // 20 gives offsets 5 and 15. With any other count, markers 4 and 5 stay at the centre.
         switch (i) {
            case 0: position[0] += spacing / 4; position[2] += spacing / 4; break;
            case 1: position[0] += spacing / 4; position[2] -= spacing / 4; break;
            case 2: position[0] -= spacing / 4; position[2] -= spacing / 4; break;
            case 3: position[0] -= spacing / 4; position[2] += spacing / 4; break;
            case 4: if(count == 6){position[0] += (3 * spacing) / 4;position[2] += spacing / 4; }break;
            case 5: if(count == 6){position[0] += (3 * spacing) / 4;position[2] -= spacing / 4; } break;
            default: break;
         }

         transform.setIdentity();
         transform.postTranslate(position[0], position[1], position[2]);
         transform.postScale(10, 10, 10);

         model = models[indices[i]];
         g3d.render(model, transform);
      }
   }
}
