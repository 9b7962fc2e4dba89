/*
 * Builds MainActivity directly with Robolectric, without a machine. It checks that the User,
 * Connect, Program and History buttons exist and are visible and that the version text reads
 * "v.1.0".
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.steelflex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void homeShowsFourButtonsAndTheVersion() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // findViewById returns null for an absent view, so assertNotNull catches a missing button
        // before its visibility is read.
        for (int id : new int[] {R.id.User, R.id.Connect, R.id.Program, R.id.History}) {
            View button = home.findViewById(id);
            assertNotNull(button);
            assertEquals(View.VISIBLE, button.getVisibility());
        }
        assertEquals("v.1.0", ((TextView) home.findViewById(R.id.version)).getText().toString());
    }
}
