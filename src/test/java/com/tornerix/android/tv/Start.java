package com.tornerix.android.tv;

import android.app.Activity;

import app.auth.PlayAuthResult;

import com.tornerix.android.tv.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the program in Robolectric (the App and the launcher of the manifest) and
 * prints what the screen shows. With -Dlogin it then opens the login screen as the code does
 * after a failed play authorization, and prints it too. Not part of the test run; README names
 * the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Activity activity = Screen.launch();
        print(activity);
        if (System.getProperty("login") != null) {
            LoginActivity.startWithReason(activity, new PlayAuthResult(2, "", 0));
            print(Screen.next(activity));
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : Screen.texts(activity)) System.out.println(text);
    }
}
