/*
 * Plays through GameScreen2 with its real game loop: the setup turns like on in the options and
 * starts Play from the main menu, then each key is pressed and the test waits for the loop to
 * consume it. The tests cover winning and moving to the next level, losing on the last row and
 * restarting, the pause menu's restart, back and menu items, and starting anew while the old loop
 * still runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import ixtazo.MainEntry;

public class PlayTest {

    /**
     * Shared by all tests; no test resets the game, so each starts from the board the previous one
     * left.
     */
    private static MainEntry game;
    private static GameScreen2 play;

    /** Like on in the options, then Play from the main menu. */
    @BeforeClass
    public static void playFromTheMenu() throws Exception {
        game = TestData.startGame();
        play = (GameScreen2) TestData.field(game, "game");
        MenuCanvas2 menu = (MenuCanvas2) TestData.current(game);
        // Two DOWNs reach item 2, the options screen.
        TestData.press(menu, Canvas.DOWN);
        TestData.press(menu, Canvas.DOWN);
        TestData.press(menu, Canvas.FIRE);
        MenuCanvas options = MenuCanvas.getInstance();
        TestData.waitFor(() -> TestData.current(game) == options);
        // Selects the like row and turns it on, as asserted at the end of setup.
        TestData.press(options, Canvas.UP);
        TestData.press(options, Canvas.RIGHT);
        TestData.press(options, Canvas.FIRE);
        TestData.waitFor(() -> TestData.current(game) == menu);
        // Two UPs go back to item 0, Play.
        TestData.press(menu, Canvas.UP);
        TestData.press(menu, Canvas.UP);
        TestData.press(menu, Canvas.FIRE);
        TestData.waitFor(() -> TestData.current(game) == play && play.running);
        assertTrue(options.isLikeOn());
    }

    private static Board board() throws Exception {
        return (Board) TestData.field(play, "board");
    }

    /** Presses a key and waits for the game loop to take it (flag: 0 fire, 1 up, 2 down). */
    private static void key(int gameAction, int flag) throws Exception {
        TestData.press(play, gameAction);
        // The loop clears the flag once it has handled the key, so waiting on it keeps presses in
        // step with the loop.
        TestData.waitFor(() -> !play.pendingActions[flag]);
    }

    /** Places the types from column 0 on, then scores the row with pad slot 4. */
    private static void scoreRow(int[] types) throws Exception {
        for (int col = 0; col < types.length; col++) {
            // DOWN steps the current type until it matches the wanted one.
            while ((Integer) TestData.field(board(), "currentType") != types[col]) {
                key(Canvas.DOWN, 2);
            }
            key(Canvas.FIRE, 0);
        }
        // A full row opens the pad; UP moves its selection until slot 4 is reached.
        assertTrue(play.padActive);
        while ((Integer) TestData.field(play, "padIndex") != 4) {
            key(Canvas.UP, 1);
        }
        key(Canvas.FIRE, 0);
    }

    /**
     * Reads the hidden answer from pairMap, column number to type.
     */
    private static int[] answer() throws Exception {
        Hashtable pairs = (Hashtable) TestData.field(board(), "pairMap");
        int[] types = new int[pairs.size()];
        for (int col = 0; col < types.length; col++) {
            types[col] = Integer.parseInt((String) pairs.get(String.valueOf(col)));
        }
        return types;
    }

    @Test
    public void theAnswerWinsAndTheWinStepsLeadToTheNextLevel() throws Exception {
        int level = play.levelIndex;
        scoreRow(answer());
        assertEquals(0, board().state);
        // The save request must appear before the win steps are taken.
        TestData.waitFor(() -> (Boolean) TestData.field(play, "saveRequested"));

        // The first FIRE leads to the splash; the second moves to the next level, raising the
        // gallery count with it.
        key(Canvas.FIRE, 0);
        TestData.waitFor(() -> (Boolean) TestData.field(play, "splashShown"));
        key(Canvas.FIRE, 0);
        assertEquals(level + 1, play.levelIndex);
        assertEquals(level + 1, GalleryCanvas.getInstance().count);
        assertEquals(2, board().state);
        assertEquals(0, board().row);
    }

    @Test
    public void theLastRowUsedUpLosesAndTheRestartKeepsTheLevel() throws Exception {
        int level = play.levelIndex;
        int rows = board().rows;
        for (int row = 0; row < rows; row++) {
            assertEquals(2, board().state);
            // Column 0 gets the next type, wrapping by the type count, so the row never matches;
            // with 4 types an answer of 3 becomes 0.
            int[] wrong = answer();
            wrong[0] = (wrong[0] + 1) % MenuCanvas.getInstance().getTypeCount();
            scoreRow(wrong);
        }
        // Scoring a wrong row on the last row leaves the board in state 1.
        assertEquals(1, board().state);

        // Two FIREs restart the same level on an empty board.
        key(Canvas.FIRE, 0);
        key(Canvas.FIRE, 0);
        assertEquals(2, board().state);
        assertEquals(0, board().row);
        assertEquals(level, play.levelIndex);
    }

    @Test
    public void pauseMenuRestartsGoesToTheMenuAndBack() throws Exception {
        // FIRE places a stone, so the board holds one tile.
        key(Canvas.FIRE, 0);
        Board before = board();
        assertEquals(1, TestData.field(before, "tileCount"));

        PauseMenu pause = (PauseMenu) TestData.field(play, "menu");
        assertEquals("MENU", TestData.field(pause, "menuLabel"));

        // restart
        play.keyPressed(-6);
        key(Canvas.FIRE, 0);
        // The restart empties the same board object in place.
        assertEquals(0, TestData.field(before, "tileCount"));
        // back
        play.keyPressed(-6);
        // UP from the first item reaches back, which closes the menu and resumes the loop.
        key(Canvas.UP, 1);
        key(Canvas.FIRE, 0);
        assertFalse(pause.open);
        assertTrue(play.running);
        // menu, then Play starts a fresh game
        play.keyPressed(-6);
        key(Canvas.DOWN, 2);
        key(Canvas.DOWN, 2);
        key(Canvas.FIRE, 0);
        // The menu item ends the game loop and shows the main menu; both are waited for.
        TestData.waitFor(() -> TestData.current(game) instanceof MenuCanvas2 && play.finished);
        MenuCanvas2 menu = (MenuCanvas2) TestData.current(game);
        TestData.press(menu, Canvas.FIRE);
        TestData.waitFor(() -> TestData.current(game) == play && play.running);
        // Play from the menu then makes a new, empty board.
        assertNotSame(before, board());
        assertEquals(0, TestData.field(board(), "tileCount"));
    }

    /** Play again while the old loop still runs, with no guns image in the config. */
    @Test
    public void aNewGameWaitsForTheOldLoopAndDrawsWithoutAHudImage() throws Exception {
        // A hud_guns entry with no image is parsed and placed at the front of the shared config;
        // it is removed again at the end.
        Vector config = (Vector) TestData.field(ConfigParser.class, "entries");
        ConfigParser.parse(new TokenReader("{ \"classname\" \"hud_guns\" }"), config);
        config.insertElementAt(config.lastElement(), 0);
        // Start follows stop at once, while the old loop may still be running.
        play.stop();
        play.start();
        // A frame count that keeps rising over half a second shows the new loop is drawing.
        long frames = (Long) TestData.field(play, "frameCount");
        Thread.sleep(500);
        assertTrue(play.running);
        assertNotNull(board());
        assertTrue((Long) TestData.field(play, "frameCount") > frames);
        config.removeElementAt(0);
    }
}
