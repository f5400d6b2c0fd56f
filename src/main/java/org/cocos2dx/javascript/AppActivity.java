/*
 * Joins the script bridge in xtools to the channel SDK: onCreate registers the activity with
 * xtools and starts the SDK, and each onSdk method passes the SDK's answer to
 * xtools.runJavaScript, tagged login or pay, so the tests see it come back as a Bridge.SDKLogin or
 * Bridge.SDKPay script.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.javascript.xtools.Constant;
import org.cocos2dx.javascript.xtools.xtools;
import org.cocos2dx.lib.Cocos2dxActivity;

import channel.ChannelSdk;

public class AppActivity extends Cocos2dxActivity {

    private final ChannelSdk sdk = new ChannelSdk();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        xtools.initJni(this);
        sdk.init(Constant.PRO_CODE, Constant.PRO_KEY);
    }

    // The back key asks the game to exit through xtools' handler.
    @Override
    public void onBackPressed() {
        xtools.handle.sendEmptyMessage(Constant.HANDLE_MESSAGE_LOGOUT);
    }

    public void onSdkLogin(String param) {
        xtools.runJavaScript(Constant.HANDLE_MESSAGE_LOGIN, sdk.login());
    }

    public void onSdkSwitch() {
        // Tagged as a login so the script takes the new account through the same Bridge.SDKLogin
        // callback as a first sign-in.
        xtools.runJavaScript(Constant.HANDLE_MESSAGE_LOGIN, sdk.switchAccount());
    }

    public void onSdkPay(String order) {
        xtools.runJavaScript(Constant.HANDLE_MESSAGE_PAY, sdk.pay(order));
    }

    public void setUserInfo(String role) {
        sdk.reportRole(role);
    }

    public void _onExitGame() {
        finish();
    }
}
