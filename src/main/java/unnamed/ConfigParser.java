/*
 * Holds the parsed configuration as one shared list of key-value tables, one for each
 * brace-delimited section, and looks values up by section name. The reader overload fills that
 * shared list, and the TokenReader overload does the scanning and can fill any vector.
 */
package unnamed;

import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Parses the configuration file into named sections of key-value pairs.
 */
public final class ConfigParser {

    /**
     * Shared by all callers and only appended to; parsing the same file twice adds duplicate
     * sections, and getValue returns the first match.
     */
    private final static Vector entries = new Vector();

    /**
     * Returns the value of a key in the section with the given name.
     */
    public static String getValue(String className, String key) {
        // Scans the sections in parse order and returns null when no section matches.
        KeyValueTable table;
        for (Enumeration e = entries.elements(); e.hasMoreElements();) {
            table = (KeyValueTable) e.nextElement();
            if (table.getClassName().equals(className)) {
                return table.getValue(key);
            }
        }
        return null;
    }

    public static void parse(InputStreamReader isr, int size) {
        TokenReader br = new TokenReader(isr, size);
        parse(br, entries);
        br.close();
    }

    /**
     * Adds a KeyValueTable to target for each section read from br; the scene files share this.
     */
    public static void parse(TokenReader br, Vector target) {
        String command = "";

        KeyValuePair pair;
        KeyValueTable entry;
        try {
            while (command != null) {
                // Text before the opening brace is skipped, and the body up to the closing brace
                // becomes command. An empty or missing body stops parsing, so sections after an
                // empty one are never read.
                br.readUntil('{');
                command = br.readUntil('}');
                if (command == null || command.length() == 0) {
                    break;
                }
                entry = new KeyValueTable();
                TokenReader entryParser = new TokenReader(command);
                String line = "";
                while (line != null) {
                    // Lines are split on carriage returns. For a line "width" = "8" that starts
                    // with a newline, the first read skips up to the first quote, the second
                    // returns width, the third skips the = separator and the fourth returns 8.
                    line = entryParser.readUntil('\r');
                    if (line != null && !line.equals("")) {
                        pair = new KeyValuePair();
                        TokenReader p = new TokenReader(line);

                        // Read key-name
                        p.readUntil('"');
                        String name = p.readUntil('"');
                        // Read separator = string
                        p.readUntil('"');
                        String value = p.readUntil('"');

                        pair.key = name;
                        pair.value = value;
                        entry.addEntry(pair);
                        p.close();
                    }
                }
                // An exception stops the loop, but the sections already added stay in target.
                target.addElement(entry);
                entryParser.close();
            }
        } catch (Exception e) {
        }

    }
}
