/*
 * Shows the main menu. start puts up the loading screen, loads three backdrop images and six
 * HudLayer items, starts a thread that repaints every 50 ms and makes this canvas current.
 * keyPressed moves the highlight, and FIRE clears running. The thread then leaves its loop, drops
 * the images and calls the MainEntry action for the chosen item, so that action runs on this
 * thread after the menu has stopped.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import ixtazo.MainEntry;

public final class MenuCanvas2 extends Canvas implements Runnable
{
   private MIDlet midlet = null;
   private final Image[] images = new Image[3];
   private int selected = 0;
   private final HudLayer[] items = new HudLayer[6];
   /**
    * Written by the key handler and read by the repaint thread, hence volatile.
    */
   private volatile boolean running = false;
   private int centerX;
   private int hudTopX;
   private int hudTopY;
   private int menuX;
   private int menuY;
   private int bottomX;
   private int bottomY;

   public final void start(int selectedItem)
   {
      LoadingCanvas.getInstance().show();
      setup (selectedItem);

      running = true;
      Thread thread = new Thread(this);
      thread.start();

      Display.getDisplay(midlet).setCurrent(this);
      LoadingCanvas.getInstance().stop();
   }


   private void setup (int selectedItem)
   {
      loadImages();
      layout();
      selected = selectedItem;
   }

   /**
    * All three backdrop images share one x, centred by the width of the top image, and their y
    * values come from the config; images[0] must have loaded for this to work.
    */
   private void layout()
   {
      centerX = getWidth() / 2;
      hudTopX = menuX = bottomX = centerX - (images[0].getWidth() / 2);
      hudTopY = 0;

      menuY = Integer.parseInt(ConfigParser.getValue("menu_back","posY"));
      bottomY = Integer.parseInt(ConfigParser.getValue("hud_bottom","posY"));

   }

   /**
    * Any exception from the loads is swallowed, leaving the failed entries null. The image cache
    * is cleared once the images are stored in the fields.
    */
   private void loadImages()
   {
      String resource = null;
      try {
         resource = ConfigParser.getValue("hud_top","image");
         if(resource != null)
            images[0] = ImageCache.getInstance().loadImage(resource);

         resource = ConfigParser.getValue("menu_back","image");
         if(resource != null)
            images[1] = ImageCache.getInstance().loadImage(resource);

         resource = ConfigParser.getValue("hud_bottom","image");
         if(resource != null)
         images[2] = ImageCache.getInstance().loadImage(resource);

         // Slot indices follow the action order in run, so slot 1 (m_galery) leads to showGallery.
         items[0] = new HudLayer("m_game");
         items[2] = new HudLayer("m_setup");
         items[3] = new HudLayer("m_help");
         items[4] = new HudLayer("m_score");
         items[1] = new HudLayer("m_galery");
         items[5] = new HudLayer("m_quit");

         ImageCache.getInstance().clearCache();

      } catch (Exception ex) { }
   }

   public MenuCanvas2(MIDlet midlet)
   {
      this.midlet = midlet;
      setFullScreenMode (true);
   }

   public final void paint(Graphics g)
   {
      g.setColor(0,0,0);
      g.fillRect(0, 0, getWidth(), getHeight());
      if(running)
      {
         g.drawImage(images[1], menuX, menuY, Graphics.TOP | Graphics.LEFT);
         g.drawImage(images[0], hudTopX , hudTopY, Graphics.TOP|Graphics.LEFT);
         g.drawImage(images[2], bottomX, bottomY, Graphics.TOP|Graphics.LEFT);
         for(int i=0; i<6; i++)
         {
            if(i == selected)
               g.drawImage(items[i].overImage, items[i].x, items[i].y, Graphics.TOP|Graphics.LEFT);
            else
               g.drawImage(items[i].image, items[i].x, items[i].y, Graphics.TOP|Graphics.LEFT);
         }
      }
   }

   public final void run()
   {
      while (running)
      {
         try
         {
            repaint();
            Thread.sleep(50);
         }
         catch (Exception ex) { }
      }
      releaseImages();

      // Index 0 starts play, 1 to 4 open the gallery, options, help and publisher screens, and any
      // other index exits the application.
      switch(selected)
      {
         case 0: ((MainEntry)midlet).play();       break;
         case 1: ((MainEntry)midlet).showGallery();break;
         case 2: ((MainEntry)midlet).showOptions();break;
         case 3: ((MainEntry)midlet).showHelp();   break;
         case 4: ((MainEntry)midlet).showPublisher();break;
         default:
         {
            try
            {((MainEntry)midlet).destroyApp(false);}
            catch(Exception ex){}
            break;
         }
      }

   }

   public final void keyPressed(int key)
   {
      switch(getGameAction(key))
      {
         case Canvas.FIRE: running = false;  break; //enter

         case Canvas.DOWN:
            // Wraps forward: from 5 the increment gives 6, and 6 % 6 is 0.
            selected = ++selected % 6;
            break;

         case Canvas.UP:
            // Wraps backward from 0 to 5; for any other value the modulo leaves it unchanged.
            if (--selected < 0) { selected =5; return;}
            selected %= 6;
            break;

           default: break;
      }
   }

   private void releaseImages()
   {
      images[0] = null; images[1] = null;
      images[2] = null;

      items[0] = null;
      items[2] = null;
      items[3] = null;
      items[4] = null;
      items[1] = null;
      items[5] = null;
   }

}
