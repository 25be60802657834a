/*
 * Static slots the game activity fills in onCreate for engine code.
 */
package tangram.engine.tools;

import android.app.Activity;

public class systools {

	public static Activity tt_activity;

	public static soundtools tt_sound;

	public static systoolslistener sstl;
}
