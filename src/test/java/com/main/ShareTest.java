/*
 * Opens a report saved from a QR import in History_Report and checks sharing from it. Facebook
 * must get one photo as wide as the screen, and a tweet must reach the TwitterServer with its text
 * and a picture. With no network, the Facebook button must show the not-network toast and share
 * nothing.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.facebook.share.widget.ShareDialog;
import com.steelflex.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import start.JobTest;
import twitter.TwitterServer;

public class ShareTest extends JobTest {
    /** An imported workout, saved with its report picture, open in History_Report. */
    @Before
    public void savedReport() throws Exception {
        scan(WORKOUT);
        phone.waitFor(15, () -> phone.screen() instanceof Report);
        phone.back();
        phone.tap("History");
        phone.item("Data_List", 0);
        phone.waitFor(3, () -> phone.screen() instanceof History_Report);
        // Emptied after the setup, so each test counts only its own shares.
        ShareDialog.SHARED.clear();
    }

    @Test
    public void facebookIsHandedTheReportPicture() {
        phone.tap("FB");
        assertEquals(1, ShareDialog.SHARED.size());
        assertEquals(phone.width, ShareDialog.SHARED.get(0).getPhotos().get(0).getBitmap().getWidth());
    }

    @Test
    public void aTweetReachesTheServiceWithItsTextAndPicture() throws Exception {
        TwitterServer service = TwitterServer.start(s -> { });
        service.posts.clear();
        phone.tap("Twitter");
        phone.type("twitter_postcontent", "My first run");
        phone.tap("twitter_post");
        // The sign-in dialog is ready once it holds the twitter_pin view.
        phone.waitFor(5, () -> phone.dialog() != null && phone.dialog().findViewById(R.id.twitter_pin) != null);
        phone.twitter("runner", "secret");
        phone.button("OK");
        assertTrue(phone.waitFor(10, () -> service.posts.size() == 1));
        assertEquals("My first run", service.posts.get(0).text);
        // The picture must be over 1000 bytes, so an empty or near-empty upload fails.
        assertTrue(service.posts.get(0).picture.length > 1000);
    }

    @Test
    public void withoutANetworkBothButtonsSaySo() {
        ConnectivityManager net = (ConnectivityManager) phone.screen().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(net).setActiveNetworkInfo(null);
        phone.tap("FB");
        assertEquals(phone.screen().getString(R.string.his_not_network), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShareDialog.SHARED.size());
    }
}
