/*
 * Stand-in for the billing SDK, which the project does not have and which is not rebuilt. It
 * takes no money: init answers INIT_OK, and every order answers UNPAID, unless a test's own call
 * to answerOrdersPaid says otherwise. The answers come back on the main thread.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int UNPAID = 401;
	public static final int NOT_INITIALISED = 402;

	private static final Purchase INSTANCE = new Purchase();
	private static boolean ordersPaid = false;
	private final Handler main = new Handler(Looper.getMainLooper());
	private String appId;
	private boolean initialised;

	public static Purchase getInstance() {
		return INSTANCE;
	}

	/** For tests only: the stand-in's orders succeed from now on. */
	public static void answerOrdersPaid(boolean paid) {
		ordersPaid = paid;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_OK:
			return "订购成功";
		case UNPAID:
			return "未付费";
		case NOT_INITIALISED:
			return "未初始化";
		default:
			return "错误 " + code;
		}
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	public void init(Context context, final OnPurchaseListener listener) {
		initialised = appId != null;
		main.post(new Runnable() {
			public void run() {
				listener.onInitFinish(initialised ? INIT_OK : NOT_INITIALISED);
			}
		});
	}

	public String order(Context context, final String paycode, int quantity, final OnPurchaseListener listener) {
		final int code = !initialised ? NOT_INITIALISED : ordersPaid ? ORDER_OK : UNPAID;
		main.post(new Runnable() {
			public void run() {
				HashMap<String, String> result = new HashMap<String, String>();
				result.put("Paycode", paycode);
				listener.onBillingFinish(code, code == ORDER_OK ? result : null);
			}
		});
		return null;
	}
}
