/*
 * Full-screen canvas that shows a scrollable publisher image between a top HUD bar and a bottom
 * HUD bar. start loads the images named in the config, lays them out, starts a thread that
 * repaints every 50 ms and hands the display to this canvas. UP and DOWN move the publisher image.
 * FIRE ends the thread, which drops the images and reopens the menu at item 4.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import ixtazo.MainEntry;

public final class PublisherScreen extends Canvas implements Runnable {

    // Приложение.
    private MIDlet midlet = null;
    // Скрин
    private Image[] images;
    private int centerX;
    private int hudTopX;
    private int hudTopY;
    private int publisherX;
    private int publisherY;
    private int hudBottomX;
    private int hudBottomY;
    private int maxScroll;
    private int minScroll;
    // Управление
    private volatile boolean running = false; // Когда запущен
    private boolean loaded = false; // Когда загружен

    public PublisherScreen(MIDlet midlet) {
        this.midlet = midlet;
    }

    public final void start() {
        LoadingCanvas.getInstance().show();
        initScreen();
        // Set before the thread starts so that its loop does not exit at once.
        running = true;
        Thread thread = new Thread(this);
        thread.start();
        LoadingCanvas.getInstance().stop();
        Display.getDisplay(midlet).setCurrent(this);
    }

    /*
     * Инициализация
     */
    private void initScreen() {
        loadImages();// Загрузить изображения
        setFullScreenMode(true);
        if (loaded == false) {
            loadImages();
            layout();
        }
    }

    public final void run() {
        while (running) {
            try {
                repaint();
                Thread.sleep(50);
            } catch (Exception ex) {
            }
        }
        images = null;
        ((MainEntry) midlet).showMenu(4);
    }
    
    /*
     * Отрисовка экрана издателя
     */
    public final void paint(Graphics g) {
        // run may drop the field's array once FIRE ends the loop, so paint keeps its own reference.
        Image[] images = this.images;
        // Заполнить фон
        g.setColor(90, 72, 36);

        g.fillRect(0, 0, getWidth(), getHeight());
        // The publisher image is drawn first, so the HUD bars cover the scrolled image at the top
        // and bottom edges.
        if (running) {
            g.drawImage(images[2], publisherX, publisherY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(images[0], hudTopX, hudTopY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(images[1], hudBottomX, hudBottomY, Graphics.TOP | Graphics.LEFT);
        }
    }

    /*
     * Загрузка изображений
     */
    private void loadImages() {
        // A fresh array on each call. A key missing from the config leaves its slot null, and
        // layout reads slots 0 and 2.
        images = new Image[3];
        try {
            String publisher = ConfigParser.getValue("publisher", "image");
            if (publisher != null) {
                images[2] = ImageCache.getInstance().loadImage(publisher);
            }
            String logoTop = ConfigParser.getValue("hud_top", "image");
            if (logoTop != null) {
                images[0] = ImageCache.getInstance().loadImage(logoTop);
            }
            String logoDown = ConfigParser.getValue("hud_bottom", "image");
            if (logoDown != null) {
                images[1] = ImageCache.getInstance().loadImage(logoDown);
            }
        } catch (Exception ex) {
        }
    }

    public final void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        switch (action) {
            case Canvas.FIRE:
                running = false;
                break;
            case Canvas.UP:
                // UP raises publisherY and moves the image down, capped at maxScroll; DOWN lowers
                // it, with minus minScroll as the floor.
                publisherY += 8;
                if (publisherY > maxScroll) {
                    publisherY = maxScroll;
                }
                break;
            case Canvas.DOWN:
                publisherY -= 8;
                if (publisherY < -minScroll) {
                    publisherY = -minScroll;
                }
                break;
        }
    }

    private void layout() {
        centerX = getWidth()/2;
        // Both HUD bars are placed at the top bar's centred x.
        hudBottomX = hudTopX = centerX - images[0].getWidth()/2;
        publisherX = centerX - images[2].getWidth()/2;
        hudTopY = 0;
        publisherY = maxScroll = images[0].getHeight();
        // How far the image may scroll up: with a 400-pixel publisher image, a 40-pixel top bar
        // and a 30-pixel bottom bar, minScroll is 400 - (40 + 60) = 300, so publisherY can fall to
        // -300.
        minScroll = images[2].getHeight() - (images[0].getHeight() + images[1].getHeight() * 2);
        // Вертикальный сдвиг
        publisherY =  Integer.parseInt(ConfigParser.getValue("publisher", "posY"));
        hudBottomY = Integer.parseInt(ConfigParser.getValue("hud_bottom", "posY"));
    }
}
