/*
 * Exercises Board on its own, without screens: each board is 4 columns by 8 rows, its hidden
 * answer forced by rewriting the private pairMap, and stones placed by cycling the current type
 * until it matches. The tests cover scoring a row into exact and colour-only markers, the distinct
 * types dealt when like is off, and wrapping of the column and type cursors. TestData.startedGame
 * prepares the game once before any test runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class BoardTest {

    @BeforeClass
    public static void startGame() throws Exception {
        TestData.startedGame();
    }

    /** A 4 by 8 board with like off and 4 stone types, its answer set to the types given. */
    private static Board board(int[] answer) throws Exception {
        Board board = new Board();
        board.pairCount = 4;
        board.rows = 8;
        board.cellSize = 40;
        board.initialize();
        // With null the answer chosen by initialize is kept, which the distinct-types test relies
        // on.
        if (answer != null) {
            // Keys are column numbers and values type numbers, both as strings; {1, 2, 3, 0}
            // becomes "0"->"1", "1"->"2", "2"->"3", "3"->"0".
            Hashtable pairs = (Hashtable) TestData.field(board, "pairMap");
            pairs.clear();
            for (int col = 0; col < answer.length; col++) {
                pairs.put(String.valueOf(col), String.valueOf(answer[col]));
            }
        }
        return board;
    }

    private static void place(Board board, int type) throws Exception {
        // Steps the type forward until it matches; with four types at most three steps are needed.
        while ((Integer) TestData.field(board, "currentType") != type) {
            board.cycleType(1);
        }
        board.placeCurrent();
    }

    @Test
    public void completeGroupMarksExactAndColourOnlyStonesOnce() throws Exception {
        Board board = board(new int[] { 1, 2, 3, 0 });
        place(board, 2);
        place(board, 2);
        place(board, 0);
        // With three of four columns filled the row is not scored: the row stays 0 and no group is
        // made.
        assertFalse(board.completeGroup());
        assertEquals(0, board.row);
        assertNull(board.groups[0]);

        place(board, 3);
        // Row 2, 2, 0, 3 against answer 1, 2, 3, 0: column 1 is exact, 0 and 3 sit in the answer
        // elsewhere and count colour-only, and the second 2 is not counted again, giving 1 and 2.
        assertTrue(board.completeGroup());
        assertEquals(1, board.row);
        assertEquals(2, board.state);
        // Each filled marker is 1 for an exact stone and 0 for a colour-only one, so summing them
        // splits the two counts.
        int[] markers = (int[]) TestData.field(board.groups[0], "indices");
        int exact = 0;
        int colourOnly = 0;
        for (int i = 0; i < (Integer) TestData.field(board.groups[0], "filled"); i++) {
            exact += markers[i];
            colourOnly += 1 - markers[i];
        }
        assertEquals(1, exact);
        assertEquals(2, colourOnly);

        for (int col = 0; col < 4; col++) {
            place(board, new int[] { 1, 2, 3, 0 }[col]);
        }
        // The second row matches the answer exactly, so the board reaches state 0 with 4 blocks
        // counted.
        assertTrue(board.completeGroup());
        assertEquals(0, board.state);
        assertEquals(4, TestData.field(board, "blockCount"));
    }

    @Test
    public void likeOffGivesDistinctTypes() throws Exception {
        // Dealing is random, so it is repeated 20 times to catch a duplicate type.
        for (int i = 0; i < 20; i++) {
            Hashtable pairs = (Hashtable) TestData.field(board(null), "pairMap");
            Vector types = new Vector();
            for (int col = 0; col < 4; col++) {
                String type = (String) pairs.get(String.valueOf(col));
                assertFalse(types.contains(type));
                types.addElement(type);
            }
        }
    }

    @Test
    public void moveColumnAndCycleTypeWrap() throws Exception {
        Board board = board(null);
        // The column starts at 0, so moving left wraps to the last column and moving right wraps
        // back.
        board.moveColumn(-1);
        assertTrue(board.isLastColumn());
        board.moveColumn(1);
        assertTrue(board.isFirstColumn());

        // With four types, stepping back from 0 wraps to 3 and stepping forward returns to 0.
        board.cycleType(-1);
        assertEquals(3, TestData.field(board, "currentType"));
        board.cycleType(1);
        assertEquals(0, TestData.field(board, "currentType"));

        // stepping onto a filled cell takes up its stone
        place(board, 2);
        // Changing the type first shows that the 2 read below comes from the filled cell, not from
        // the earlier selection.
        board.cycleType(1);
        board.moveColumn(-1);
        assertEquals(2, TestData.field(board, "currentType"));
    }
}
