// Stand-in for the fitness machine (a device): a Bluetooth LE peripheral on Robolectric's shadows
// that answers the link of shared/PROTOCOL.md and runs a workout from its console keys.
package machine;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Builds one simulated remote device per instance, with a made-up address and an "SF:" name, which
 * LE scans see through advertise. When the app connects, the device publishes one service with a
 * notify and a write characteristic, then wraps the app's callback in Link so that every frame the
 * app writes reaches receive; a silent instance ignores every frame. receive checks the trailing
 * checksum, answers F3 queries with the state, a status, the name or the program lists, and stores
 * settings; the settings frames sent since the last query are replayed when a different program is
 * selected. The console methods change state, and tick advances whole seconds, sending a status
 * notification each second until a goal, cool-down or stop ends the workout.
 */
public class Machine {
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final int STANDBY = 0, RUNNING = 1, PAUSE = 2, END = 3, SAFEKEY = 4, COOLDOWN = 5, WARMUP = 6;
    private static final List<String> BIKES = Arrays.asList("U65", "R65", "E65", "PB10", "PE10", "CB1", "CR1", "CBSG", "CRSG");
    /** Warm-up and cool-down length, seconds. */
    static final int PHASE = 60;
    private static int devices;

    public final String model;
    private final boolean answers;
    private final Consumer<String> out;
    private final BluetoothDevice device;
    private final Set<BluetoothAdapter.LeScanCallback> told = new HashSet<>();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;

    /** The programs a PT20 offers, ids 1-24. */
    public int[] programs = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 24};
    // What the app set.
    public int program, timeGoal, distanceGoal, calorieGoal, profile, pulseTarget, speed = 50, repeat, sets;
    public int unit = 170, weight = 80, age = 30;
    /** The speed the console runs a program at that the app sets none for, 0.1 km/h. */
    public int ownSpeed = 50;
    public final int[] speeds = new int[10], inclines = new int[10], levels = new int[10], mapInclines = new int[200];
    // The workout.
    public int state = STANDBY, pulse = 0;
    /** The settings frames since the app's last query or program selection. */
    private final List<byte[]> pass = new ArrayList<>();
    private boolean replaying;
    /** How many state and status queries the app has sent. */
    public volatile int queries;
    /** Covered distance in 1/36 m (speed 0.1 km/h for a second), covered hundredths of a km are travel / 360. */
    private int seconds, phaseSeconds, travel, calories, tickMs, endMs;
    /** How long the console shows an ended workout before it stands by again. */
    static final int SHOW_END_MS = 5000;

    private Machine(String model, boolean answers, Consumer<String> out) {
        this.model = model;
        this.answers = answers;
        this.out = out;
        BluetoothAdapter adapter = adapter();
        device = adapter.getRemoteDevice(String.format("00:11:22:33:44:%02X", ++devices));
        shadowOf(device).setName("SF:" + model);
        shadowOf(device).setGattConnectionInterceptor(this::connected);
    }

    /** A machine comes into range. */
    public static Machine inRange(String model, Consumer<String> out) {
        return new Machine(model, true, out);
    }

    /** A device comes into range that never answers. */
    public static Machine silent(String name, Consumer<String> out) {
        return new Machine(name, false, out);
    }

    public static BluetoothAdapter adapter() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        return ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public boolean isBike() {
        return BIKES.contains(model);
    }

    /** Shows the machine to every LE scan that is on and has not seen it yet. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter()).getLeScanCallbacks())) {
            if (told.add(scan)) scan.onLeScan(device, -50, new byte[0]);
        }
    }

    private void connected(BluetoothGatt gatt) {
        this.gatt = gatt;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        // The app keeps the handle only when connectGatt returns: the link comes up just after.
        new Handler(Looper.getMainLooper()).post(() -> {
            BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
            shadowOf(gatt).setGattCallback(new Link(app));
            app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
    }

    /** Passes the link's events to the app and hands the machine every frame the app writes. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(g, c);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (WRITE.equals(c.getUuid())) receive(c.getValue().clone());
            app.onCharacteristicWrite(g, c, status);
        }
    }

    private void say(String s) {
        if (!replaying) out.accept("machine " + s);
    }

    private static int checksum(int[] f, int n) {
        int sum = 0;
        for (int i = 0; i < n; i++) sum += f[i];
        return sum & 0xFF;
    }

    public synchronized void receive(byte[] raw) {
        if (!answers || raw == null || raw.length < 3) return;
        int[] f = new int[raw.length];
        for (int i = 0; i < raw.length; i++) f[i] = raw[i] & 0xFF;
        int n = f.length;
        if (checksum(f, n - 1) != f[n - 1]) {
            say("dropped a frame with a wrong checksum: " + hex(f));
            return;
        }
        if (f[0] == 0xF3) {
            pass.clear();
            say(String.format("got Q%02X", f[1]));
            query(f[1]);
            return;
        }
        switch (f[1]) {
            case 0x10:
                if (f[2] == 0x01) {
                    send(0xF6, 0x10, 0x01);
                    say("got handshake");
                } else {
                    state = STANDBY;
                    say("got disconnect");
                }
                break;
            case 0x20:
                unit = f[2];
                weight = f[3] << 8 | f[4];
                age = f[5];
                say("got profile unit " + (unit == 0x55 ? "English" : "metric") + " weight " + weight + " age " + age);
                break;
            case 0x03:
                if (f[2] != program) {
                    // A new program starts from the console's own settings, with what the app
                    // sent for it just before selecting it.
                    timeGoal = distanceGoal = calorieGoal = profile = pulseTarget = repeat = sets = 0;
                    speed = ownSpeed;
                    for (int[] table : new int[][] {speeds, inclines, levels, mapInclines}) Arrays.fill(table, 0);
                    replaying = true;
                    for (byte[] set : pass) receive(set);
                    replaying = false;
                }
                pass.clear();
                program = f[2];
                say("got SEL " + program);
                return;
            case 0x07: timeGoal = f[2]; say("got T " + timeGoal + " min"); break;
            case 0x08: distanceGoal = f[2] << 8 | f[3]; say("got D " + distanceGoal); break;
            case 0x09: calorieGoal = f[2] << 8 | f[3]; say("got C " + calorieGoal); break;
            case 0x04: profile = f[2]; say("got P " + profile); break;
            case 0x05: pulseTarget = f[2]; say("got H " + pulseTarget); break;
            case 0x0D: speed = f[2]; say("got S " + speed); break;
            case 0x0E: repeat = f[2]; sets = f[3]; say("got R " + repeat + " " + sets); break;
            case 0x12: segments(f, speeds, "S10"); break;
            case 0x13: segments(f, inclines, "I10"); break;
            case 0x14: segments(f, levels, "L10"); break;
            default:
                if (f[1] >= 0x30 && f[1] <= 0x43) {
                    int base = (f[1] - 0x30) * 10;
                    for (int i = 0; i < 10 && 2 + i < n - 1; i++) mapInclines[base + i] = f[2 + i];
                    say("got MAP " + (f[1] - 0x30) + " " + Arrays.toString(Arrays.copyOfRange(f, 2, n - 1)));
                } else {
                    say("got " + hex(f));
                }
        }
        if (f[1] != 0x10 && f[1] != 0x20 && !replaying) pass.add(raw);
    }

    private void segments(int[] f, int[] into, String name) {
        for (int i = 0; i < 10 && 2 + i < f.length - 1; i++) into[i] = f[2 + i];
        say("got " + name + " " + Arrays.toString(into));
    }

    private void query(int what) {
        if (what == 0x06 || what == 0x21 || what == 0x22) queries++;
        switch (what) {
            case 0x11: {
                int[] name = new int[6];
                for (int i = 0; i < 6; i++) name[i] = i < model.length() ? model.charAt(i) : ' ';
                send(0xF3, 0x11, name[0], name[1], name[2], name[3], name[4], name[5]);
                break;
            }
            case 0x23: case 0x24:
                if (model.equals("PT20")) {
                    int[] list = new int[12];
                    list[0] = 0xF3;
                    list[1] = what;
                    int from = what == 0x23 ? 0 : 10;
                    for (int i = 0; i < 10 && from + i < programs.length; i++) list[2 + i] = programs[from + i];
                    send(list);
                }
                break;
            case 0x06: send(0xF3, 0x06, state); break;
            case 0x21: case 0x22: status(); break;
            default: break;
        }
    }

    /** Sends a notification: a leading 00, the bytes, and their checksum. */
    private void send(int... body) {
        if (gatt == null) return;
        byte[] frame = new byte[body.length + 2];
        int sum = 0;
        for (int i = 0; i < body.length; i++) {
            frame[i + 1] = (byte) body[i];
            sum += body[i];
        }
        frame[frame.length - 1] = (byte) sum;
        notify.setValue(frame);
        BluetoothGattCallback cb = shadowOf(gatt).getGattCallback();
        if (cb != null) cb.onCharacteristicChanged(gatt, notify);
    }

    // The console.

    /** Programs that pass through warm-up first and cool-down last. */
    private boolean phased() {
        switch (model) {
            case "PT20": return program == 6 || program == 7 || program == 24;
            case "XT8000": return program == 2 || program == 7;
            case "TF35": case "T80": case "T65": case "TF36": return program == 6 || program == 7;
            default: return false;
        }
    }

    public synchronized void start() {
        if (state == STANDBY || state == END) {
            seconds = travel = calories = 0;
            tickMs = 0;
            phaseSeconds = 0;
            state = phased() ? WARMUP : RUNNING;
        } else if (state == PAUSE) {
            state = RUNNING;
        }
        say("console start: state " + state);
        status();
    }

    public synchronized void pause() {
        if (state == RUNNING) state = PAUSE;
        say("console pause");
        status();
    }

    public synchronized void stop() {
        state = END;
        endMs = 0;
        say("console stop");
        status();
    }

    public synchronized void safetyKey() {
        state = SAFEKEY;
        say("console safety key out");
        send(0xF3, 0x06, state);
    }

    public synchronized void coolDown() {
        state = COOLDOWN;
        phaseSeconds = 0;
        say("console cool-down");
        status();
    }

    public synchronized void setPulse(int bpm) {
        pulse = bpm;
        say("console pulse " + bpm);
    }

    /** Host time passes: a status frame each second while a workout runs; an ended one returns to standby. */
    public synchronized void tick(int ms) {
        if (state == END) {
            endMs += ms;
            if (endMs >= SHOW_END_MS) {
                state = STANDBY;
                status();
            }
            return;
        }
        if (state != RUNNING && state != WARMUP && state != COOLDOWN) return;
        tickMs += ms;
        while (tickMs >= 1000 && (state == RUNNING || state == WARMUP || state == COOLDOWN)) {
            tickMs -= 1000;
            second();
        }
    }

    private int segment() {
        int length = Math.max(timeGoal * 60, 1) / 10;
        return Math.min(seconds / Math.max(length, 1), 9);
    }

    private int currentSpeed() {
        int s = speeds[segment()];
        return s > 0 ? s : speed;
    }

    private void second() {
        seconds++;
        // The console counts distance only while the program runs, not in warm-up or cool-down.
        if (state == WARMUP || state == COOLDOWN) phaseSeconds++;
        else travel += currentSpeed();
        calories = seconds * (weight + 20) / 600;
        if (state == WARMUP && phaseSeconds >= PHASE) {
            state = RUNNING;
            phaseSeconds = 0;
        } else if (state == COOLDOWN && phaseSeconds >= PHASE) {
            state = END;
            endMs = 0;
        } else if (state == RUNNING && goalReached()) {
            status(); // the figures of the second that reaches the goal, in a running frame
            if (phased()) {
                state = COOLDOWN;
                phaseSeconds = 0;
            } else {
                state = END;
                endMs = 0;
            }
        }
        status();
    }

    private boolean goalReached() {
        return (timeGoal > 0 && seconds >= timeGoal * 60)
                || (distanceFrom() > 0 && travel / 360 >= distanceFrom())
                || (distanceGoal > 0 && travel / 360 >= distanceGoal)
                || (calorieGoal > 0 && calories >= calorieGoal);
    }

    /** Whether the program is a goal that the app reads counted down (PT7, PT10, TF35 family, PT20). */
    private boolean goalCountsDown() {
        switch (model) {
            case "PT20": case "TF35": case "T80": case "T65": case "TF36": return program == 2;
            case "PT7": case "PT10": return program >= 2 && program <= 4;
            default: return false;
        }
    }

    /** The distance the console counts down from, in hundredths of a km or mi; 0 where it counts up. */
    private int distanceFrom() {
        if (model.equals("PT20") && (program == 6 || program == 24)) return (profile + 1) * (unit == 0x55 ? 300 : 500);
        boolean route = program == 15 && Arrays.asList("TF35", "T80", "T65", "TF36").contains(model);
        return route || goalCountsDown() ? distanceGoal : 0;
    }

    private void status() {
        int min = seconds / 60, sec = seconds % 60;
        int from = distanceFrom();
        int distance = from > 0 ? Math.max(from - travel / 360, 0) : travel / 360;
        int calories = goalCountsDown() && calorieGoal > 0 ? Math.max(calorieGoal - this.calories, 0) : this.calories;
        int p = pulse > 0 ? pulse : (state == RUNNING ? 80 + Math.min(seconds, 60) : 0);
        if (isBike()) {
            int level = Math.max(levels[segment()], 1);
            int rpm = state == RUNNING ? 60 + level : 0;
            int watt = rpm * level;
            int kmh = currentSpeed();
            send(0xF3, 0x22, state, min, sec, distance >> 8, distance & 0xFF, calories >> 8, calories & 0xFF,
                    p, level, rpm, watt >> 8, watt & 0xFF, kmh >> 8, kmh & 0xFF);
        } else {
            int incline = inclines[segment()];
            if (program == 15) incline = mapInclines[Math.min(seconds, mapInclines.length - 1)];
            send(0xF3, 0x21, state, min, sec, distance >> 8, distance & 0xFF, calories >> 8, calories & 0xFF,
                    currentSpeed(), incline, p);
        }
    }

    static String hex(int[] f) {
        StringBuilder b = new StringBuilder();
        for (int x : f) b.append(String.format("%02X ", x));
        return b.toString().trim();
    }
}
