/*
 * MIDlet entry point that builds every screen once and routes navigation between them. The
 * constructor registers the shared image cache and a package manager. On its first call, startApp
 * loads the config, adds the resource packages, sets the font, shows the splash, creates the menu,
 * options, gallery, help, publisher and game screens, restores saved progress and only then marks
 * the application inited. The screens call back into the show, play, pause and gameCommand
 * methods, which hand off to the screen objects, so those methods need startApp to have run.
 * destroyApp writes the level index and gallery count back to record storage.
 */
package ixtazo;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.ConfigParser;
import unnamed.GalleryCanvas;
import unnamed.GameScreen2;
import unnamed.ImageCache;
import unnamed.LoadingCanvas;
import unnamed.MenuCanvas;
import unnamed.MenuCanvas2;
import unnamed.PackageManager;
import unnamed.PublisherScreen;
import unnamed.RecordStorage;
import unnamed.SplashCanvas;
import unnamed.SplashScreen;
import unnamed.TextRenderer;

public class MainEntry extends MIDlet implements CommandListener {

    private GameScreen2 game;
    private MenuCanvas2 menu;
    private MenuCanvas options;
    private GalleryCanvas gallery;
    private LoadingCanvas loader;
    private PublisherScreen publisher;
    private final PackageManager resources;
    private SplashCanvas help;
    /**
     * Set true only as the last step of startApp; the splash screen polls it through isInited and
     * will not clear its logos before then.
     */
    private boolean inited;

    public MainEntry() {
        // Регистрирует общий кэш изображений
        new ImageCache();
        resources = new PackageManager();
        inited = false;
    }

    public boolean isInited() {
        return inited;
    }

    /**
     * Needs the menu created by startApp. The printed number is the heap in use, total minus free
     * memory, in bytes.
     */
    public void showMenu(int selectedItem) {
        menu.start(selectedItem);
        System.out.println("Menu started");
        System.out.println(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
    }

    public void play() {
        game.start();
    }

    public void pause() {
        game.togglePause();
    }

    public void commandAction(Command command, Displayable d) {
    }

    /**
     * Показать экран помощи
     */
    public final void showHelp() {
        help.start();
    }

    /*
     * Показать галересю
     */
    public final void showGallery() {
        gallery.startGallery();
    }

    /*
     * Показать экран настроек
     */
    public final void showOptions() {
        options.start();
    }
    /*
     * Показать экран издателя
     */
    public final void showPublisher() {
        publisher.start();
    }

    /**
     * Id 0 restarts the current level, and id 1 stops the game and reopens the menu at its first
     * item; any other id is ignored.
     */
    public void gameCommand(int id) {
        switch (id) {
            case 0:
                game.restartLevel();
                break;
            case 1: // Вернуться в меню
                game.stop();
                showMenu(0);
                break;
        }
    }

    public void startApp() throws MIDletStateChangeException {
        final String root = "/";
        // game is assigned near the end of the setup, so once setup has completed, a later
        // startApp call, such as a resume after pause, skips the whole block.
        if (game == null) {
            System.out.println("Start");
            System.out.println(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
            // Shown first; SplashScreen.start later calls LoadingCanvas.getInstance().stop() when
            // it takes over the display.
            loader = new LoadingCanvas(this);
            loader.show();
            System.out.println("Load canvas started");
            System.out.println(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
            // Загрузка конфигураций
            loadConfig(root + "config.sc");
            System.out.println("Config loaded");
            System.out.println(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
            // Добавление пакетов
            resources.addPackage(root + "textures.pkx");
            // Packages are added before any screen is built, because the splash and the other
            // screens load their images through the package manager.
            resources.addPackage(root + "gfx.pkx");
            resources.addPackage(root + "models.pkx");
            System.out.println("Packages added");
            System.out.println(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
            // Reads the font section of the config, so it must follow loadConfig.
            initFont();
            System.out.println("Font setted");
            System.out.println(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
            // Сплэш сценки
            SplashScreen splash = new SplashScreen(this);
            splash.start();
            System.out.println("Splash started");
            System.out.println(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
            // Создание игры и пунктов меню
            menu = new MenuCanvas2(this);
            System.out.println("Menu created");
            System.out.println(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
            options = new MenuCanvas(this);
            System.out.println("Options created");
            System.out.println(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
            gallery = new GalleryCanvas(this);
            System.out.println("Galler created");
            System.out.println(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
            help = new SplashCanvas(this);
            System.out.println("Help created");
            System.out.println(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
            publisher = new PublisherScreen(this);
            System.out.println("Publish created");
            System.out.println(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
            game = new GameScreen2(false, this);
            System.out.println("Game created");
            System.out.println(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
            // Runs after game and gallery exist, because it writes the saved level index and
            // gallery count into them.
            loadState();
            System.out.println("Store loaded created");
            System.out.println(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
            inited = true;
        }
    }

    public void pauseApp() {
    }

    /**
     * Saves before notifyDestroyed so progress survives exit; a counter is skipped if its screen
     * was never created.
     */
    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        saveState();
        notifyDestroyed();
    }

    /**
     * Any failure is swallowed, including a missing resource for which getResourceAsStream returns
     * null, and leaves the config empty. The stream's available() count becomes the size of the
     * buffer the parser reads in one call.
     */
    private void loadConfig(String path) {
        try {
            InputStream stream = getClass().getResourceAsStream(path);
            ConfigParser.parse(new InputStreamReader(stream), stream.available());
            stream.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Each numeric font field goes through Integer.parseInt, so a missing or non-numeric value
     * throws from here up through startApp.
     */
    private static void initFont() {
        TextRenderer.setFont(ConfigParser.getValue("font", "image"),
                Integer.parseInt(ConfigParser.getValue("font", "width")),
                Integer.parseInt(ConfigParser.getValue("font", "height")),
                Integer.parseInt(ConfigParser.getValue("font", "offset")));
    }

    private void saveState() {
        if (game != null) {
            RecordStorage.saveSlot1(game.levelIndex);
        }
        if ( gallery != null ) {
            RecordStorage.saveSlot2(gallery.count);
        }
    }

    private void loadState() {
        if (game != null) {
            game.levelIndex = RecordStorage.loadSlot1();
        }
        if ( gallery != null ) {
            gallery.count = RecordStorage.loadSlot2();
        }
    }
}
