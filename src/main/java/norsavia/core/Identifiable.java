package norsavia.core;

/**
 * Anything that exposes a string identifier for itself.
 */
public interface Identifiable {
	public String getIdentifier();
}
