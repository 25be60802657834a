/*
 * Android entry activity: onCreate publishes itself and a new soundtools through the static
 * systools slots, registers as purchase-result listener and then starts payment setup; purchase
 * results become toasts.
 */
package sz.net.pndr;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import tangram.engine.tools.YayoPay;
import tangram.engine.tools.soundtools;
import tangram.engine.tools.systools;
import tangram.engine.tools.systoolslistener;

public class YayoGameMidlet extends Activity implements systoolslistener {

	public static YayoGameMidlet ygm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ygm = this;
		systools.tt_activity = this;
		systools.tt_sound = new soundtools();
		systools.sstl = this;
		YayoPay.initPay();
	}

	@Override
	public void onBackPressed() {
		// Leaves out super, so the activity finishes only once the exit prompt is confirmed.
		YayoPay.sdkExit();
	}

	@Override
	public void yayoCallback(int result) {
		// Any result other than 1 shows the failure text.
		Toast.makeText(this, result == 1 ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
	}
}
