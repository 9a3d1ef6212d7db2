/*
 * A game canvas that loads a level scene, a chase camera entity, a board and static mesh items,
 * then runs a loop on its own thread. Each pass of the loop handles queued key actions, renders
 * the 3D scene into an off-screen image, draws that image with HUD images, a virtual pad and
 * status pictures, and holds each frame to at least 50 ms. keyPressed only sets flags in
 * pendingActions, and the loop thread consumes and clears them, so input takes effect between
 * frames. start() ends any earlier loop, joins its thread, releases resources and runs startGame
 * before starting a new thread. run() releases everything and sets finished once running goes
 * false.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.midlet.MIDlet;

public final class GameScreen2 extends GameScreen {

    /**
     * Height of the 3D viewport and back buffer, read by loadConfig from r_canvas; it must be set
     * before initView uses it.
     */
    private int viewHeight;
    private Image backBuffer = null;
    private Graphics screenGraphics = null;
    private Graphics backGraphics = null;
    private Graphics3D graphics3D = null;
    private int[] viewport = {0, 0, 0, 0};
    /**
     * clipWidth and clipHeight are the full-screen clip size; viewY is the vertical offset where
     * the back buffer is drawn.
     */
    private int clipWidth, clipHeight, viewY;

    private SceneLoader sceneLoader = null;
    private Camera camera = null;
    private Background background = null;
    private Image[] hudImages;

    /**
     * Sixteen slots are allocated in startGame; the ChaseCamera from loadEntity comes first and
     * currentEntity records its slot.
     */
    private SceneNode[] entities = null;
    private int entityCount, currentEntity;
 
    private Board board = null;

    private long frameCount;
    private int frameTime;
    private long totalTime;

    private boolean cameraLocked, cameraReverse;

    /**
     * Indices 0 to 4 are fire, up, down, left and right; keyPressed sets them and processInput
     * clears each one it handles.
     */
    public final boolean[] pendingActions = new boolean[7];

    // virtual direction pad state
    public boolean padActive = false;
    /**
     * padIndex picks one of five pad cells (0 to 4) that updateState maps to actions; padStepY is
     * both the cell spacing and the size of the highlight square.
     */
    private int padIndex = 0, padX, padY, padOffsetX, padOffsetY, padStepY;

    private int bottomHudX, bottomHudY, topHudX, topHudY, statusX, statusY;

    /**
     * Once true, renderScene is skipped and renderFrame draws only the status, which is the level
     * splash.
     */
    private boolean splashShown = false;

    private SlotReel splash = null;

    /**
     * Set while the win image is drawn; restartLevel then advances levelIndex and loads the next
     * splash.
     */
    private boolean saveRequested = false;

    /**
     * Selects the splash image levelIndex + ".jpg"; restartLevel wraps it to 0 after 13.
     */
    public int levelIndex = 0;

    /**
     * Set by the first confirm on pad cell 4 after the board leaves state 2; the next confirm
     * restarts the level.
     */
    private boolean resultShown = false;

    //---------------------------------------------------------------------
    public volatile boolean running = false;
    /**
     * Set at the end of run() after resources are released; start() reads it to decide whether to
     * stop the old loop.
     */
    public boolean finished = false;
    public boolean paused = false;
    private PauseMenu menu = null;
    private Thread thread = null;


    public GameScreen2(boolean fs, MIDlet m) {
        super(fs, m);
    }

    //---------------------------------------------------------------------
    /*
     * Called once when starting a new game.
     */
    private void initView() {
        // Requires viewHeight and viewY from loadConfig and hudImages[5] from loadImages, so those
        // must run first.
        setFullScreenMode(true);
        screenGraphics = getGraphics();
        screenGraphics.setClip(0, 0, Screen.getWidth(), Screen.getHeight());
        clipWidth = screenGraphics.getClipWidth();
        clipHeight = screenGraphics.getClipHeight();
        graphics3D = Graphics3D.getInstance();
        // The back buffer spans the full width but only viewHeight rows; renderFrame draws it at
        // viewY.
        backBuffer = Image.createImage(clipWidth, viewHeight);
        backGraphics = backBuffer.getGraphics();
        viewport[0] = 0; //first x-pixel of viewport
        viewport[1] = 0; //first y-pixel of viewport
        viewport[2] = clipWidth; //width in pixels of viewport
        viewport[3] = viewHeight; //height in pixels of viewport
        // For example, a clip width of 240 and viewHeight 200 give an aspect of 1.2.
        float aspect = (float) clipWidth / viewHeight;
        float fovy = 40f;
        camera = new Camera();
        camera.setPerspective(fovy, aspect, 1f, 9999f);
        // Centres the win and lose images horizontally: a width of 240 and an image 100 wide give
        // 70.
        statusX = (clipWidth - hudImages[5].getWidth()) / 2;
        // Centres within the 3D view band: viewY 20, viewHeight 200 and an image 60 tall give 20 +
        // 70 = 90.
        statusY = viewY + (viewHeight - hudImages[5].getHeight()) / 2;
    }

    /*
     * Called once when starting a new game.
     */
    private void initBackground() {
        background = new Background();
        // Black, with zero alpha; renderScene clears the viewport with it each frame.
        background.setColor(0x00000000); //background color
    }

    private void loadScene() {
        sceneLoader = new SceneLoader();
        sceneLoader.load(MenuCanvas.getInstance().getLayoutKey());
    }
    
    /**
     * Creates the camera entity at the first transform for className; renderScene and updateState
     * cast entities[currentEntity] back to ChaseCamera.
     */
    private void loadEntity(String className) {
        ChaseCamera entity = new ChaseCamera();
        currentEntity = entityCount;

        float[] position = new float[3];
        float[] rotation = new float[3];
        sceneLoader.getTransform(className, 0, position, rotation);
        entity.setState(position, rotation);
        entities[entityCount++] = entity;
    }

    /**
     * Called once when starting a new game.
     */
    private void loadBoard(String className) {
        // Only entry 0 is read; with no entry the method returns and board stays null.
        KeyValueTable entry = sceneLoader.getEntry(className, 0);
        if (entry == null) {
            return;
        }
        board = new Board();
        board.pairCount = Integer.parseInt(entry.getValue("NumCols"));
        board.rows = Integer.parseInt(entry.getValue("NumRows"));
        board.cellSize = Integer.parseInt(entry.getValue("ElementSize"));
        board.setOrigin(entry.getPosition());
        // Called after the size fields and origin are set.
        board.initialize();
    }

    /**
     * Reads entries from index 0 upward until getEntry returns null, so a missing index ends the
     * scan; each entry adds one MeshNode2 to entities.
     */
    private void loadItems(String className) {
        int i = 0;
        KeyValueTable entry = null;
        do {
            entry = sceneLoader.getEntry(className, i);
            if (entry != null) {
                MeshNode2 node = new MeshNode2();
                node.loadMesh(entry.getValue("model"));
                node.update(entry.getPosition(),entry.getRotation());
                node.setScale(entry.getScale());
                entities[entityCount++] = node;
            }
            i++;
        }
        while (entry != null);
    }

    private void loadImages() {
        // Slots are 0 pad, 1 bottom HUD, 2 top HUD, 3 guns, 4 win and 5 lose; an exception from
        // any load leaves that slot and every later slot null.
        hudImages = new Image[6];
        // A key the config omits leaves its slot null; drawBottomHud and the pad skip it.
        try {
            String value;
            value = ConfigParser.getValue("game_pad", "image");
            if (value != null) {
                hudImages[0] = ImageCache.getInstance().loadImage(value);
            }
            value = ConfigParser.getValue("hud_bottom", "image");
            if (value != null) {
                hudImages[1] = ImageCache.getInstance().loadImage(value);
            }
            value = ConfigParser.getValue("hud_top", "image");
            if (value != null) {
                hudImages[2] = ImageCache.getInstance().loadImage(value);
            }
            value = ConfigParser.getValue("hud_guns", "image");
            if (value != null) {
                hudImages[3] = ImageCache.getInstance().loadImage(value);
            }
            // The win and lose images use fixed names rather than config keys.
            hudImages[4] = ImageCache.getInstance().loadImage("win.png");
            hudImages[5] = ImageCache.getInstance().loadImage("lose.png");
        }
        catch (Exception e) {
        }
    }
    //---------------------------------------------------------------------
    //              M A I N   G A M E   L O G I C
    //---------------------------------------------------------------------
    /*
     * Called once when starting a new game.
     */
    private void startGame() {
        // Order matters below: images before config and view, since initView reads hudImages[5]
        // and viewHeight; the scene before entities and board, since they read from sceneLoader.
        entities = new SceneNode[16];
        // Frame statistics restart from zero for each game.
        frameCount = 0;
        frameTime = 0;
        totalTime = 0;
        cameraLocked = false;
        cameraReverse = false;
        // A new menu and splash are made for each game because releaseResources nulls both.
        menu = new PauseMenu(midlet);
        splash = new SlotReel();
        loadImages();
        loadConfig();
        initView();
        //  make the canvas visible 
        Display.getDisplay(midlet).setCurrent(this);
        showLoading(10, 100);
        loadScene();
        showLoading(20, 100);
        initBackground();
        showLoading(30, 100);
        loadEntity("info_player_start");
        showLoading(40, 100);
        loadBoard("matrix_entity");
        showLoading(80, 100);
        loadItems("info_item_static");

        splashShown = false;
        // Prepares this level's splash at full clip size; drawStatus shows it after a win.
        splash.load(levelIndex + ".jpg", clipWidth, clipHeight);
        showLoading(100, 100);
        paused = false;
        finished = false;
        // Set last; start() runs startGame before thread.start(), so the new loop sees true.
        running = true;
    }

    /**
     * thread
     */
    public final void run() {
        long startGameTime = 0;
        while (running) {
            // An exception anywhere in a frame is dropped and the loop goes on to the next frame.
            try {
                // While paused, the loop only polls every 100 ms and draws nothing.
                if (paused) {
                    Thread.sleep(100);
                    continue;
                }
                startGameTime = System.currentTimeMillis();
                processInput();
                if (!splashShown) {
                    renderScene();
                }
                renderFrame();
                flushGraphics();
                // lock to a stable 20fps
                int elapsedTime = (int) (System.currentTimeMillis() - startGameTime);
                frameTime = elapsedTime;
                frameCount++;
                totalTime += elapsedTime;
                // 50 ms per frame: a 30 ms frame waits 20 ms, while a frame of 50 ms or more only
                // yields.
                int targetFrameMs = 50;
                if (elapsedTime < targetFrameMs) {
                    // wait(timeout) must hold this object's monitor; it returns after the timeout
                    // or a notify.
                    synchronized (this) {
                        this.wait(targetFrameMs - elapsedTime);
                    }
                }
                else {
                    Thread.yield();
                }
            }
            catch (Exception e) {
            }
        }
        //  If shut down, release all resources of GameScreen2
        releaseResources();
        //  Thread communication
        finished = true;
    }

    public final void start() {
        // Clears the running flag, then waits for the old thread to end its loop and release.
        if (!finished) {
            stop();
        }
        if (thread != null) {
            try {
                // An interrupt ends the join early and start carries on without waiting.
                thread.join();
            }
            catch (InterruptedException e) {
            }
        }
        // On the first start no thread has run, so this pass clears the caches; after an earlier
        // run the null checks and an entityCount of 0 leave little to do.
        releaseResources();
        // The thread is made before startGame but started after it, so loading runs on the
        // caller's thread.
        thread = new Thread(this);
        startGame();
        thread.start();
    }

    public final void togglePause() {
        paused = !paused;
    }

    public final void stop() {
        running = false;
    }

    /**
     * Drops references in a fixed order; an exception stops the rest, is printed, and System.gc()
     * still runs.
     */
    private void releaseResources() {
        try {
            if (board != null) {
                board.release();
                board = null;
            }
            screenGraphics = null;
            graphics3D = null;
            backBuffer = null;
            background = null;
            camera = null;
            if( hudImages != null && hudImages.length == 6) { 
                hudImages[0] = null;
                hudImages[1] = null;
                hudImages[2] = null;
                hudImages[3] = null;
                hudImages[4] = null;
                hudImages[5] = null;
                hudImages = null;
            }
            // Releases only the filled slots before entities is nulled.
            for (int i = 0; i < entityCount; i++) {
                entities[i].release();
                entities[i] = null;
            }
            entityCount = 0;
            entities = null;
            if (menu != null) {
                menu.open = false;
                menu = null;
            }
            if (splash != null) {
                splash.clear();
                splash = null;
            }
            if (sceneLoader != null) {
                sceneLoader.release();
                sceneLoader = null;
            }
            // Shared mesh and image caches are emptied, so the next game loads everything again.
            MeshLoader.clear();
            ImageCache.getInstance().clearCache();
        }
        catch (Exception e) {
            System.out.println("Error " + e.getMessage());
        }
        finally {
            System.gc();
        }
    }

    /**
     * Fire, up and down are handled first in every board state; left and right follow only in
     * state 2.
     */
    private void processInput() {
        //  fire
        if (pendingActions[0]) {
            if (menu.open) {
                menu.activate();
            }
            else {
                if (!padActive) {
                    // With the pad off, fire places the current piece and the pad turns on if
                    // isFirstColumn() returns true.
                    board.placeCurrent();
                    padActive = board.isFirstColumn();
                }
                else {
                    // With the pad on, fire runs the action of the highlighted cell.
                    updateState();
                }
            }
            pendingActions[0] = false;
        }
        //  up
        if (pendingActions[1]) {
            if (menu.open) {
                menu.selectPrevious();
            }
            else if (padActive) {
                // Wraps upward: 0 becomes -1 and then 4; for 1 to 4 the modulo changes nothing.
                padIndex--;
                if (padIndex < 0) {
                    padIndex = 4;
                }
                else {
                    padIndex %= 5;
                }
            }
            else {
                // With the pad off, up and down cycle the board's type backward or forward.
                board.cycleType(-1);
            }
            pendingActions[1] = false;
        }
        //  down
        if (pendingActions[2]) {
            if (menu.open) {
                menu.selectNext();
            }
            else if (padActive) {
                // Wraps downward: 4 becomes 5, and 5 % 5 gives 0.
                padIndex = ++padIndex % 5;
            }
            else {
                board.cycleType(1);
            }
            pendingActions[2] = false;
        }

        // Left and right are handled only while board.state is 2. In any other state the pad is
        // forced on and those flags stay pending.
        if (board.state != 2) {
            padActive = true;
            return;
        }

        //  left
        if (pendingActions[3]) {
            // Left moves the column only when the pad is off; either way it turns the pad off.
            if (!padActive) {
                board.moveColumn(-1);
            }
            padActive = false;
            pendingActions[3] = false;
        }
        //  right
        if (pendingActions[4]) {
            // With the pad on, right turns it off and moves a column; otherwise at the last column
            // right turns the pad on instead of moving.
            pendingActions[4] = false;
            if (padActive) {
                padActive = false;
                board.moveColumn(1);
            }
            else {
                padActive = board.isLastColumn();
                if (!padActive) {
                    board.moveColumn(1);
                }
            }
        }
    }

    private void renderScene() {
        // bindTarget must be paired with the releaseTarget at the end before the next frame binds
        // again.
        graphics3D.bindTarget(backGraphics);
        //  clear the viewport area with the current background
        graphics3D.clear(background);
        // The camera transform comes from the chase camera, with cameraLocked and cameraReverse
        // combined into one flag.
        graphics3D.setCamera(camera, ((ChaseCamera) entities[currentEntity]).computeTransform(cameraLocked | cameraReverse));
        sceneLoader.render(graphics3D);
        board.render(graphics3D);
        for (int r = 0; r < entityCount; r++) {
            entities[r].render(graphics3D);
        }
        graphics3D.releaseTarget();
    }
    //---------------------------------------------------------------------
    //              R A S T E R   G R A P H I C S
    //---------------------------------------------------------------------

    private void renderFrame() {
        // With the splash shown, drawStatus alone paints the frame.
        if (splashShown) {
            // show status
            drawStatus();
            return;
        }
        // Paints the whole screen black, then places the 3D image at viewY.
        screenGraphics.setColor(0, 0, 0);
        // background
        screenGraphics.fillRect(0, 0, clipWidth, clipHeight);
        // 3d canvas
        screenGraphics.drawImage(backBuffer, 0, viewY, 0);
        drawBottomHud();
        drawStatus();
        if (padActive) {
            if (hudImages[0] != null) {
                screenGraphics.drawImage(hudImages[0], padX, padY,
                        Graphics.LEFT | Graphics.TOP);
            }
            screenGraphics.setColor(255, 0, 0);
            screenGraphics.setStrokeStyle(Graphics.DOTTED);
            // Highlight for the chosen cell: padY 100, padOffsetY 4, padStepY 20 and padIndex 2
            // give a top edge of 136.
            screenGraphics.drawRect(padX - padOffsetX, padY - padOffsetY + (padStepY * padIndex),
                    padStepY, padStepY);
        }
        // The menu is drawn last so it sits over the rest of the frame.
        if (menu.open) {
            menu.render(screenGraphics);
        }
    }

    /**
     * Cells 0 to 3 tilt or zoom the chase camera; cell 4 completes a group or, once the game has
     * ended, handles the result.
     */
    private void updateState() {
        switch (padIndex) {
            case 0:
                ((ChaseCamera) entities[currentEntity]).tiltDown();
                break;
            case 1:
                ((ChaseCamera) entities[currentEntity]).tiltUp();
                break;
            case 2:
                ((ChaseCamera) entities[currentEntity]).zoomIn();
                break;
            case 3:
                ((ChaseCamera) entities[currentEntity]).zoomOut();
                break;
            case 4:
                // After the game ends, the first confirm sets resultShown and still calls
                // completeGroup; the second confirm restarts the level.
                if (board.state != 2) {
                    if (resultShown) {
                        restartLevel();
                        return;
                    }
                    resultShown = true;
                }
                if (board.completeGroup()) {
                    padActive = false;
                    board.resetColumn();
                    // After a completed group, the camera zooms in on even rows only.
                    if (board.row % 2 == 0) {
                        ((ChaseCamera) entities[currentEntity]).zoomIn();
                    }
                    System.gc();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the board and resets the camera view; after a win it also moves to the next level.
     */
    public final void restartLevel() {
        board.release();
        board.initialize();
        ((ChaseCamera) entities[currentEntity]).resetView();
        padActive = false;
        if (saveRequested) {
            GalleryCanvas.getInstance().ensureCount(levelIndex);
            levelIndex++;
            // Keeps levels 0 to 13: 13 becomes 14, and 14 + 1 > 14 sends it back to 0.
            if (levelIndex + 1 > 14) {
                levelIndex = 0;
            }
            splash.load(String.valueOf(levelIndex) + ".jpg", clipWidth, clipHeight);
        }
        // Clearing these flags makes the next game show its result and splash afresh.
        splashShown = false;
        saveRequested = false;
        resultShown = false;
    }

    private void drawBottomHud() {
        // A HUD image whose key the config omits stays null and is skipped.
        if (hudImages[1] != null) {
            // Slots 1 and 3 share the bottom position, so slot 3 is drawn over slot 1.
            screenGraphics.drawImage(hudImages[1], bottomHudX, bottomHudY, 0);
        }
        if (hudImages[2] != null) {
            screenGraphics.drawImage(hudImages[2], topHudX, topHudY, 0);
        }
        if (hudImages[3] != null) {
            screenGraphics.drawImage(hudImages[3], bottomHudX, bottomHudY, 0);
        }
    }

    private void drawStatus() {
        // State 0 first draws the win image and sets saveRequested each frame. After resultShown,
        // one frame resets the splash and sets splashShown, and later frames draw the splash.
        // State 1 draws the lose image; other states draw nothing.
        if (board.state == 0) {
            if (!resultShown) {
                screenGraphics.drawImage(hudImages[4], statusX, statusY, 0);
                saveRequested = true;
                return;
            }
            if (!splashShown) {
                splash.reset();
                splashShown = true;
                return;
            }
            splash.draw(screenGraphics);
        }
        else if (board.state == 1) {
            screenGraphics.drawImage(hudImages[5], statusX, statusY, 0);
        }
    }

    /**
     * Every key read here must be present and numeric, since Integer.parseInt throws on null or
     * bad text and the exception leaves startGame.
     */
    private void loadConfig() {
        bottomHudX = 0;
        topHudX = 0;
        topHudY = 0;
        bottomHudY = Integer.parseInt(ConfigParser.getValue("hud_bottom", "posY"));
        viewY = Integer.parseInt(ConfigParser.getValue("r_canvas", "posY"));
        viewHeight = Integer.parseInt(ConfigParser.getValue("r_canvas", "height"));
        padX = Integer.parseInt(ConfigParser.getValue("game_pad", "posX"));
        padY = Integer.parseInt(ConfigParser.getValue("game_pad", "posY"));
        padOffsetX = Integer.parseInt(ConfigParser.getValue("game_pad", "offsetX"));
        padOffsetY = Integer.parseInt(ConfigParser.getValue("game_pad", "offsetY"));
        padStepY = Integer.parseInt(ConfigParser.getValue("game_pad", "stepY"));
    }

    public final void keyPressed(int keyCode) {
        int gameAction =  getGameAction(keyCode);
        //  soft key opens the menu
        if (keyCode == -6) {
            menu.open = true;
            return;
        }
        // Only flags are set here; the loop thread acts on them in processInput.
        switch (gameAction) {
            case UP:
                pendingActions[1] = true;
                break;
            case DOWN:
                pendingActions[2] = true;
                break;
            case FIRE:
                pendingActions[0] = true;
                break;
            case RIGHT:
                pendingActions[4] = true;
                break;
            case LEFT:
                pendingActions[3] = true;
                break;
        }
    }

    /**
     * Draws a progress bar directly to the screen while loading runs on the caller's thread.
     */
    private void showLoading(int value, int limit) {
        int centerX = clipWidth / 2;
        int centerY = this.getHeight() / 2;
        screenGraphics.setColor(0x00000000);
        screenGraphics.fillRect(0, 0, clipWidth, this.getHeight());
        screenGraphics.setColor(0xc0, 0xc0, 0xc0);
        screenGraphics.drawRect(centerX - 32, centerY - 4, 64, 8);
        TextRenderer.drawText("Loading...", screenGraphics, centerX - 40, centerY - 24);
        screenGraphics.setColor(0x40, 0x80, 0x80);
        // The fill is 63 pixels at most: value 40 of 100 gives 40 * 63 / 100 = 25.
        screenGraphics.fillRect(centerX - 31, centerY - 3, (value * 63) / limit, 7);
        flushGraphics();
    }

}
