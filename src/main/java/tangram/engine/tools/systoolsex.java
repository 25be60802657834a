/*
 * Keeps dingnum, userID and sstl_ex as process-wide static fields.
 */
package tangram.engine.tools;

public class systoolsex {

	public static int dingnum;

	public static int userID;

	public static systoolsexlistener sstl_ex;
}
