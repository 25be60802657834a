/*
 * Routes in-game purchases to the Egame payment SDK and reports the outcome back to the game.
 * Paying picks a pay code from a shop id, pauses game sound and posts message 1 to
 * yayoPay_Handler, which starts the SDK payment. The listener then resumes sound and calls
 * yayoCallback with 1 for success or 0 otherwise. initPay must run first, after YayoGameMidlet.ygm
 * is set, because every SDK call uses it. A separate HTTP path posts an XML order on a background
 * thread and sends its result code to the same handler.
 */
package tangram.engine.tools;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.dserv.CheckTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import sz.net.pndr.YayoGameMidlet;

public class YayoPay {

	private static YayoPay yyp;

	private static final String APPID = "YOUR_APP_ID";

	private static final String APPKEY = "YOUR_APP_KEY";
	
	private static String GameId;

	private static String Price;

	private static String SpInfo;

	private static String ITEMS_PAYCODE;

	public static String UserId;

	private static String titleInfo;
	
	public static String propId;

	@SuppressLint("HandlerLeak")
	public static Handler yayoPay_Handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// What 1 starts a payment with the pay code last chosen by Paying, passing sms as the
			// priority entry.
			if (msg.what == 1) {
				HashMap<String, String> payParams = new HashMap<String, String>();
				String toolsAlias = paycode;
				payParams.put("toolsAlias", toolsAlias);
				payParams.put("priority", "sms");
				EgamePay.pay(YayoGameMidlet.ygm, payParams,
						new EgamePayListener() {

							@Override
							public void payCancel(Map<String, String> arg0) {
								// isMusicOn is set only when Paying stopped a running player, so
								// sound is restarted only in that case; cancel and failure both
								// report 0.
								if (isMusicOn) {
									systools.tt_sound.startThisSound();
								}
								systools.sstl.yayoCallback(0);
							}

							@Override
							public void payFailed(Map<String, String> arg0,
									int arg1) {
								if (isMusicOn) {
									systools.tt_sound.startThisSound();
								}
								systools.sstl.yayoCallback(0);
							}

							@Override
							public void paySuccess(Map<String, String> arg0) {
								if (isMusicOn) {
									systools.tt_sound.startThisSound();
								}
								systools.sstl.yayoCallback(1);

							}

						});
			} else if (msg.what == 2 || msg.what == 3) {
				// Codes 2 and 3 come from httpConnect timeouts and other I/O errors; the state is
				// reset to 0 before the game is told the purchase failed, and code 0 does nothing
				// here.
				httpConnectState = 0;
				systools.sstl.yayoCallback(0);
			}
		}

	};

	/**
	 * Result of the last HTTP attempt: 0 for none or success, 2 for timeout, 3 for other I/O
	 * errors.
	 */
	static int httpConnectState = 0;

	public static void initPay() {
		yyp = new YayoPay();
		sdkInit();
	}

	public static boolean isMusicOn = false;
	
	public static String paycode = "";
	
	/**
	 * Only shop ids 1000 to 1003 set a code; any other id keeps the paycode from the previous
	 * call, which starts as the empty string.
	 */
	public static void Paying(int shopid) {
		if(systools.tt_sound.player!=null)
		{
			isMusicOn = true;
			systools.tt_sound.stopThisSound();
		}
		if (shopid == 1000) {
			paycode = "5040535";
		} else if (shopid == 1001) {
			paycode = "5040536";
		}else if (shopid == 1002) {
			paycode = "TOOL5";
		}else if (shopid == 1003) {
			paycode = "5051759";
		}
		Message m = new Message();
		m.what = 1;
		yayoPay_Handler.sendMessage(m);
	}

	public static void sdkInit() {
		EgamePay.init(YayoGameMidlet.ygm);
		CheckTool.init(YayoGameMidlet.ygm);
	}

	/**
	 * exit closes the activity once the SDK confirms; cancel leaves the game running.
	 */
	public static void sdkExit() {
		EgamePay.exit(YayoGameMidlet.ygm, new EgameExitListener() {

			@Override
			public void exit() {
				systools.tt_activity.finish();

			}

			@Override
			public void cancel() {

			}

		});
	}

	public static void sdkMore() {
		EgamePay.moreGame(YayoGameMidlet.ygm);
	}

	/**
	 * Reports each outcome in a dialog with the item alias, plus the error code on failure,
	 * instead of calling yayoCallback.
	 */
	private static void Pay(HashMap<String, String> payParams) {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(YayoGameMidlet.ygm);
		dialog.setTitle("支付SDK测试");
		EgamePay.pay(YayoGameMidlet.ygm, payParams, new EgamePayListener() {
			@Override
			public void paySuccess(Map<String, String> params) {
				// 购买成功
				dialog.setMessage("道具" + params.get("toolsAlias")
						+ "支付成功");
				dialog.show();
			}

			@Override
			public void payFailed(Map<String, String> params, int errorCode) {
				// 购买失败
				dialog.setMessage("道具" + params.get("toolsAlias") + "支付失败"
						+ " 错误代码:" + errorCode);
				dialog.show();
			}

			@Override
			public void payCancel(Map<String, String> params) {
				// 购买取消
				dialog.setMessage("道具" + params.get("toolsAlias") + "支付取消");
				dialog.show();
			}
		});
	}


	private boolean isRunning = false;

	private String httpUrl_test = "http://203.0.113.10/upmoppay/purchase.php";

	/**
	 * Calls httpConnect every 100 ms on a new thread while isRunning holds; only a fully read
	 * response clears it, so after an I/O error the loop tries again.
	 */
	private void connection() throws IOException {

		isRunning = true;

		new Thread(new Runnable() {

			@Override
			public void run() {
				while (isRunning) {
					try {
						Thread.sleep(100);
						httpConnect();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
		}).start();
	}

	private void httpConnect() {

		String tn = null;
		InputStream inputs = null;
		// 创建输出流缓冲区
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// 生成post请求URL
			URL url = new URL(httpUrl_test);
			// 获得一个http连接
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			// 设置允许输出
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			// 设置请求方式
			urlConn.setRequestMethod("POST");
			// 设置超时时间
			urlConn.setReadTimeout(10000);
			urlConn.setConnectTimeout(10000);
			// 设置请求体的类型是文本类型
			urlConn.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded");
			// 获得输出流写入待传数据
			OutputStream out = urlConn.getOutputStream();

			String putXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
			putXml += "<upomp>";
			putXml += "<merchantOrderAmt>" + Price + "</merchantOrderAmt>";
			putXml += "<merchantOrderDesc>" + titleInfo
					+ "</merchantOrderDesc>";
			systoolsex.dingnum = systoolsex.sstl_ex.yayoGetDingdanNum();
			// 订单号补零到7位，超出范围时使用全零
			String smsstr = "";
			// For example, 42 takes the second branch and becomes 0000042, while 1234567 is used
			// unchanged.
			if (systoolsex.dingnum < 10)
				smsstr = "000000" + String.valueOf(systoolsex.dingnum);
			else if (systoolsex.dingnum < 100)
				smsstr = "00000" + String.valueOf(systoolsex.dingnum);
			else if (systoolsex.dingnum < 1000)
				smsstr = "0000" + String.valueOf(systoolsex.dingnum);
			else if (systoolsex.dingnum < 10000)
				smsstr = "000" + String.valueOf(systoolsex.dingnum);
			else if (systoolsex.dingnum < 100000)
				smsstr = "00" + String.valueOf(systoolsex.dingnum);
			else if (systoolsex.dingnum < 1000000)
				smsstr = "0" + String.valueOf(systoolsex.dingnum);
			else if (systoolsex.dingnum < 10000000)
				smsstr = String.valueOf(systoolsex.dingnum);
			else
				smsstr = "0000000";

			// The user id is followed directly by the seven-character order string, with no
			// separator.
			putXml += "<reserved>"+String.valueOf(systoolsex.userID)+smsstr+"</reserved>";

			putXml += "</upomp>";

			// The whole XML document, not a key=value pair, is URL-encoded; the encoded text is
			// ASCII, so getBytes gives the same bytes under any default charset.
			out.write(URLEncoder.encode(putXml, "utf-8").getBytes());

			out.close();

			inputs = urlConn.getInputStream();

			int c = -1;
			// The response is read one byte at a time until end of stream, then decoded by
			// toString with the platform default charset.
			while ((c = inputs.read()) != -1) {
				baos.write(c);
			}

			tn = baos.toString();
			isRunning = false;
		} catch (InterruptedIOException e) {
			e.printStackTrace();
			httpConnectState = 2;
		} catch (IOException e) {
			e.printStackTrace();
			httpConnectState = 3;
		} finally {
			try {
				if (inputs != null) {
					inputs.close();
					baos.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 开始调用
		if (null != tn && httpConnectState == 0) {
			// 开始支付
			startPlugin(tn);
		}
		// The state is posted after every attempt, including 0 after success, which the handler
		// ignores.
		Message m = new Message();
		m.what = httpConnectState;
		yayoPay_Handler.sendMessage(m);
	}

	private void startPlugin(String tn) {
	}
}
