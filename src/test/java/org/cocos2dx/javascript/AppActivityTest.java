/*
 * Robolectric tests that drive AppActivity from the script side: each call goes through
 * xtools.CallJavaPlatform, the main looper is idled so the queued answer runs, and the answer is
 * read back from the script the bridge stub logged.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.xtools.XtoolsTest.idle;
import static org.cocos2dx.javascript.xtools.XtoolsTest.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.cocos2dx.javascript.xtools.xtools;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private AppActivity activity;

    @Before
    public void launch() {
        // A fresh activity, and with it a fresh ChannelSdk, for each test, so every test starts
        // with no guest signed in.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Calls the bridge as a script would and returns the answer that reached the given Bridge function. */
    private static JSONObject call(String command, String param, String function) throws Exception {
        // These commands answer "-1" at once; the real answer arrives only as a script queued on
        // the main looper.
        assertEquals("-1", xtools.CallJavaPlatform(command, param));
        idle();
        List<String> scripts = scripts();
        String script = scripts.get(scripts.size() - 1);
        assertTrue(script, script.startsWith(function + "(\"") && script.endsWith("\")"));
        // For Bridge.SDKPay("...") this skips the 14 characters of the name and its parenthesis
        // and drops the last character, leaving the quoted literal; JSONTokener reads it as a JSON
        // string, undoing the escapes, and that text is parsed as the answer object.
        String literal = script.substring(function.length() + 1, script.length() - 1);
        return new JSONObject((String) new JSONTokener(literal).nextValue());
    }

    @Test
    public void loginAnswersWithAGuestAccount() throws Exception {
        JSONObject account = call("login", "", "Bridge.SDKLogin");
        assertFalse(account.getString("uid").isEmpty());
        assertFalse(account.getString("token").isEmpty());
    }

    @Test
    public void switchBringsAnotherAccount() throws Exception {
        String first = call("login", "", "Bridge.SDKLogin").getString("uid");
        String second = call("switch", "", "Bridge.SDKLogin").getString("uid");
        // switch clears the signed-in guest before signing in again, so the uid must change.
        assertNotEquals(first, second);
    }

    @Test
    public void payComesBackUnpaidForTheOrderGiven() throws Exception {
        JSONObject answer = call("pay", "{\"orderId\":\"7\"}", "Bridge.SDKPay");
        // The order comes back as the raw string passed in, nested as text rather than as an
        // object.
        assertEquals("{\"orderId\":\"7\"}", answer.getString("order"));
        assertFalse(answer.getBoolean("paid"));
    }

    @Test
    public void roleReportReachesTheChannelSdk() {
        xtools.CallJavaPlatform("userinfo", "{\"roleName\":\"Hero\"}");
        idle();
        assertTrue(ShadowLog.getLogsForTag("ChannelSdk").stream()
                .anyMatch(item -> item.msg.contains("{\"roleName\":\"Hero\"}")));
    }

    @Test
    public void backKeyFinishesTheActivity() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The back key only posts a message, so the activity finishes only after the looper runs
        // it.
        assertFalse(activity.isFinishing());
        idle();
        assertTrue(activity.isFinishing());
    }
}
