// Stand-in for the carrier billing SDK's exit listener: only what the game calls.
package cn.egame.terminal.paysdk;

public interface EgameExitListener {

	void exit();

	void cancel();
}
