/*
 * One-method callback whose yayoGetDingdanNum returns an int to its caller.
 */
package tangram.engine.tools;

public interface systoolsexlistener {

	int yayoGetDingdanNum();
}
