package com.tornerix.android.tv;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the program in Robolectric (the App and the launcher of the manifest) and
 * prints what the screen shows. Not part of the test run; README names the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Activity activity = Screen.launch();
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : Screen.texts(activity)) System.out.println(text);
    }
}
