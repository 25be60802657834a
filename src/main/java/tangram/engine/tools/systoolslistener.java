/*
 * Receives each purchase result; the activity implements it to show a toast.
 */
package tangram.engine.tools;

public interface systoolslistener {

	// 1 when the purchase went through, 0 when it failed or was cancelled.
	void yayoCallback(int result);
}
