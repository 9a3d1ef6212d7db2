/*
 * Drives the options screen with arrow keys: UP and DOWN choose a row, LEFT and RIGHT change it,
 * and FIRE returns to the main menu keeping the chosen values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import ixtazo.MainEntry;

public class OptionsTest {

    @Test
    public void keysSetTheLayoutTypesAndLikeToggle() throws Exception {
        MainEntry game = TestData.startGame();
        game.showOptions();
        MenuCanvas options = MenuCanvas.getInstance();
        TestData.waitFor(() -> TestData.current(game) == options);
        // The starting values: layout key 84, four stone types, like off.
        assertEquals(84, options.getLayoutKey());
        assertEquals(4, options.getTypeCount());
        assertFalse(options.isLikeOn());

        TestData.press(options, Canvas.LEFT);
        TestData.press(options, Canvas.DOWN);
        TestData.press(options, Canvas.RIGHT);
        assertEquals(125, options.getLayoutKey());
        TestData.press(options, Canvas.DOWN);
        TestData.press(options, Canvas.RIGHT);
        TestData.press(options, Canvas.RIGHT);
        assertEquals(6, options.getTypeCount());
        // Three UPs from the type row reach the like toggle, which RIGHT turns on and LEFT off.
        TestData.press(options, Canvas.UP);
        TestData.press(options, Canvas.UP);
        TestData.press(options, Canvas.UP);
        TestData.press(options, Canvas.RIGHT);
        assertTrue(options.isLikeOn());
        TestData.press(options, Canvas.LEFT);
        assertFalse(options.isLikeOn());

        // five columns but four stone types: the like toggle is forced back on
        TestData.press(options, Canvas.UP);
        TestData.press(options, Canvas.RIGHT);
        assertEquals(4, options.getTypeCount());
        // Waited for rather than asserted at once, since the forced toggle may show up after the
        // key is handled.
        TestData.waitFor(() -> options.isLikeOn());

        TestData.press(options, Canvas.FIRE);
        TestData.waitFor(() -> TestData.current(game) instanceof MenuCanvas2);
        // The layout chosen above is still set after leaving the screen.
        assertEquals(125, options.getLayoutKey());
    }
}
