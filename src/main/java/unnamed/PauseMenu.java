/*
 * Three-entry pause menu drawn in the lower-left corner of the clip area. selectNext and
 * selectPrevious wrap the highlight, and activate clears open and passes the index (0 restart, 1
 * menu, 2 back, in drawing order) to MainEntry.gameCommand.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import ixtazo.MainEntry;

public final class PauseMenu
{
   public boolean open = false;
   
   private int selected = 0;
   private MIDlet midlet;

   private String restartLabel = "";
   private String menuLabel    = "";
   private String backLabel    = "";

   
   public PauseMenu(MIDlet midlet)
   {
      this.midlet = midlet;

      restartLabel = ConfigParser.getValue("text", "restart");
      // When a lookup gives null, render falls back to the built-in label.
      menuLabel = ConfigParser.getValue("text", "menu");
      backLabel = ConfigParser.getValue("text", "back");
   }

   public final void render(Graphics g)
   {
      int x = g.getClipX()+2;
      // The box is 65 pixels tall and ends 4 pixels above the clip bottom: with clip y 0 and
      // height 320, its top is at 320 - 65 - 4 = 251.
      int y = g.getClipY() + g.getClipHeight() - (3 * 20 + 5) - 4;
      int w = 80;
      int h = 3 * 20 + 5;

      g.setColor (0x372009);
      g.fillRect (x, y, w, h);
      g.setColor (0xFFFFFF);
      
      g.setStrokeStyle (Graphics.SOLID);
      
      g.drawRect (x, y, w, h);
   
      if (restartLabel != null)
         TextRenderer.drawText(restartLabel, g, x + 8, y + 8);
      else 
         TextRenderer.drawText("RESTART", g, x + 8, y + 8);
         
      if (menuLabel != null)
         TextRenderer.drawText(menuLabel,g, x + 22, y + 8 + 16);
      else
         TextRenderer.drawText("MENU", g, x + 22, y + 8 + 16);
     
      if (backLabel != null)
         TextRenderer.drawText(backLabel, g, x + 22, y + 8 + 2 * 16);
      else 
         TextRenderer.drawText("BACK", g, x + 22, y + 8 + 2 * 16);

      g.setStrokeStyle (Graphics.DOTTED);
      
      // The dotted highlight steps down 16 pixels per entry, matching the spacing of the text
      // rows.
      g.drawRect (x + 4, y + 6 + selected * 16, w - 8, 16);
   }

   public final void selectNext()
   {
      selected = ++selected % 3;
   }

   public final void selectPrevious()
   {
      if (--selected < 0) 
      { 
         selected = 2;  
         return; 
      }

      selected %= 3;
   }

   public final void activate()
   {
      open = false;

      ((MainEntry)midlet).gameCommand(selected);
   }
}
