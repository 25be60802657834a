package tangram.engine.tools;

import android.media.MediaPlayer;

public class soundtools {

	// The game's music; null while none is loaded.
	public MediaPlayer palyer;

	public void stopThisSound() {
		palyer.pause();
	}

	public void startThisSound() {
		palyer.start();
	}
}
