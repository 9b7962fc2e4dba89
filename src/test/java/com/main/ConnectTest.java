/*
 * Tests connecting through the device list. A connect sets BT_Service.Machine and CONNECTSTATE,
 * logs "machine got profile" and switches the Connect icon. A device that never answers ends in
 * the failure text with no machine set. Connect while connected disconnects, and a fresh device
 * connects afterwards. A PT20 lists only the programs it offers, and a pulled safety key blocks
 * Program behind a dialog.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.steelflex.R;

import machine.Machine;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import start.JobTest;

public class ConnectTest extends JobTest {
    @Test
    public void aTapOnTheListedMachineConnectsIt() throws Exception {
        connect("PT20");
        assertEquals("PT20", BT_Service.Machine);
        assertEquals(BT_Service.CONNECT, BT_Service.CONNECTSTATE);
        assertTrue(said(), said().contains("machine got profile"));
        assertTrue(shows((ImageButton) phone.find("Connect"), R.drawable.disconnect));
    }

    @Test
    public void aDeviceThatNeverAnswersEndsInTheFailureText() throws Exception {
        phone.launch();
        phone.device("GHOST");
        phone.tap("Connect");
        phone.item("new_devices", 0);
        TextView status = (TextView) phone.find("Status_Text");
        String failed = phone.screen().getString(R.string.con_Connect_Failed);
        // Polls for up to 25 s, since the failure text appears only after the connection attempt
        // gives up.
        assertTrue(phone.waitFor(25, () -> failed.contentEquals(status.getText())));
        assertNull(BT_Service.Machine);
    }

    @Test
    public void connectWhileConnectedDisconnects() throws Exception {
        connect("XT8000");
        phone.tap("Connect");
        phone.waitSeconds(2);
        assertNull(BT_Service.Machine);
        assertTrue(said(), said().contains("machine got disconnect"));
        assertTrue(shows((ImageButton) phone.find("Connect"), R.drawable.btn_connect));
        // With limit -1, split keeps trailing empty parts, so the length is the number of
        // occurrences plus one. A log ending in one "machine got profile" gives 2, and a higher
        // count later proves a new profile arrived.
        int profiles = said().split("machine got profile", -1).length;
        phone.machine("TF35");
        phone.tap("Connect");
        phone.item("new_devices", 1);
        assertTrue(phone.waitFor(15, () -> "TF35".equals(BT_Service.Machine) && said().split("machine got profile", -1).length > profiles));
    }

    @Test
    public void aPt20ListsExactlyTheProgramsItOffers() throws Exception {
        // Ten program numbers, 14 to 23, are offered, so the list must hold exactly 10 rows. Row 0
        // maps to program 14.
        Machine m = connect("PT20", 14, 15, 16, 17, 18, 19, 20, 21, 22, 23);
        phone.tap("Program");
        assertEquals(10, ((ListView) phone.find("Program_list")).getAdapter().getCount());
        phone.back();
        workout(m, 0, com.pt20.Set_Goal.class, com.pt20.Run_Manual.class, null, () -> 14, () -> m.program);
    }

    @Test
    public void thePulledSafetyKeyBlocksProgram() throws Exception {
        Machine m = connect("TF35");
        m.safetyKey();
        // settle lets the app process the safety key event before Program is tapped.
        phone.settle();
        phone.tap("Program");
        assertEquals(phone.screen().getString(R.string.common_safety_key),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Narrows the result to ShadowAlertDialog so getMessage can be called on the latest dialog.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(android.app.AlertDialog d) {
        return org.robolectric.Shadows.shadowOf(d);
    }
}
