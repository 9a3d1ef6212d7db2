/*
 * Shows a scrollable help page between the top and bottom HUD images. start loads and lays out the
 * images, starts a thread that repaints every 50 ms and makes this canvas current. UP and DOWN
 * move the page 8 pixels at a time within limits. FIRE ends the loop, after which the thread drops
 * the images and calls showMenu(3) on MainEntry.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import ixtazo.MainEntry;

public final class SplashCanvas extends Canvas implements Runnable
{
   private MIDlet  midlet = null;
   private volatile boolean running = false;
   private int centerX;
   private int   topX;
   private int   topY;
   private int   helpX;
   private int   helpY;
   private int   bottomX;
   private int   bottomY;
   private Image[] images;
   private int helpMaxY;
   private int helpMinY;
   private String error = null; 


   public SplashCanvas (MIDlet midlet)
   {
      super();

      this.midlet = midlet;
      setFullScreenMode (true);
   }


   public final void start()
   {
      LoadingCanvas.getInstance().show();
      init();

      Thread thread;

      running = true;

      thread = new Thread (this);
      thread.start();

      Display.getDisplay (midlet).setCurrent (this);
      LoadingCanvas.getInstance().stop();
   }

   /**
    * helpMaxY is the top image height. helpMinY = help height - (top height + 2 * bottom height),
    * and DOWN stops at -helpMinY: with heights 40, 30 and 300 that gives 300 - 100 = 200, so helpY
    * ranges from -200 to 40. The first value given to helpY is then replaced by the configured
    * posY.
    */
   private void layout()
   {
      centerX = getWidth()/2; 

      topX = bottomX = centerX - images[0].getWidth()/2;
      topY = 0;

      helpX = centerX - images[2].getWidth()/2;
      helpY = helpMaxY = images[0].getHeight();
      helpMinY = (images[2].getHeight() - (images[0].getHeight() + 2*images[1].getHeight()));

      helpY = Integer.parseInt(ConfigParser.getValue("help","posY"));
      bottomY = Integer.parseInt(ConfigParser.getValue("hud_bottom","posY"));
   }

   /**
    * A failed load stores the exception message for paint to draw and leaves the images after it
    * unloaded.
    */
   private void loadImages()
   {
      images = new Image[3];
      String resource = null;

      try
      {

         resource = ConfigParser.getValue("hud_top","image");
         if(resource != null)
            images[0] = ImageCache.getInstance().loadImage(resource);

         resource = ConfigParser.getValue("hud_bottom","image");

         if(resource != null)
         {
            images[1] = ImageCache.getInstance().loadImage(resource);
         } 

         resource = ConfigParser.getValue("help","image");
         if(resource != null)
            images[2] = ImageCache.getInstance().loadImage(resource);
      }
      catch (Exception e)
      {
         error = e.getMessage();
      }
   }

   private void init ()
   {
      loadImages();

      layout();
   }

   public final void paint (Graphics g)
   {
      // run may drop the field's array once FIRE ends the loop, so paint keeps its own reference.
      Image[] images = this.images;
      g.setColor(90,72,36);
   
      g.fillRect (0, 0, getWidth(), getHeight());

      if (running)
      {
         g.drawImage (images[2], helpX, helpY, Graphics.TOP | Graphics.LEFT);
         g.drawImage(images[0], topX , topY , Graphics.TOP|Graphics.LEFT);
         g.drawImage(images[1], bottomX, bottomY, Graphics.TOP|Graphics.LEFT);

      }

      if(error != null)
         TextRenderer.drawText(error,g,4,10);
   }


   public final void run()
   {
      while (running)
      {
         try
         {
            repaint();
            Thread.sleep (50);
         }
         catch (Exception e) {}
      }
      images = null;

      ((MainEntry)midlet).showMenu (3);
   }


   public final void keyPressed (int key)
   {
      switch (getGameAction (key))
      {
         case Canvas.UP:            
            // UP moves the page down the screen, capped at helpMaxY.
            helpY += 8; 
            if (helpY > helpMaxY)
               helpY = helpMaxY;
            break;    

         case Canvas.DOWN:
         {
            helpY -= 8;

            if (helpY < -helpMinY)
            {
               helpY = -helpMinY;
               break;
            }
            break;
         }

         case Canvas.FIRE: 
         {
            running = false;
            break;
         }

         default:   
            break;
      } 
   }

}
