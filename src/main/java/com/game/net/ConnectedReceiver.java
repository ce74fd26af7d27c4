/*
 * Keeps one process-wide holder of a Context and its ConnectivityManager that requests the mobile
 * network feature and passes connectivity-change broadcasts on to a single listener. The first
 * startUsingNetworkFeature call registers a broadcast receiver for CONNECTIVITY_ACTION. Each later
 * call releases any feature still held before requesting it again. destroy unregisters the
 * receiver and releases the feature, so it belongs after the start calls.
 */
package com.game.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class ConnectedReceiver {
    ConnectionListener mConnectionListener;
    /**
     * Set once the broadcast receiver is registered. It stops a second registration and tells
     * destroy there is a receiver to unregister.
     */
    private boolean isReceiverRun = false;
    private boolean isStartFeature = false;
    private IntentFilter mNetworkStateChangedFilter;
    private BroadcastReceiver mNetworkStateIntentReceiver;
    private Context mContext;
    private ConnectedReceiver(Context mContext) {
        this.mContext = mContext;
        mConnMgr = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private  ConnectivityManager mConnMgr;
    private static ConnectedReceiver mConnectedReceiver;

    /**
     * The Context from the first call is kept for the instance's lifetime, and the Context passed
     * to any later call is ignored.
     */
    public static ConnectedReceiver getInstance(Context mContext) {
        if (mConnectedReceiver == null) {
            mConnectedReceiver = new ConnectedReceiver(mContext);
        }
        return mConnectedReceiver;
    }

    public void setConnectionListener(ConnectionListener mConnectionListener) {
        this.mConnectionListener = null;
        this.mConnectionListener = mConnectionListener;
    }

    public boolean isStartFeature() {
        return isStartFeature;
    }

    public ConnectivityManager getConnectivityManager() {
        return mConnMgr;
    }

    public void startUsingNetworkFeature() {
        if (!isReceiverRun) {
            isReceiverRun = true;
            registerReceiver();
        }
        // Releasing first means a repeated start never leaves two requests for the same feature
        // outstanding. On the first call isStartFeature is still false, so nothing is released.
        stopUsingNetworkFeature();
        isStartFeature = true;
        mConnMgr.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "wap");
    }

    public void stopUsingNetworkFeature() {
        if (isStartFeature) {
            isStartFeature = false;
            mConnMgr.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "wap");
        }
    }

    private void registerReceiver() {
        if (mContext != null) {
            mNetworkStateChangedFilter = new IntentFilter();
            mNetworkStateChangedFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); 
            mNetworkStateIntentReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The listener is read when each broadcast arrives, so one set after
                    // registration still gets events. With no listener set, broadcasts are
                    // dropped.
                    if (mConnectionListener != null) {
                        mConnectionListener.onReceive(context, intent);
                    }
                }
            };
            mContext.registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);
        }
    }

    public void destroy() {
        if (isReceiverRun) {
            try {
                if (mContext != null) {
                    mContext.unregisterReceiver(mNetworkStateIntentReceiver);
                }
                // Cleared only when unregistering does not throw. If it throws, the flag stays set
                // and a later start will not register again.
                isReceiverRun = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even when no receiver was registered, and does nothing unless a feature request is
        // outstanding.
        stopUsingNetworkFeature();
    }
}
