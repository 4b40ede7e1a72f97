package com.solvavan.etech.whatsappbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the app in its host here, Robolectric, as Android would (the manifest's
 * MAIN/LAUNCHER activity, its permissions granted at the prompt), and prints what the screen
 * shows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Gives null if the manifest has no MAIN/LAUNCHER activity, and the next line then throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("Launcher activity: " + launch.getComponent().getClassName());
        // startHome always builds HomeActivity; the launch intent is only handed to it, so the
        // printed class is not what is started.
        Activity home = Screens.startHome(launch).get();
        System.out.println("Title: " + home.getTitle());
        TabLayout tabs = home.findViewById(R.id.tablayout);
        for (int i = 0; i < tabs.getTabCount(); i++)
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        System.out.println("Label: " + Screens.texts(home.findViewById(R.id.txtCredits)));
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++)
            System.out.println("Drawer: " + menu.getItem(i).getTitle());
        // Only the latest dialog, and only if it is still showing.
        Dialog dialog = Screens.openDialog();
        if (dialog != null)
            System.out.println("Dialog: " + Screens.texts(dialog.getWindow().getDecorView()));
    }
}
