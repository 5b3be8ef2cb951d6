package com.velbeto.bgtour;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user does: the replacement backend first, then the manifest's launcher
 * activity with the notification permission granted, following each screen it opens. With
 * -Dlauncher.user and -Dlauncher.password it also signs in on the login screen. Prints the screen it
 * reached and saves target/screenshot.png. Not part of the normal test run:
 *   mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher extends AppTest {

    @Test
    public void launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity screen = follow(intent);
        long end = System.currentTimeMillis() + 5_000;
        while (System.currentTimeMillis() < end) {
            waitFor(() -> true);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                if (screen instanceof com.velbeto.bgtour.Activity.LoginPage && System.getProperty("launcher.user") != null) {
                    com.velbeto.bgtour.Activity.LoginPage login = (com.velbeto.bgtour.Activity.LoginPage) screen;
                    login.usernameInput.setText(System.getProperty("launcher.user"));
                    login.passwordInput.setText(System.getProperty("launcher.password", ""));
                    System.clearProperty("launcher.user");
                    login.loginButton.performClick();
                }
                Thread.sleep(50);
                continue;
            }
            System.out.println("Opened " + next.getComponent().getShortClassName());
            screen = follow(next);
            end = System.currentTimeMillis() + 5_000;
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Reached " + screen.getClass().getSimpleName() + "; screenshot " + out.getAbsolutePath());
    }
}
