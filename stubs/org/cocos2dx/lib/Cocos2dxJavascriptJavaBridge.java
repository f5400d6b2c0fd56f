// Stand-in for the Cocos2d-x engine's script bridge, which no registry serves. No script engine
// stands behind it: it logs each script it is given, so a run shows what reached the game.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    /**
     * In Cocos2d-x this is a native method that runs the script in the engine.
     */
    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
