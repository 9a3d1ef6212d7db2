package unnamed;

// one "key" "value" line of a config or entity block
public final class KeyValuePair {
	/**
	 * Public mutable fields with no constructor; each stays null until assigned.
	 */
	public String key;
	public String value;
}
