/*
 * Pauses and resumes the shared music player; since stopThisSound only pauses, startThisSound
 * resumes playback.
 */
package tangram.engine.tools;

import android.media.MediaPlayer;

public class soundtools {

	// The game's music; null while none is loaded.
	public MediaPlayer player;

	public void stopThisSound() {
		player.pause();
	}

	public void startThisSound() {
		player.start();
	}
}
