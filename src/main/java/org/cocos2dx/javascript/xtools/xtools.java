/*
 * Connects the Cocos2d-x JavaScript layer with the Android activity. CallJavaPlatform answers
 * channel-setting queries at once with constant strings. It turns the action requests (init,
 * login, switch, pay, userinfo) into Handler messages, which the handler built in initJni passes
 * to AppActivity methods. In the other direction, runJavaScript wraps login and pay results in
 * escaped Bridge calls and evaluates script on the GL thread, while logSave appends lines to a
 * per-package log file on a background thread. handle and mContext start null, so initJni must run
 * before any action request, toast or script call.
 */
package org.cocos2dx.javascript.xtools;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class xtools {

    /**
     * Activity stored by initJni; activity callbacks, toasts, the package lookup and GL-thread
     * posts all go through it.
     */
    private static AppActivity mContext = null;
    public static Handler handle;

    public static void initJni(AppActivity appActivity) {
        mContext = appActivity;
        // The no-argument Handler constructor binds to the calling thread's Looper, so initJni
        // needs a thread with a Looper, and every queued message is handled on that thread.
        handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Login, pay and userinfo carry the caller's param string in msg.obj, cast back to
                // String here.
                switch (msg.what) {
                    case Constant.HANDLE_MESSAGE_LOGIN:
                        Log.e("======initJni", "======SDK登录逻辑HANDLE_MESSAGE_LOGIN");

                        mContext.onSdkLogin((String) msg.obj);
                        break;

                    case Constant.HANDLE_MESSAGE_PAY:
                        mContext.onSdkPay((String) msg.obj);
                        break;
                    case Constant.HANDLE_MESSAGE_SWITCH:
                        mContext.onSdkSwitch();
                        break;
                    case Constant.HANDLE_MESSAGE_LOGOUT:
                        mContext._onExitGame();
                        break;
                    case Constant.HANDLE_MESSAGE_USERINFO:
                        mContext.setUserInfo((String) msg.obj);
                        break;
                    // Init is only logged; no activity method is called for it.
                    case Constant.HANDLE_MESSAGE_INIT:
                        Log.e("======initJni", "======SDK初始化逻辑HANDLE_MESSAGE_INIT");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Maps the request name to a local id, then maps that id either to an immediate constant
     * string or to a message code. Queries return the constant, and actions post a message and
     * return "-1". Example: "pay" gives 9, then what 101 with param as obj, then the message is
     * posted and "-1" is returned. An unknown name leaves the id at -1, which matches no case, so
     * nothing is sent.
     */
    public static String CallJavaPlatform(String strMsg, String param) {

        Message msg = new Message();
        // 0 means nothing to send; only the action cases overwrite it.
        msg.what = 0;

        int nMsgId = -1;

        // A switch on a null String throws NullPointerException, so strMsg must not be null.
        switch (strMsg) {

            case "channelname":
                nMsgId = 2;
                break;
            case "channelnamenode":
                nMsgId = 3;
                break;
            case "paytype":
                nMsgId = 4;
                break;
            case "currencyType":
                nMsgId = 5;
                break;
            case "init":
                nMsgId = 6;
                break;
            case "login":
                nMsgId = 7;
                break;
            case "switch":
                nMsgId = 8;
                break;
            case "pay":
                nMsgId = 9;
                break;
            case "userinfo":
                nMsgId = 10;
                break;
            case "channelconnect":
                nMsgId = 1;
                break;
            case "region":
                nMsgId = 0;
                break;
        }
        switch (nMsgId) {
            case 1:
                return Constant.CHANNEL_CONNECT;
            case 2:
                return Constant.CHANNEL_NAME;
            case 3:
                return Constant.CHANNEL_NAME_NODE;
            case 4:
                return Constant.CHANNEL_PAY_TYPE;
            case 5:
                return Constant.CHANNEL_CURRENCY_TYPE;
            case 6:
                msg.what = Constant.HANDLE_MESSAGE_INIT;
                break;
            case 7:
                msg.what = Constant.HANDLE_MESSAGE_LOGIN;
                msg.obj = param;
                break;
            case 8:
                msg.what = Constant.HANDLE_MESSAGE_SWITCH;
                break;
            case 9:
                msg.what = Constant.HANDLE_MESSAGE_PAY;
                msg.obj = param;
                break;
            case 0:
                return Constant.REGION;
            case 10:
                msg.what = Constant.HANDLE_MESSAGE_USERINFO;
                msg.obj = param;
                break;
        }
        // Query cases have already returned, so at this point the request was either an action or
        // unknown.
        if (msg.what != 0) {
            // Only queues the message; the activity handles it later on the handler's thread,
            // after this method has returned.
            handle.sendMessage(msg);
        }
        return "-1";
    }

    /**
     * Any exception, such as mContext still being null, yields "", which leaves an empty package
     * segment in the log path.
     */
    public static String getAppPackageName() {
        try {
            return mContext.getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each call starts its own thread, so lines from concurrent calls may land in any order.
     */
    public static void logSave(String strText, String strTextFile) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String path = getExternalStorageDirectory() + "/" + getAppPackageName() + "/Log"; //获得logs目录 ,注意：手机文件需要可写

                String filePathLog = path + "/" + strTextFile; //获得log日志文件路径
                // The file is created only together with a missing directory; otherwise
                // FileOutputStream in append mode creates it when absent.
                if (!fileIsExists(path)) {
                    try {
                        createSDFileS(path);
                        createSDFile(filePathLog);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Each entry ends with CR LF.
                String paramString = strText + "\r\n";

                writeSDFile(paramString, filePathLog, true);
            }
        };

        new Thread(runnable).start();
    }

    /**
     * check SDCard
     */
    public static boolean isSDCardExist() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡根目录
     */
    public static String getExternalStorageDirectory() {
        // Falls back to "/data/data" when external storage is not mounted.
        return isSDCardExist() ? Environment
                .getExternalStorageDirectory().getAbsolutePath() : "/data/data";
    }

    // 在SD卡上创建文件夹
    public static File createSDFileS(String strPath) throws IOException {
        File file = new File(strPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    // 在SD卡上创建一个文件
    public static File createSDFile(String strPath) throws IOException {

        File file = new File(strPath);

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 删除SD卡上的目录及内部所有文件
     */
    public static void deleteSDFile(String strPath) {
        // Deletes a plain file directly; a directory is emptied depth-first by recursion and then
        // removed. A missing path does nothing.
        File file = new File(strPath);
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    if (files[i] != null) {
                        deleteSDFile(files[i].getPath());
                    }
                }
                file.delete();
            }
        }
    }

    /**
     * 向文件里面写入一行数据，append设置为ture，表示追加，不清空原文件
     */
    public static void writeSDFile(String paramString,
                                   String filePathLog, boolean append) {
        // Opens a new stream on every call and closes it in finally; errors are printed, not
        // thrown. The writer uses the platform default charset.
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(filePathLog, append)));

            writer.write(paramString);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {

                if (writer != null) {

                    writer.close();

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检测此文件是否存在，存在则返回true,不存在则返回false
     */
    public static boolean fileIsExists(String strFile) {
        // Any exception, for example from a null path, counts as not existing.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * The login and pay codes wrap str in an escaped Bridge call. Any other code evaluates str
     * unchanged as script.
     */
    public static void runJavaScript(int nCode, String str) {
        // Example: login with a"b becomes Bridge.SDKLogin("a\"b").
        switch (nCode) {
            case Constant.HANDLE_MESSAGE_LOGIN:
                str = "Bridge.SDKLogin(\"" + escapeJsString(str) + "\")";
                break;
            case Constant.HANDLE_MESSAGE_PAY:
                str = "Bridge.SDKPay(\"" + escapeJsString(str) + "\")";
                break;
        }

        runJavaScript(str);
    }

    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    public static void runJavaScript(final String param) {
        // evalString runs on the Cocos GL thread, so the script is posted there and logged just
        // before evaluation.
        mContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                log(param);
                Cocos2dxJavascriptJavaBridge.evalString(param);
            }
        });
    }

    static public void toastMsg(String strMsg) {
        // Shows the message for Toast.LENGTH_LONG using the stored activity as context.
        Toast toast = Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void log(String str) {
        // Debug-level log under the fixed tag "jxwlLog".
        Log.d("jxwlLog", str);
    }
}
