/*
 * Starts the server first and points ApiClient at it, because the screen makes its configuration
 * calls as soon as it opens.
 */
package com.dalvevia.paneerrecipes;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dalvevia.paneerrecipes.webapi.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import adserver.AdConfigServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (mvn -q test -Dtest=Launch; not part of the test run): opens the app under Robolectric
 * as the launcher does, with the ad-configuration stand-in running, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        AdConfigServer server = new AdConfigServer(0);
        ApiClient.BASE_URL = server.url();
        SubItemListActivity activity = SubItemListActivityTest.launch();
        // Waits up to five seconds for mInterstitialAd, which by then has been created from the
        // server's ad ids; after that the run goes on regardless.
        SubItemListActivityTest.waitFor(5000, () -> activity.mInterstitialAd != null);
        // Two seconds of main-looper time let the splash delay pass, so the grid already holds its
        // recipes when it is read.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Stopped before printing, since everything read below is already on screen.
        server.stop();

        System.out.println("Toolbar: " + activity.<Toolbar>findViewById(R.id.toolbar).getTitle());
        System.out.println("Recipes: " + SubItemListActivityTest.names((RecyclerView) activity.findViewById(R.id.recyclerview)));
        for (int id : new int[]{R.id.remove_ads, R.id.favourite, R.id.share, R.id.fab}) {
            View button = activity.findViewById(id);
            System.out.println("Button " + button.getContentDescription() + ": "
                    + (button.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
        }
    }
}
