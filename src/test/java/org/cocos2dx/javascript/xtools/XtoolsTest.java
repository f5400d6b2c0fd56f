/*
 * Robolectric tests of the static xtools helpers: the constant queries, the init command, how
 * runJavaScript wraps and queues scripts, log file writing, folder deletion and toasts. Scripts
 * are read back from the log tag the bridge stub writes, and idle() runs whatever the calls queued
 * on the main looper; AppActivityTest reuses both helpers.
 */
package org.cocos2dx.javascript.xtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class XtoolsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Drains whatever setup queued, so each test starts from an idle looper.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts that reached the engine's evalString. */
    public static List<String> scripts() {
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream()
                .map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void queriesAnswerConstantsAndUnknownCommandsPostNothing() {
        assertEquals("cn", xtools.CallJavaPlatform("region", ""));
        assertEquals("ms-quick_1", xtools.CallJavaPlatform("channelconnect", ""));
        assertEquals("ms-quick", xtools.CallJavaPlatform("channelname", ""));
        assertEquals("ms-quick", xtools.CallJavaPlatform("channelnamenode", ""));
        assertEquals("ios", xtools.CallJavaPlatform("paytype", ""));
        assertEquals("rmb", xtools.CallJavaPlatform("currencyType", ""));
        assertEquals("-1", xtools.CallJavaPlatform("nosuchcommand", "x"));
        // None of these commands queued any work; an unknown command returns "-1" and does nothing
        // else.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void initIsLoggedAndReachesNoCallback() {
        assertEquals("-1", xtools.CallJavaPlatform("init", ""));
        idle();
        assertEquals(1, ShadowLog.getLogsForTag("======initJni").size());
        assertTrue(scripts().isEmpty());
        // Only init lines reach the SDK log, so the init command neither signs in nor pays.
        assertTrue(ShadowLog.getLogsForTag("ChannelSdk").stream().allMatch(item -> item.msg.startsWith("init ")));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void runJavaScriptWrapsLoginAndPayAndQueuesTheScript() {
        xtools.runJavaScript(Constant.HANDLE_MESSAGE_LOGIN, "a\"b\\c\nd");
        xtools.runJavaScript(Constant.HANDLE_MESSAGE_PAY, "p'q");
        xtools.runJavaScript(Constant.HANDLE_MESSAGE_OTHER, "cc.log(\"x\")");
        // Nothing has run yet, since runJavaScript only queues the script until the looper is
        // idled.
        assertTrue(scripts().isEmpty());
        idle();
        // Login and pay text is escaped into a double-quoted argument (quote, backslash and
        // newline become \", \\ and \n, and a single quote becomes \'), while the other tag passes
        // its script through unchanged.
        assertEquals(List.of("Bridge.SDKLogin(\"a\\\"b\\\\c\\nd\")", "Bridge.SDKPay(\"p\\'q\")", "cc.log(\"x\")"),
                scripts());
    }

    @Test
    public void logSaveAppendsLinesUnderThePackageFolder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Logs go under a folder named after the package in external storage, inside Log/.
        File log = new File(Environment.getExternalStorageDirectory(), "org.cocos2dx.javascript/Log/game.log");
        assertFalse(log.getParentFile().exists());
        xtools.logSave("first", "game.log");
        // "first\r\n" is 7 bytes and "second\r\n" adds 8, giving 15, since each saved line gets
        // CRLF appended.
        awaitLength(log, 7);
        xtools.logSave("second", "game.log");
        awaitLength(log, 15);
        assertEquals("first\r\nsecond\r\n", new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
    }

    private static void awaitLength(File file, long length) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s, for the write to land; on timeout it returns
        // quietly and the content check below fails instead.
        for (int i = 0; i < 500 && file.length() < length; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void deleteSDFileRemovesAFolderWithItsFilesAndLeavesAMissingPathAlone() throws Exception {
        File root = folder.newFolder("Log");
        new File(root, "sub").mkdir();
        Files.write(new File(root, "a.log").toPath(), new byte[] {1});
        Files.write(new File(root, "sub/b.log").toPath(), new byte[] {2});
        xtools.deleteSDFile(root.getPath());
        assertFalse(root.exists());
        // A second delete of the now missing path must not throw.
        xtools.deleteSDFile(root.getPath());
    }

    @Test
    public void toastMsgShowsItsText() {
        xtools.toastMsg("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
