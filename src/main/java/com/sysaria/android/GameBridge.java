/*
 * Turns string commands from the game engine into Android calls: dispatch parses a numeric command
 * code, hands the argument (usually JSON) to one handler and returns that handler's string reply.
 * Handlers that touch the UI or an SDK build small Runnable tasks and either run them with
 * activity.runOnUiThread or post them to handler. Their outcomes come back later through shared
 * state such as dialogResult or Triniti2DActivity.state, which other commands read. The static
 * activity field, set by the constructor, is used by every task and static helper, so a GameBridge
 * must exist before any command runs. Handlers that parse JSON catch its errors and fall back to a
 * default reply, while other exceptions, such as a non-numeric command code, reach the caller.
 */
package com.sysaria.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameBridge {

    /**
     * Each constructor call overwrites this shared field, so building a second bridge makes every
     * task, static helper and earlier bridge use the newer activity.
     */
    static Triniti2DActivity activity;

    // Command codes handled by dispatch
    public static final int CMD_GAME_INFO = 1;
    public static final int CMD_LEADERBOARD = 2;
    public static final int CMD_ACHIEVEMENT = 3;
    public static final int CMD_OPEN_TYPE = 4;
    public static final int CMD_NOOP_5 = 5;
    public static final int CMD_PURCHASE = 6;
    public static final int CMD_RESUME = 7;
    public static final int CMD_OPEN_URL = 8;
    public static final int CMD_SEND_EMAIL = 9;
    public static final int CMD_PLATFORM = 10;
    public static final int CMD_DIALOG = 11;
    public static final int CMD_DIALOG_RESULT = 12;
    public static final int CMD_ACCELEROMETER = 13;
    public static final int CMD_SPLIT = 14;
    public static final int CMD_NOOP_15 = 15;
    public static final int CMD_NOOP_16 = 16;
    public static final int CMD_INIT_CHARTBOOST = 17;
    public static final int CMD_SHOW_CHARTBOOST = 18;
    public static final int CMD_NETWORK = 19;
    public static final int CMD_BUILD_ID = 20;
    public static final int CMD_DEVICE_UUID = 21;
    public static final int CMD_APP_VERSION = 22;
    public static final int CMD_NOOP_23 = 23;
    public static final int CMD_NOOP_24 = 24;
    public static final int CMD_NOOP_25 = 25;
    public static final int CMD_NOOP_26 = 26;
    public static final int CMD_NOOP_27 = 27;
    public static final int CMD_COUNTRY = 28;
    public static final int CMD_NOOP_29 = 29;
    public static final int CMD_NOOP_30 = 30;
    public static final int CMD_LANGUAGE = 31;
    public static final int CMD_SET_INPUT_TYPE = 32;
    public static final int CMD_NOOP_33 = 33;
    public static final int CMD_GET_LAST_STATE = 34;
    public static final int CMD_CHECK_GOOGLE_PLAY = 35;
    public static final int CMD_CHECK_AMAZON = 36;
    public static final int CMD_NOOP_37 = 37;
    /**
     * The codes jump from 37 to 50 and then to 100, and every constant in this list has exactly
     * one case in dispatch.
     */
    public static final int CMD_UMENG_EVENT = 50;
    public static final int CMD_UMENG_INTEGRAL = 51;
    public static final int CMD_SHARE = 52;
    public static final int CMD_INIT_BILLING = 53;
    public static final int CMD_REMOVE_SPLASH = 100;

    private static String notifyTag = "NotifyEvent";

    /**
     * A Handler made with no argument is bound to the Looper of the thread that constructs the
     * bridge, so tasks posted here, such as purchase orders and splash removal, run on that thread
     * rather than through runOnUiThread.
     */
    final Handler handler = new Handler();

    /**
     * ShowDialogTask writes this on the UI thread and getDialogResult reads it from the caller's
     * thread; volatile makes that write visible across threads. "-1" means no result yet, and
     * showDialog resets it to that value.
     */
    volatile String dialogResult = "-1";
    private String lastState = "-1";

    public GameBridge(Triniti2DActivity act) {
        GameBridge.activity = act;
    }

    public static class Triplet {
        public String first;
        public String second;
        public String third;
    }

    public static Triplet[] triplets;

    /**
     * The buffer is sized from is.available() and filled with a single read; if opening the asset
     * throws, the message is logged and null is returned.
     */
    public byte[] readAsset(String name) {
        Log.w("HvsM", name);
        byte[] buffer = null;
        InputStream is;
        int size = 0;
        try {
            is = activity.getResources().getAssets().open(name);
            size = is.available();
            Log.w("HvsM size is ", String.valueOf(size));
            buffer = new byte[size];
            is.read(buffer);
            is.close();
        } catch (Exception e) {
            Log.e("HvsM", e.getMessage());
        }
        return buffer;
    }

    /**
     * All four keys are required strings; the first missing key or malformed JSON throws
     * JSONException, which is printed, and the reply is "" in either case.
     */
    public String parseGameInfo(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            final String gameName = obj.getString("gameName");
            final String gameKey = obj.getString("gameKey");
            final String gameSecret = obj.getString("gameSecret");
            final String gameID = obj.getString("gameID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * getInt also accepts a numeric string such as "12" for "score", because org.json converts it;
     * any other value throws JSONException and the reply is still "".
     */
    public String parseLeaderboard(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            String leaderboard = obj.getString("leaderboard");
            int score = obj.getInt("score");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String parseAchievement(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            int achievementID = obj.getInt("achievementID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String parseOpenType(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            int openType = obj.getInt("openType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String handleReserved5(String json) {
        return "";
    }

    /**
     * The json argument is not read; PurchaseInitTask runs on the UI thread, right away if this is
     * already the UI thread.
     */
    public void initBilling(String json) {
        activity.runOnUiThread(new PurchaseInitTask(this));
    }

    public String startPurchase(String json) {
        String state = "1";
        // This is reset before the order is posted, so later CMD_RESUME replies reflect only
        // changes made after this purchase began.
        Triniti2DActivity.state = "-1";

        try {
            JSONObject obj = new JSONObject(json);
            String productId = obj.getString("productId");
            Log.e("Triniti Purchase ------------------------------------------", productId);
            // The order goes through handler, so it runs on the bridge's creating thread after
            // this method has returned.
            handler.post(new PurchaseOrderTask(this, productId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This reply is "1" even when the JSON failed to parse and no order was posted, so it does
        // not report the purchase outcome.
        return state;
    }

    /**
     * Replies with the current Triniti2DActivity.state. For "1" or "2", activity.onResume is
     * called directly first, and again on every later poll while the state stays there. For
     * example, state "2" triggers onResume and replies "2", while state "-1" replies "-1" with no
     * call.
     */
    public String resumeIfNeeded(String json) {
        String result = Triniti2DActivity.state;
        if (result.equals("1") || result.equals("2")) {
            activity.onResume();
        }
        return result;
    }

    public String handleReserved23(String json) {
        return "";
    }

    public String handleReserved24(String json) {
        return "";
    }

    public String handleReserved25(String json) {
        return "";
    }

    public String handleReserved26(String json) {
        return "";
    }

    /**
     * If the "url" key is missing, url stays "" and the VIEW intent is still started with
     * Uri.parse("").
     */
    public String openUrl(String json) {
        String url = "";
        try {
            JSONObject obj = new JSONObject(json);
            url = obj.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
        return "";
    }

    public String sendEmail(String json) {
        String subject = "";
        String receiver = "";
        String body = "";
        try {
            JSONObject obj = new JSONObject(json);
            // getString throws at the first missing key, so later keys keep their "" defaults. For
            // example, JSON without "receiver" still opens the chooser, with an empty receiver and
            // an empty body, because "body" is never read.
            subject = obj.getString("subject");
            receiver = obj.getString("receiver");
            body = obj.getString("body");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String to[] = {receiver};
        // The body passes through HtmlUtil.normalizeHtml and then Html.fromHtml, so EXTRA_TEXT
        // holds styled text rather than the raw markup.
        String result = HtmlUtil.normalizeHtml(body);
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_EMAIL, to);
        email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(result));
        email.setType("text/html");
        activity.startActivity(Intent.createChooser(email,
                "Choose Email Client"));
        return "";
    }

    public String getPlatformVersion(String json) {
        // There is no separator, so the reply is "Android" followed directly by the release
        // string.
        return "Android" + android.os.Build.VERSION.RELEASE;
    }

    /**
     * Returns this app's versionName, or "" if the lookup fails or versionName is empty.
     */
    public String getAppVersion(String json) {
        String versionStr = "";
        try {
            PackageManager pm = activity.getPackageManager();
            String pkgName = activity.getApplicationContext().getPackageName();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            versionStr = pi.versionName;
            if (TextUtils.isEmpty(versionStr)) {
                versionStr = "";
            }
        } catch (Exception localException) {
        }
        return versionStr;
    }

    public String removeSplash(String json) {
        // Removal happens in RemoveSplashTask on the handler's thread, so the splash may still be
        // visible when this returns "".
        handler.post(new RemoveSplashTask(this));
        return "";
    }

    /**
     * inStr is encoded with the platform default charset and those bytes are decoded as inCode. A
     * null inStr yields null, and an unknown inCode throws UnsupportedEncodingException.
     */
    public String decodeString(String inStr, String inCode) throws UnsupportedEncodingException {
        String outStr = null;
        if (inStr != null) {
            byte[] temp = inStr.getBytes();
            outStr = new String(temp, inCode);
        }
        return outStr;
    }

    /**
     * An unsupported charset gives "", but a null inStr still returns null, because decodeString
     * returns it without throwing.
     */
    public String decodeUtf8(String inStr) {
        try {
            return decodeString(inStr, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
        }
        return "";
    }

    public String showDialog(String json) {
        // This reset happens before the JSON is read, so missing keys skip the dialog and still
        // leave CMD_DIALOG_RESULT replying "-1".
        dialogResult = "-1";
        try {
            JSONObject obj = new JSONObject(json);
            String title = obj.getString("title");
            String message = obj.getString("message");
            String button1 = obj.getString("button1");
            String button2 = obj.getString("button2");
            MessageDialog dialog = new MessageDialog(activity,
                    title, message, button1, button2);

            // Off the UI thread, runOnUiThread only queues the task, so the reply below can be
            // "-1" even though a dialog is shown; getDialogResult is how the result is read
            // afterwards.
            activity.runOnUiThread(new ShowDialogTask(this, dialog));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dialogResult;
    }

    public String getDialogResult(String json) {
        return dialogResult;
    }

    public String enableAccelerometer(String json) {
        activity.enableAccelerometer();
        return "";
    }

    public String splitCsv(String json) {
        String[] arguments = json.split(",");
        return "";
    }

    public String handleReserved15(String json) {
        return "";
    }

    public String handleReserved16(String json) {
        return "";
    }

    public String handleReserved27(String json) {
        return "";
    }

    public String handleReserved29(String json) {
        return "";
    }

    /**
     * Every Exception is caught, so a missing "appId" or "appSign" quietly skips posting
     * ChartboostInitTask and leaves chartboost unchanged.
     */
    public String initChartboost(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            String appId = obj.getString("appId");
            String appSign = obj.getString("appSign");
            activity.runOnUiThread(new ChartboostInitTask(this, appId, appSign));
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * ChartboostInitTask sets this on the UI thread. It is null until that task has run, and
     * ChartboostShowTask reads it.
     */
    com.chartboost.sdk.Chartboost chartboost;

    public String showChartboostAd(String json) {
        activity.runOnUiThread(new ChartboostShowTask(this));
        return "";
    }

    public String checkNetwork(String json) {
        // The boolean becomes the string "1" or "0", because every reply to the engine is a
        // string.
        return activity.isNetworkAvailable() ? "1" : "0";
    }

    public String getBuildId(String json) {
        return android.os.Build.ID;
    }

    public String getCountry(String json) {
        // Both this and getLanguage read the configuration locale; for example, a US English
        // locale replies "US" here and "en" from getLanguage.
        Configuration config = activity.getResources().getConfiguration();
        return config.locale.getCountry();
    }

    public String getLanguage(String json) {
        Locale locale = activity.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    /**
     * command must be a decimal integer or parseInt throws. Codes with no case reply "".
     */
    public String dispatch(String command, String json) {
        int cmd = Integer.parseInt(command);

        switch (cmd) {
            case CMD_GAME_INFO:
                return parseGameInfo(json);
            case CMD_LEADERBOARD:
                return parseLeaderboard(json);
            case CMD_ACHIEVEMENT:
                return parseAchievement(json);
            case CMD_OPEN_TYPE:
                return parseOpenType(json);
            case CMD_NOOP_5:
                return handleReserved5(json);
            case CMD_PURCHASE:
                return startPurchase(json);
            case CMD_RESUME:
                return resumeIfNeeded(json);
            case CMD_OPEN_URL:
                return openUrl(json);
            case CMD_SEND_EMAIL:
                return sendEmail(json);
            case CMD_PLATFORM:
                return getPlatformVersion(json);
            case CMD_DIALOG:
                return showDialog(json);
            case CMD_DIALOG_RESULT:
                return getDialogResult(json);
            case CMD_ACCELEROMETER:
                return enableAccelerometer(json);
            case CMD_SPLIT:
                return splitCsv(json);
            case CMD_NOOP_15:
                return handleReserved15(json);
            case CMD_NOOP_16:
                return handleReserved16(json);
            case CMD_NOOP_26:
                return handleReserved26(json);
            case CMD_NOOP_27:
                return handleReserved27(json);
            case CMD_NOOP_29:
                return handleReserved29(json);
            case CMD_INIT_CHARTBOOST:
                return initChartboost(json);
            case CMD_SHOW_CHARTBOOST:
                return showChartboostAd(json);
            case CMD_NETWORK:
                return checkNetwork(json);
            case CMD_BUILD_ID:
                return getBuildId(json);
            case CMD_APP_VERSION:
                return getAppVersion(json);
            case CMD_COUNTRY:
                return getCountry(json);
            case CMD_NOOP_23:
                return handleReserved23(json);
            case CMD_NOOP_24:
                return handleReserved24(json);
            case CMD_NOOP_25:
                return handleReserved25(json);
            case CMD_DEVICE_UUID:
                // getDeviceUuid takes no argument, so json is dropped for this code.
                return getDeviceUuid();
            case CMD_NOOP_30:
                return handleReserved30(json);
            case CMD_LANGUAGE:
                return getLanguage(json);
            case CMD_SET_INPUT_TYPE:
                // setInputType returns nothing, so this case replies "" itself, as do the other
                // cases below that call void methods.
                setInputType(json);
                return "";
            case CMD_NOOP_33:
                handleReserved33(json);
                return "";
            case CMD_REMOVE_SPLASH:
                return removeSplash(json);

            case CMD_UMENG_EVENT:
                reportUmengEvent(json);
                return "";

            case CMD_UMENG_INTEGRAL:
                reportUmengIntegral(json);
                return "";

            case CMD_SHARE:
                openShareActivity();
                return "";

            case CMD_INIT_BILLING:
                initBilling(json);
                return "";

            case CMD_CHECK_GOOGLE_PLAY:
                return checkGooglePlay(json);

            case CMD_CHECK_AMAZON:
                return checkAmazonStore(json);

            case CMD_GET_LAST_STATE:
                return getLastState(json);

            case CMD_NOOP_37:
                return handleReserved37(json);
        }
        return "";
    }

    private void openShareActivity() {
        activity.startfenxiangAct();
    }

    /**
     * Builds a UUID from hashes of the ANDROID_ID setting, the telephony device ID and the SIM
     * serial, so the same three inputs always give the same string.
     */
    public String getDeviceUuid() {
        final TelephonyManager tm = (TelephonyManager) activity.getBaseContext()
                .getSystemService(
                        Context.TELEPHONY_SERVICE);

        // Concatenating with "" turns a null ID into the text "null", so hashCode below never sees
        // null.
        final String tmDevice = "" + tm.getDeviceId();

        final String tmSerial = "" + tm.getSimSerialNumber();

        final String androidId = ""
                + android.provider.Settings.Secure.getString(
                activity.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // The ANDROID_ID hash, widened from int, becomes the high 64 bits. The device-ID hash is
        // shifted into the upper half of the low 64 bits and ORed with the serial hash. For
        // example, hashes 1, 2 and 3 give high 0x1 and low 0x0000000200000003, which prints as
        // 00000000-0000-0001-0000-000200000003.
        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    public String handleReserved30(String json) {
        return "";
    }

    public String handleReserved37(String json) {
        String installer = checkAmazonStore("");
        if (installer.equals("false")) {
        }
        return "";
    }

    /**
     * The raw argument, not parsed as JSON, is stored in the activity's static mInputType.
     */
    public void setInputType(String json) {
        Triniti2DActivity.mInputType = json;
    }

    public static String checkGooglePlay(String json) {
        int googlePlayState;
        String state = "";
        try {
            Log.e(notifyTag, "CheckGooglePlay result ---------------------- ");
            googlePlayState = 0;
            Log.e(notifyTag, "CheckGooglePlay result : " + googlePlayState);
            state = String.valueOf(googlePlayState);
        } catch (Exception e) {
        }
        return state;
    }

    public static String checkAmazonStore(String json) {
        PackageManager packageManager = activity.getPackageManager();
        String amazonAppStorePackageName = "com.amazon.venezia";

        // The installer recorded for this app decides the "true" or "false" reply. Only when none
        // is recorded does the code fall back to whether that store package is installed at all.
        String installer = packageManager.getInstallerPackageName(activity.getPackageName());

        if (installer == null) {
            // No installer recorded: fall back to whether the Amazon store is present
            if (hasInstalledPackage(amazonAppStorePackageName)) {
                return "true";
            } else {
                return "false";
            }
        } else {
            // Only an exact match counts, so any other recorded installer replies "false".
            if (installer.equals(amazonAppStorePackageName)) {
                return "true";
            } else {
                return "false";
            }
        }
    }

    private static boolean hasInstalledPackage(String packageName) {
        PackageManager packageManager = activity.getPackageManager();
        // This is a linear scan for an exact package-name match, and a null list gives false.
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageinfo = packages.get(i);
                String name = packageinfo.packageName;
                if (name.equals(packageName)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public String getLastState(String json) {
        return lastState;
    }

    void reservedVoid(String json) {
    }

    public void handleReserved33(String json) {
    }

    private int parseUnusedInt(String s) {
        return 0;
    }

    private int parseUnusedIntAlt1(String s) {
        return 0;
    }

    private int parseUnusedIntAlt2(String s) {
        return 0;
    }

    private String unusedText(String s) {
        return "";
    }

    private String unusedTextByIndex(int idx) {
        return "";
    }

    /**
     * The ten-digit month-day-hour-minute-second stamp is followed by a random int that may carry
     * a minus sign. Keeping 15 characters keeps the stamp plus the int's first five characters, so
     * a stamp T with -192837465 gives T-1928.
     */
    private String buildOrderId() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
        String timestamp = format.format(new Date());
        Random random = new Random();
        String uuid = timestamp + random.nextInt();
        return uuid.substring(0, 15);
    }

    private String getRsaSignType() {
        return "sign_type=\"RSA\"";
    }

    private void reportUmengEvent(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            String eventId = obj.getString("eventid");
            String lable = obj.getString("lable");
            // Both "eventid" and "lable" must be present, or JSONException is logged and nothing
            // is reported; an empty label selects the onEvent call without a label.
            if (lable.equals("")) {
                MobclickAgent.onEvent(activity, eventId);
            } else {
                MobclickAgent.onEvent(activity, eventId, lable);
            }
        } catch (JSONException e) {
            Log.e("YoumengEvent", e.toString());
        }
    }

    private void reportUmengIntegral(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            String fxcount = obj.getString("fxcount");
            // "fxcount" arrives as a string and goes through Integer.parseInt. A non-numeric value
            // throws NumberFormatException, which this JSONException catch does not handle, so it
            // propagates out of dispatch.
            activity.uploadIntegral(Integer.parseInt(fxcount));
        } catch (JSONException e) {
            Log.e("YoumengEvent", e.toString());
        }
    }
}
