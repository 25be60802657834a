// Stand-in for the carrier billing SDK's check tool: it only lets the game start.
package cn.play.dserv;

import android.app.Activity;

public class CheckTool {

	public static void init(Activity activity) {
	}
}
