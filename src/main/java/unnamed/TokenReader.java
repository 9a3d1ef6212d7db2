/*
 * Scans a string left to right and returns the text between successive terminator characters; the
 * position only moves forward, so each reader makes a single pass.
 */
package unnamed;

import java.io.InputStreamReader;

/**
 * Reads strings up to a terminator character from buffered text.
 */
public final class TokenReader {

    private String text;
    private int position = 0;

    public TokenReader(String buffer) {
        text = buffer;
    }

    public TokenReader(InputStreamReader isr, int size) {
        char[] buffer = new char[size];
        try {
            isr.read(buffer);
            text = new String(buffer);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the text from the current position up to the terminator and steps past it, or the
     * rest of the text if no terminator follows. For the text a{b}, readUntil('{') returns a,
     * readUntil('}') returns b, and a third call returns null.
     */
    public final String readUntil(char terminator) {
        if (position == text.length()) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        char symbol;
        do {
            symbol = (text.charAt(position));
            if (symbol == terminator) {
                break;
            }

            buffer.append(symbol);
            position++;
            if (position == text.length()) {
                return buffer.toString();
            }
        } while (symbol != terminator);
        position++;
        return buffer.toString();
    }

    /**
     * Release reader.
     */
    public final void close() {
        text = null;
    }
}
