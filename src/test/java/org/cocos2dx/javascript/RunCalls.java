/*
 * Prints, in file order, each command's direct answer followed by the log lines, SDK notes and
 * scripts that reached evalString, that its queued work produced.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.javascript.xtools.xtools;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: does the engine's part. Launches AppActivity, makes the calls a game script would make,
 * read from the file named by -Dcalls (one "command param" a line), prints each answer and lets
 * the main looper run what the calls queued. Not in the default test run (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class RunCalls {

    @Test
    public void run() throws Exception {
        // Sends Log output to stdout, which is where the stubs' SDK notes and evaluated scripts
        // appear.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            int space = line.indexOf(' ');
            // Splits at the first space only: pay {"a": 1} gives command pay and the rest, spaces
            // kept, as param; a line with no space gives an empty param.
            String command = space < 0 ? line : line.substring(0, space);
            String param = space < 0 ? "" : line.substring(space + 1);
            System.out.println(command + " -> " + xtools.CallJavaPlatform(command, param));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
