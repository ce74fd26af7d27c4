/*
 * Receives callbacks from mm.purchasesdk and builds readable result text from their status codes.
 * Billing results set the static Triniti2DActivity.state to "1" or "2" and then call the
 * activity's onResume. Init results go to MMPurchaseHandler as message 10000, and query and
 * unsubscribe results are printed to standard output.
 */
package com.sysaria.android.purchase;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sysaria.android.Triniti2DActivity;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class PurchaseListener implements OnPurchaseListener {
	private final String tag = "IAPListener";

	private Triniti2DActivity activity = null;
	private MMPurchaseHandler handler = null;

	/**
	 * The context is cast to Triniti2DActivity, so passing any other Context throws
	 * ClassCastException here.
	 */
	public PurchaseListener(Context context, MMPurchaseHandler handler) {
		this.activity = ((Triniti2DActivity) context);
		this.handler = handler;
	}

	/**
	 * The download and apply hooks take no action.
	 */
	public void onAfterApply() {
	}

	public void onAfterDownload() {
	}

	public void onBeforeApply() {
	}

	public void onBeforeDownload() {
	}

	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(this.tag, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		Message message = this.handler.obtainMessage(10001);
		// Codes 102, 104 and 1001 count as success, and each non-blank extra is appended in a
		// fixed order: LeftDay, OrderId, Paycode, TradeID, OrderType. For example, code 102 with
		// OrderId "A1" and LeftDay " " yields "订购结果：订购成功,OrderID ： A1", because LeftDay trims to
		// empty.
		if ((code == 102) || (code == 104) || (code == 1001)) {
			Triniti2DActivity.state = "1";
			if (arg1 != null) {
				String temp = (String) arg1.get("LeftDay");
				if ((temp != null) && (temp.trim().length() != 0)) {
					result = new StringBuilder(String.valueOf(result))
							.append(",剩余时间 ： ").append(temp).toString();
				}
				temp = (String) arg1.get("OrderId");
				if ((temp != null) && (temp.trim().length() != 0)) {
					result = new StringBuilder(String.valueOf(result))
							.append(",OrderID ： ").append(temp).toString();
				}

				temp = (String) arg1.get("Paycode");
				if ((temp != null) && (temp.trim().length() != 0)) {
					result = new StringBuilder(String.valueOf(result))
							.append(",Paycode:").append(temp).toString();
				}

				temp = (String) arg1.get("TradeID");
				if ((temp != null) && (temp.trim().length() != 0)) {
					result = new StringBuilder(String.valueOf(result))
							.append(",tradeID:").append(temp).toString();
				}

				temp = (String) arg1.get("OrderType");
				if ((temp != null) && (temp.trim().length() != 0)) {
					result = new StringBuilder(String.valueOf(result))
							.append(",ORDERTYPE:").append(temp).toString();
				}
			} else {
				// A null map keeps the plain success text.
				result = "订购结果：订购成功";
			}
		} else {
			result = "订购结果：" + Purchase.getReason(code);
			Triniti2DActivity.state = "2";
		}
		// Called for every outcome after state is set, so onResume sees "1" or "2".
		this.activity.onResume();
		System.out.println(result);
	}

	/**
	 * The SDK's reason text for the code travels to the handler as the message obj.
	 */
	public void onInitFinish(int code) {
		Log.d(this.tag, "Init finish, status code = " + code);
		Message message = this.handler.obtainMessage(10000);
		message.obj = ("初始化结果：" + Purchase.getReason(code));
		message.sendToTarget();
	}

	/**
	 * Only code 101 counts as purchased, and in that case LeftDay, OrderId and Paycode are
	 * appended when non-blank.
	 */
	public void onQueryFinish(int code, HashMap arg1) {
		Log.d(this.tag, "license finish, status code = " + code);
		Message message = this.handler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		if (code != 101) {
			result = "查询结果：" + Purchase.getReason(code);
		} else {
			String temp = (String) arg1.get("LeftDay");
			if ((temp != null) && (temp.trim().length() != 0)) {
				result = new StringBuilder(String.valueOf(result))
						.append(",剩余时间 ： ").append(temp).toString();
			}
			temp = (String) arg1.get("OrderId");
			if ((temp != null) && (temp.trim().length() != 0)) {
				result = new StringBuilder(String.valueOf(result))
						.append(",OrderID ： ").append(temp).toString();
			}

			temp = (String) arg1.get("Paycode");
			if ((temp != null) && (temp.trim().length() != 0)) {
				result = new StringBuilder(String.valueOf(result))
						.append(",Paycode:").append(temp).toString();
			}
		}
		System.out.println(result);
	}

	/**
	 * The unsubscribe outcome is only printed.
	 */
	public void onUnsubscribeFinish(int code) {
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
	}
}
