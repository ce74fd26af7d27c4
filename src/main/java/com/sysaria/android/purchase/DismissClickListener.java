/*
 * Dialog click listener that dismisses the dialog whichever button is pressed; it stores its
 * MMPurchaseHandler.
 */
package com.sysaria.android.purchase;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final MMPurchaseHandler owner;

	DismissClickListener(MMPurchaseHandler purchaseHandler) {
		this.owner = purchaseHandler;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
