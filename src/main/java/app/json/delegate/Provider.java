/*
 * Declares one no-argument method that supplies a value of type T.
 */
package app.json.delegate;

public interface Provider<T> {
	public abstract T get();
}
