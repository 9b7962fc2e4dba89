package start;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.main.BT_Service;
import com.main.COMMON;
import com.main.History;
import com.main.MainActivity;
import com.main.UserData;

import com.main.Report;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;
import java.io.PrintStream;

import machine.Machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A job test: the phone of the start, with the app's shared state as at a fresh start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-port-mdpi")
public abstract class JobTest {
    protected final ByteArrayOutputStream said = new ByteArrayOutputStream();
    protected Phone phone;

    @Before
    public void freshPhone() throws InterruptedException {
        endLink();
        BT_Service.RUNSTATE = BT_Service.INIT;
        BT_Service.IS_Create = false;
        BT_Service.PaireTime = 0;
        BT_Service.MachineTime = 0;
        BT_Service.ClearParam_Disconnect();
        BT_Service.FirstData = true;
        COMMON.setClear();
        UserData.TestProduct = "";
        History.is_QRCode = false;
        phone = new Phone(new PrintStream(said, true));
    }

    /** Ends the link and the app's threads, so that none of them acts in the next test. */
    @After
    public void endLink() throws InterruptedException {
        BT_Service.BluetoothGatt = null;
        BT_Service.CONNECTSTATE = BT_Service.NOT_CONNECT;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith("com.")) {
                t.interrupt();
                t.join(2000);
            }
        }
        BT_Service.CONNECTSTATE = BT_Service.NOT_CONNECT;
    }

    protected String said() {
        return said.toString();
    }

    /** Home, then Connect, then the machine's row: back home once it has named itself (a PT20 offering `programs`, if given). */
    protected Machine connect(String model, int... programs) throws InterruptedException {
        phone.launch();
        Machine m = phone.machine(model);
        if (programs.length > 0) m.programs = programs;
        phone.tap("Connect");
        phone.item("new_devices", 0);
        phone.waitFor(15, () -> phone.screen() instanceof MainActivity && BT_Service.Machine != null);
        return m;
    }

    public interface Step {
        void run() throws Exception;
    }

    /**
     * A workout from the program list: row `row` opens `settings`, where `set` (if any) changes a value;
     * the machine must come to hold what the app holds (`machine` equal to `app`, which `set`
     * changed); the console's start opens `run`, and the console's stop ends in the report.
     */
    protected void workout(Machine m, int row, Class<?> settings, Class<?> run, Step set,
            IntSupplier app, IntSupplier machine) throws Exception {
        workout(m, row, settings, run, set, app, machine, null);
    }

    /** The same, with `running` checked on the run screen before the console's stop. */
    protected void workout(Machine m, int row, Class<?> settings, Class<?> run, Step set,
            IntSupplier app, IntSupplier machine, Step running) throws Exception {
        phone.tap("Program");
        phone.item("Program_list", row);
        assertEquals(settings, phone.screen().getClass());
        if (set != null) {
            int before = app.getAsInt();
            set.run();
            assertNotEquals(before, app.getAsInt());
        }
        assertTrue("machine holds " + machine.getAsInt() + ", app " + app.getAsInt(),
                phone.waitFor(10, () -> machine.getAsInt() == app.getAsInt()));
        phone.waitFor(5, () -> m.program == BT_Service.PROGRAM);
        // The app has sent the rest of its setup once it queries the machine again.
        int asked = m.queries;
        phone.waitFor(10, () -> m.queries > asked);
        m.start();
        assertTrue(phone.waitFor(10, () -> phone.screen().getClass() == run));
        // The run screen has figures to show once the app holds two seconds of the machine's clock.
        assertTrue(phone.waitFor(10, () -> seconds() >= 2));
        if (running != null) running.run();
        m.stop();
        assertTrue(phone.waitFor(10, () -> phone.screen() instanceof Report));
        assertFalse(said(), said().contains("wrong checksum"));
    }

    /** The seconds of the workout that the console showed last. */
    protected static int seconds() {
        return BT_Service.MINUTE * 60 + BT_Service.SECOND;
    }

    /** Hundredths of a km covered at a steady `speed` (0.1 km/h) in those seconds. */
    protected static int covered(int speed) {
        return seconds() * speed / 360;
    }

    /** A console workout as its QR code gives it. */
    protected static final String WORKOUT = "{\"PRODUCT\":\"PT20\",\"PROGRAM\":\"Manual\",\"DURATION\":\"0:25:10\","
            + "\"DISTANCE\":\"4.10 km\",\"CALORIES\":\"210 kcal\",\"AVG_SPEED\":\"8.20 km/h\",\"AVG_PACE\":\"8:15\","
            + "\"AVG_PULSE\":\"121 bpm\",\"MAX_PULSE\":\"150 bpm\"}";

    /** Home, History, the scan view, and the scanner answers with the text. */
    protected void scan(String text) {
        phone.launch();
        phone.tap("History");
        phone.tap("qr_bg");
        phone.scan(text);
    }

    /** The run screen has the bike's level, rpm and watt. */
    protected static void bikeFigures() {
        assertTrue(BT_Service.LEVEL_GET > 0 && BT_Service.RPM_GET > 0 && BT_Service.WATT_GET > 0);
    }

    /** What the view inside the container `id` draws as text, each as "text@x" (x on the 720 px grid). */
    protected List<String> printed(String id) {
        View data = ((ViewGroup) phone.find(id)).getChildAt(0);
        List<String> texts = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(phone.width, phone.height, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text + "@" + Math.round(x));
            }
        };
        canvas.save(); // as its parent does: some views restore first
        data.draw(canvas);
        return texts;
    }

    /** Whether the image view shows the drawable (placeholders are one solid colour each). */
    protected static boolean shows(ImageView v, int drawable) {
        Bitmap shown = ((BitmapDrawable) v.getDrawable()).getBitmap();
        BitmapFactory.Options as565 = new BitmapFactory.Options();
        as565.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap art = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable, as565);
        return shown.getPixel(2, 2) == art.getPixel(2, 2);
    }
}
