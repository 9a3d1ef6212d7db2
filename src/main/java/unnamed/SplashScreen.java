package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import ixtazo.MainEntry;

/**
 * Shows the logo images until the application is initialised, then opens the
 * menu.
 */
public final class SplashScreen extends Canvas implements Runnable {

    private MIDlet midlet = null;
    private boolean logoDone = false;
    private boolean splashDone = false;
    private volatile boolean done = false;
    // Internal state
    private Image logoImage;
    private Image fallbackImage;
    private int logoX;
    private int logoY;
    private int fallbackX;
    private int fallbackY;
    private int timer = 0;

    public SplashScreen(MIDlet game) {
        this.midlet = game;
        setFullScreenMode(true);
        loadImages();
        layout();
    }

    public final void start() {
        Display.getDisplay(midlet).setCurrent(this);
        Thread thread = new Thread(this);
        thread.start();
        // Leaves done false so the thread's loop keeps ticking; the loop only ends once paint
        // finds both logos cleared.
        done = false;
        LoadingCanvas.getInstance().stop();
    }

    private void layout() {
        if (logoImage != null) {
            logoX = getWidth() / 2 - logoImage.getWidth() / 2;
            logoY = getHeight() / 2 - logoImage.getHeight() / 2;
        }
        if (fallbackImage != null) {
            this.fallbackX = (this.getWidth() - fallbackImage.getWidth()) / 2;
            this.fallbackY = (this.getHeight() - fallbackImage.getHeight()) / 2;
        }
    }

    /**
     * Coordinates the state of the splash.
     */
    private void tick() {
        // Увеличить счетчик
        this.timer += 3;
        // Если таймер достиг 500 закончить показывать заставку, при 255 убрать первый логотип
        if (((MainEntry) midlet).isInited() && timer >= 500) {
            splashDone = true;
        }
        if (((MainEntry) midlet).isInited() && timer >= 255) {
            logoDone = true;
        }
    }

    private void loadImages() {
        try {
            // Загрузка изображений на заставку
            logoImage = ImageCache.getInstance().loadImage("ps_logo.png");
            fallbackImage = ImageCache.getInstance().loadImage("logo.png");
        } catch (Exception ex) {
        }
    }

    /**
     * Draw the splash screen.
     */
    public final void paint(Graphics g) {
        // Белый фон
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Рисовать изображения посередине экрана
        if (logoImage != null) {
            g.drawImage(logoImage, logoX, logoY, Graphics.TOP | Graphics.LEFT);
        } else if (fallbackImage != null) {
            g.drawImage(fallbackImage, fallbackX, fallbackY, Graphics.TOP | Graphics.LEFT);
        } else {
            // black
            g.setColor(0x000000);
            g.fillRect(0, 0, getWidth(), getHeight());
            // loading text
            TextRenderer.drawText("loading...", g, 4, getHeight() - 16);

            // Reaching this branch means both images are gone; setting done ends the run loop
            // and opens the menu.
            done = true;
        }
    }

    public final void run() {
        while (!done) {
            try {
                tick();
                repaint();
                Thread.sleep(30);
            } catch (Exception ex) {
            }
            if (logoDone) {
                logoImage = null;
            }
            if (splashDone) {

                fallbackImage = null;
            }
        }
        // Splash images are dropped from the shared cache before the menu loads its own.
        ImageCache.getInstance().clearCache();
        ((MainEntry) midlet).showMenu(0);
        System.gc();
    }

    /**
     * Before initialisation, keys are ignored; after it, each press skips the logo that is showing
     * now.
     */
    public final void keyPressed(int keyCode) {
        if (((MainEntry) midlet).isInited()) {
            if (logoImage != null) {
                logoDone = true;
            } else if (fallbackImage != null) {
                splashDone = true;
            }
        }
    }
}
