package unnamed;

import java.util.Enumeration;
import java.util.Vector;

// list of KeyValuePair entries with key lookup; the class name key is
// "classname"
public final class KeyValueTable {
	private final Vector entries = new Vector();

	/**
	 * A linear scan that returns the first matching key, so later duplicates are never found;
	 * returns null when nothing matches. A null key in an entry throws.
	 */
	public final String getValue(String key) {
		Enumeration enumeration = entries.elements();
		while (enumeration.hasMoreElements()) {
			KeyValuePair pair;
			if ((pair = (KeyValuePair) enumeration.nextElement()).key
					.equals(key)) {
				return pair.value;
			}
		}
		return null;
	}

	public final String getClassName() {
		return getValue("classname");
	}

	// "origin" holds three numbers "x y z"
	public final float[] getPosition() {
		return getVector("origin");
	}

	// "angles" holds three numbers "x y z"
	public final float[] getRotation() {
		return getVector("angles");
	}

	public final float getScale() {
		return Float.parseFloat(getValue("scale"));
	}

	private float[] getVector(String key) {
		TokenReader reader = new TokenReader(getValue(key));
		float[] vector = new float[3];
		for (int i = 0; i < 3; i++) {
			vector[i] = Float.parseFloat(reader.readUntil(' '));
		}
		return vector;
	}

	public final void addEntry(KeyValuePair pair) {
		entries.addElement(pair);
	}
}
