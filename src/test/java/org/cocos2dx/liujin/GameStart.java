/*
 * Starts the game activity under Robolectric and answers its storage request. It then calls
 * sdk.login as the native login screen would and prints the visible view tree of the window.
 */
package org.cocos2dx.liujin;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zenvenix.GameTest;
import org.zenvenix.sdk;

/**
 * The start (README): Android, here Robolectric, starts the game; the player allows storage;
 * the native game calls sdk.login() at its login screen; what shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() {
        xiayi2 game = GameTest.start(xiayi2.class);
        sdk.login();
        System.out.println("What shows:");
        print(game.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids have a resource entry name to print; views without one show just their
        // class.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        CharSequence text = view.getContentDescription();
        // Each line holds the class name, the id and the quoted content description if there is
        // one, indented two spaces deeper per level.
        System.out.println(indent + view.getClass().getSimpleName() + id + (text != null ? " \"" + text + "\"" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
