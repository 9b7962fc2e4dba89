/*
 * Walks a phone of 360 by 740 dp from the home screen through User, History, the QR import,
 * Connect and the program list. At each stop, shows checks that the screen class is the one
 * expected and that Phone reports no faults for its views. Before the walk, every static non-final
 * Bitmap field in the app's com classes is set to null, so pictures scaled for another density are
 * not reused.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;

import com.pt20.PT20_Program;
import com.pt20.Set_Goal;
import com.pt20.Set_import_history;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import start.JobTest;

/** The ways in from the start, by finger on a 360 by 740 dp phone: each control shows whole and takes its touch. */
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
public class ScreensTest extends JobTest {
    /**
     * A new process on this phone: the screens keep their pictures in static fields, scaled and
     * marked with the density of the phone that first drew them, so earlier tests' pictures go.
     */
    @Before
    public void noPicturesOfAnotherPhone() throws Exception {
        // The classes root is three levels above com/main/MainActivity.class, so relativizing
        // against it gives the package path of each class file.
        Path classes = Paths.get(getClass().getClassLoader().getResource("com/main/MainActivity.class").toURI()).getParent().getParent().getParent();
        try (Stream<Path> files = Files.walk(classes.resolve("com"))) {
            for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                // A file com/main/History.class becomes com.main.History, and nested classes keep
                // their $ and load by that name as they are.
                String name = classes.relativize(f).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                // Loads with initialize set to false, so listing the fields runs no static
                // initializer.
                for (Field field : Class.forName(name, false, getClass().getClassLoader()).getDeclaredFields()) {
                    // Final fields are skipped, as reflection cannot assign a static final.
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && field.getType() == Bitmap.class) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }

    @Test
    public void everyScreenNearTheStartShowsItsControlsWholeAndTouchable() throws Exception {
        phone.launch();
        phone.machine("PT20");
        shows(MainActivity.class);
        phone.press("User");
        shows(UserData.class);
        phone.press("Calendar");
        // The calendar opens a date dialog; the first back closes it and the second leaves
        // UserData.
        assertTrue(phone.dialog() instanceof DatePickerDialog);
        phone.back();
        phone.back();

        phone.press("History");
        shows(History.class);
        phone.press("qr_bg");
        phone.scan(WORKOUT);
        shows(Set_import_history.class);
        // The import screen shows first, and the report must follow it within 15 s.
        assertTrue(phone.waitFor(15, () -> phone.screen() instanceof Report));
        shows(Report.class);
        phone.back();
        phone.press("History");
        phone.pressRow("Data_List", 0);
        assertTrue(phone.waitFor(3, () -> phone.screen() instanceof History_Report));
        shows(History_Report.class);
        phone.press("Twitter");
        phone.waitSeconds(2);
        // The Twitter button opens a dialog over the report, whose views shows also checks;
        // closing it must leave no dialog.
        shows(History_Report.class);
        phone.press("twitter_close_text");
        assertEquals(null, phone.dialog());
        phone.back();
        phone.back();

        phone.press("Connect");
        shows(Connect.class);
        phone.pressRow("new_devices", 0);
        // Connecting is done once the app is home and BT_Service has named the machine.
        assertTrue(phone.waitFor(15, () -> phone.screen() instanceof MainActivity && BT_Service.Machine != null));
        phone.press("Program");
        shows(PT20_Program.class);
        android.view.ViewGroup list = (android.view.ViewGroup) phone.find("Program_list");
        // The row height is read before any press, so after a scroll of 20 every row of the list
        // must still have that height.
        int rowHeight = list.getChildAt(1).getHeight();
        phone.pressRow("Program_list", 0);
        phone.button("OK");
        phone.scroll("Program_list", 20);
        for (int i = 0; i < list.getChildCount(); i++) assertEquals("row " + i, rowHeight, list.getChildAt(i).getHeight());
        phone.scroll("Program_list", -20);
        phone.pressRow("Program_list", 1);
        assertTrue(phone.waitFor(3, () -> phone.screen() instanceof Set_Goal));
        shows(Set_Goal.class);
    }

    /** The screen shows, and no control on it or its dialog is 0 px, off the screen or out of a finger's reach. */
    private void shows(Class<?> screen) {
        assertEquals(screen, phone.screen().getClass());
        // The message lists every view, so a failure prints the whole screen next to its faults.
        assertEquals(String.join("\n", phone.views()), "", String.join("\n", phone.faults()));
    }
}
