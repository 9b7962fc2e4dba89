/*
 * Runs the app under Robolectric as a phone would. A stack of activity controllers and a list of
 * service controllers stand for what the system has started, and settle() drains the main looper,
 * starts and stops what the app asked for, and prints what changed. Most steps act on the showing
 * screen or dialog that find() searches, then call settle() so that the next step sees the result.
 * waitSeconds() moves real time, the looper clock and the machines forward in 50 ms slices.
 * views() and faults() lay out and draw the screen into one shared bitmap and walk its view tree
 * to list each view and flag layout and contrast problems.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import machine.Machine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone that hosts the app under Robolectric: it starts what the app starts, plays the user's
 * steps, lets time pass, and says what shows. It plays the host's part only.
 */
public class Phone {
    /** The screen's size in px, as the display that the test's qualifiers give. */
    public final int width, height;
    /**
     * Length of one time slice in ms: waitSeconds advances real time, the looper clock and each
     * machine by this much before it settles again.
     */
    private static final int SLICE_MS = 50;
    /**
     * Intent action of a scan request. activities() keeps such a request instead of opening
     * anything.
     */
    private static final String SCAN = "com.google.zxing.client.android.SCAN";
    /**
     * The pending scan request. scan() answers it and sets it back to null, so a second scan()
     * throws until the app asks again.
     */
    private Intent scanRequest;
    /**
     * The last permission request already answered. It is compared by identity, so activities()
     * grants each request only once even though the shadow keeps returning it.
     */
    private Object answered;

    /**
     * Machines in range. Each settle round makes them advertise and each wait slice ticks them;
     * console steps in Start act on the last one added.
     */
    public final List<Machine> machines = new ArrayList<>();
    private final PrintStream out;
    /**
     * Back stack of started activities. The head is the showing screen, so push and peek both work
     * on it.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Services that have been created and not yet destroyed, matched by class name in
     * find(ComponentName).
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * The last dialog, toast count and screen that report() printed, so that it prints only what
     * changed.
     */
    private Dialog saidDialog;
    private int saidToasts;
    private Activity saidScreen;
    /** The one bitmap the phone draws into, so that drawing after every slice takes no more memory. */
    private final Bitmap screenBits;
    /**
     * Canvas over screenBits. draw() restores it to its first save after each draw, so one failed
     * draw cannot leave a clip or transform behind for the next.
     */
    private final Canvas screenCanvas;

    public Phone(PrintStream out) {
        this.out = out;
        // The display size comes from the test's qualifiers, so those must be set before the Phone
        // is built.
        android.util.DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        width = screen.widthPixels;
        height = screen.heightPixels;
        screenBits = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screenCanvas = new Canvas(screenBits);
        // The app is told the phone has Bluetooth LE and an enabled adapter, so an enable request
        // only gets reported in activities().
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(Machine.adapter()).setEnabled(true);
        try {
            // The sign-in server starts here; if it fails, the message is printed and the phone
            // still works for every step but twitter().
            twitter.TwitterServer.start(out::println);
        } catch (java.io.IOException e) {
            out.println("the Twitter stand-in could not start: " + e);
        }
    }

    /** The phone starts the app as its launcher does. */
    public Phone launch() {
        // An explicit intent for MainActivity, opened and then settled so that anything it starts
        // on launch is already handled when launch() returns this for chaining.
        open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        settle();
        return this;
    }

    public Activity screen() {
        // Null once every activity has been closed; report() then prints "screen none".
        return stack.isEmpty() ? null : stack.peek().get();
    }

    private void open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            // Pushed before setup(), so anything setup() leads to already finds this activity on
            // top of the stack.
            stack.push(c);
            c.setup();
        } catch (ClassNotFoundException e) {
            // An unknown class is only printed, and nothing is pushed.
            out.println("no activity " + intent.getComponent().getClassName());
        }
    }

    /** Runs what is due on the main thread, then does what the app asked of the phone. */
    public void settle() {
        // At most 20 rounds. A round that neither started nor stopped a service and opened nor
        // closed an activity ends the loop early, so an app that keeps starting things cannot hang
        // the step.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A plain | so that both services() and activities() run in every round, even when the
            // first already found work.
            boolean more = services() | activities();
            for (Machine m : machines) m.advertise();
            if (!more) break;
        }
        // Printed once after all rounds, so a step that passes through several screens reports
        // only where it ended.
        report();
    }

    /**
     * Drains the services the app started, then those it stopped, and returns whether either queue
     * held anything that changed state.
     */
    private boolean services() {
        boolean any = false;
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            any = true;
            // A service that is already running gets the new intent as another start command
            // instead of a second instance.
            ServiceController<? extends Service> running = find(i.getComponent());
            if (running == null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
                    running = Robolectric.buildService(cls, i).create();
                    services.add(running);
                } catch (ClassNotFoundException e) {
                    // A service whose class cannot be loaded is dropped without a message.
                    continue;
                }
            }
            // Flags 0 and start id 1 are passed for every start command, whether the service is
            // new or already running.
            running.withIntent(i).startCommand(0, 1);
        }
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> running = find(i.getComponent());
            // A stop for a service that never started is drained and ignored, and it does not
            // count as a change.
            if (running != null) {
                services.remove(running);
                running.destroy();
                any = true;
            }
        }
        return any;
    }

    /**
     * Matches by class name alone, so at most one controller per service class is kept.
     */
    private ServiceController<? extends Service> find(ComponentName name) {
        for (ServiceController<? extends Service> s : services) {
            if (s.get().getClass().getName().equals(name.getClassName())) return s;
        }
        return null;
    }

    /**
     * Answers a new permission request, then handles each activity the app started, then closes
     * the top screen if it is finishing; returns whether any of these happened.
     */
    private boolean activities() {
        Activity top = screen();
        if (top == null) return false;
        boolean any = false;
        Object request = shadowOf(top).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            String[] asked = shadowOf(top).getLastRequestedPermission().requestedPermissions;
            int code = shadowOf(top).getLastRequestedPermission().requestCode;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            // A fresh int array holds zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
            // asked permission is reported as granted.
            int[] granted = new int[asked.length];
            // The result is delivered straight to the activity's callback, and not through the
            // looper.
            top.onRequestPermissionsResult(code, asked, granted);
            out.println("permission granted: " + String.join(", ", asked));
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null) {
            any = true;
            if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(next.getAction())) {
                out.println("bluetooth turned on");
            } else if (SCAN.equals(next.getAction())) {
                scanRequest = next;
                out.println("the scanner waits for a code");
            } else if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                // answered above
            } else if (next.getComponent() == null) {
                out.println("the phone has nothing for " + next.getAction());
            } else {
                // Stops the screen being left (it stays on the stack unless it is finishing)
                // before the new one opens on top, as the system does when one screen starts
                // another.
                leave(top);
                open(next);
                // The new screen becomes top so that a later intent in the same drain or the
                // finishing check below applies to it.
                top = screen();
            }
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Closes a screen that called finish(), and lets leave() resume the one under it.
        if (top.isFinishing()) {
            any = true;
            leave(top);
        }
        return any;
    }

    /** The phone draws a screen once more before it goes, then stops or closes it. */
    private void leave(Activity shown) {
        ActivityController<? extends Activity> c = null;
        // Searched by identity so that a screen already removed from the stack is ignored.
        for (ActivityController<? extends Activity> x : stack) if (x.get() == shown) c = x;
        if (c == null) return;
        draw(shown);
        if (shown.isFinishing()) {
            stack.remove(c);
            c.pause().stop().destroy();
            ActivityController<? extends Activity> under = stack.peek();
            // The screen below gets restart and resume only when the top one is really closed; a
            // screen that is just covered stays stopped.
            if (under != null && under.get() != shown) under.restart().resume();
        } else {
            c.pause().stop();
        }
    }

    /** What the user sees after a step: the screen, a new dialog, a new toast. */
    private void report() {
        Activity top = screen();
        if (top != saidScreen) {
            saidScreen = top;
            out.println("screen " + (top == null ? "none" : top.getClass().getName()));
        }
        if (top != null) draw(top);
        Dialog d = dialog();
        if (d != null && d != saidDialog) {
            saidDialog = d;
            out.println("dialog " + describe(d));
        }
        int toasts = ShadowToast.shownToastCount();
        if (toasts != saidToasts) {
            saidToasts = toasts;
            out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Builds "title: message [positive] [neutral] [negative]" for an alert, skipping a missing
     * title or message and any button that is hidden or has no label; any other dialog is shown by
     * its class name.
     */
    static String describe(Dialog d) {
        StringBuilder s = new StringBuilder();
        if (d instanceof AlertDialog) {
            AlertDialog a = (AlertDialog) d;
            CharSequence title = shadowOf(a).getTitle(), message = shadowOf(a).getMessage();
            if (title != null) s.append(title).append(": ");
            if (message != null) s.append(message);
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
                Button b = a.getButton(which);
                if (b != null && b.getVisibility() == View.VISIBLE && b.getText().length() > 0) s.append(" [").append(b.getText()).append("]");
            }
        } else {
            s.append(d.getClass().getSimpleName());
        }
        return s.toString();
    }

    /** The dialog that shows over the showing screen, if any. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        // Unwraps ContextWrapper layers until an activity is reached, so a dialog built with a
        // themed wrapper still matches its activity.
        android.content.Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        // A dialog owned by a screen that is not on top gives null, so steps and reports never
        // reach through to a covered screen.
        return c == screen() ? d : null;
    }

    /**
     * Measures and lays out the decor view to exactly the screen size before drawing, so views,
     * press and scroll may rely on fresh positions after it. The same bitmap is returned on every
     * call and the next draw overwrites it.
     */
    public Bitmap draw(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        // Clears to transparent black, so pixels no view paints read as 0.
        screenBits.eraseColor(0);
        try {
            root.draw(screenCanvas);
        } catch (RuntimeException e) {
            out.println("drawing " + a.getClass().getSimpleName() + " failed: " + e);
        } finally {
            screenCanvas.restoreToCount(1);
        }
        return screenBits;
    }

    /** Each showing view of the screen, then of its dialog: its id, class, place and size in px, its text, and what is wrong with it. */
    public List<String> views() {
        List<String> lines = new ArrayList<>();
        if (screen() != null) {
            Bitmap shown = draw(screen());
            View root = screen().getWindow().getDecorView();
            views(root, root, shown, "", lines);
        }
        if (dialog() != null) {
            View root = dialog().getWindow().getDecorView();
            views(root, root, null, "dialog ", lines);
        }
        return lines;
    }

    /** What is wrong on the showing screen and dialog: the app's views that are 0 px, off the screen, out of a touch's reach, or with text in the colour behind it. */
    public List<String> faults() {
        List<String> faults = new ArrayList<>();
        // Fault lines are those views() marked with " <- ", trimmed of their tree indent.
        for (String line : views()) if (line.contains(" <- ")) faults.add(line.trim());
        return faults;
    }

    /**
     * Adds one line per visible view, as indent, id name (or "-"), class, window position, size
     * and quoted text, then recurses into children with two more spaces. A hidden view hides its
     * whole subtree.
     */
    private static void views(View v, View root, Bitmap screenShown, String indent, List<String> lines) {
        if (v.getVisibility() != View.VISIBLE) return;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The top byte 0x7f marks ids from the app's own resources, so only the app's views are
        // checked; framework views are listed but never flagged.
        boolean own = v.getId() > 0 && (v.getId() >>> 24) == 0x7f;
        // Any id with a nonzero package byte gets its entry name; views without an id print "-".
        String id = v.getId() > 0 && (v.getId() >>> 24) != 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        String line = indent + id + " " + v.getClass().getSimpleName() + " " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight()
                + (text == null ? "" : " \"" + text + "\"");
        // Views inside a list or scroll view are not checked, since their rows may lie past the
        // screen by design.
        if (own && !inList(v)) {
            // A view counts as showing something when it is clickable, or when it holds a
            // drawable, some text, or children; empty views are not flagged for size or place.
            boolean shows = v.isClickable() || (v instanceof ImageView ? ((ImageView) v).getDrawable() != null
                    : v instanceof TextView ? ((TextView) v).length() > 0 : v instanceof android.view.ViewGroup && ((android.view.ViewGroup) v).getChildCount() > 0);
            // The checks are tried in order and only the first that fails is added: zero size,
            // then outside the root view, then a touch that misses.
            if (!shows) {
                // nothing the code has put in it yet
            } else if (v.getWidth() <= 0 || v.getHeight() <= 0) {
                line += " <- 0 px";
            } else if (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > root.getWidth() || at[1] + v.getHeight() > root.getHeight()) {
                line += " <- off the screen";
            } else if (v.isClickable() || shadowOf(v).getOnTouchListener() != null) {
                // A touch in its middle must reach it, and so must one just inside each corner of the picture it shows.
                android.graphics.RectF shown = new android.graphics.RectF(0, 0, v.getWidth(), v.getHeight());
                List<int[]> points = new ArrayList<>();
                // For a 100x48 view at 10,20 the middle touch is at 60,44.
                points.add(new int[] {at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2});
                if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
                    android.graphics.drawable.Drawable d = ((ImageView) v).getDrawable();
                    android.graphics.RectF image = new android.graphics.RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    ((ImageView) v).getImageMatrix().mapRect(image);
                    image.offset(v.getPaddingLeft(), v.getPaddingTop());
                    if (shown.intersect(image)) {
                        // The corners are inset 2 px from the left and top and 3 px from the right
                        // and bottom, so each probe stays inside the last pixel row and column.
                        for (float[] c : new float[][] {{shown.left + 2, shown.top + 2}, {shown.right - 3, shown.top + 2},
                                {shown.left + 2, shown.bottom - 3}, {shown.right - 3, shown.bottom - 3}}) {
                            points.add(new int[] {at[0] + (int) c[0], at[1] + (int) c[1]});
                        }
                    }
                }
                for (int[] p : points) {
                    // Each probe goes through hit() from the root, so a view drawn on top of this
                    // one takes it.
                    View hit = hit(root, p[0], p[1]);
                    // A hit on a label that shares the control's click listener still counts as
                    // reaching the control.
                    if (hit != v && !labelOf(hit, v)) {
                        line += " <- a touch at " + p[0] + "," + p[1] + " reaches "
                                + (hit == null || hit.getId() <= 0 ? hit : hit.getResources().getResourceEntryName(hit.getId()));
                        // Only the first probe that misses is reported.
                        break;
                    }
                }
            }
        }
        // Checked only for the app's own non-empty text views with a size and no fault yet, and
        // only when a screen bitmap was drawn.
        if (own && screenShown != null && v instanceof TextView && ((TextView) v).length() > 0 && !line.contains(" <- ")
                && v.getWidth() > 0 && v.getHeight() > 0 && !hasContrast((TextView) v, screenShown)) {
            line += " <- its text is in the colour of what lies behind it";
        }
        lines.add(line);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) views(g.getChildAt(i), root, screenShown, indent + "  ", lines);
        }
    }

    /** Whether the text's colour stands out from the colour that fills most of its place on the screen. */
    private static boolean hasContrast(TextView v, Bitmap shown) {
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        android.graphics.Rect seen = new android.graphics.Rect();
        if (!v.getGlobalVisibleRect(seen) || !seen.intersect(0, 0, shown.getWidth(), shown.getHeight())) return true;
        for (int y = seen.top; y < seen.bottom; y += 2) {
            for (int x = seen.left; x < seen.right; x += 2) counts.merge(shown.getPixel(x, y), 1, Integer::sum);
        }
        if (counts.isEmpty()) return true;
        int behind = java.util.Collections.max(counts.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
        // The alpha byte is forced to full, so pixels left transparent by draw() count as black.
        // For white text on black, (1 + 0.05) / (0 + 0.05) = 21, far above 1.5; a ratio below 1.5
        // is reported.
        double a = android.graphics.Color.luminance(v.getCurrentTextColor()) + 0.05, b = android.graphics.Color.luminance(behind | 0xff000000) + 0.05;
        return Math.max(a, b) / Math.min(a, b) >= 1.5;
    }

    /** A picture or text over the control that the code gives the same click, as a word on a button. */
    private static boolean labelOf(View hit, View control) {
        // Buttons are never counted as labels, and both views must share one non-null click
        // listener, compared by identity.
        return hit != null && !(hit instanceof Button) && !(hit instanceof android.widget.ImageButton)
                && shadowOf(hit).getOnClickListener() != null && shadowOf(hit).getOnClickListener() == shadowOf(control).getOnClickListener();
    }

    /** A list's rows move with it, and a scroll view's content may lie past the screen. */
    private static boolean inList(View v) {
        // Walks up while the parent is still a view, stopping at the view root.
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof AdapterView || p instanceof android.widget.ScrollView) return true;
        }
        return false;
    }

    /** The view that a touch at x, y in the window goes to: the topmost that takes a click or touch there. */
    private static View hit(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE) return null;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The right and bottom edges are exclusive, as in a Rect.
        if (x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View h = hit(g.getChildAt(i), x, y);
                if (h != null) return h;
            }
        }
        return v.isClickable() || v.isLongClickable() || shadowOf(v).getOnTouchListener() != null ? v : null;
    }

    // Steps.

    public View find(String idName) {
        // Looks first in the app's package, then among framework ids; the package name here must
        // match the app's.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.steelflex");
        if (id == 0) id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "android");
        if (id == 0) throw new IllegalArgumentException("no id named " + idName);
        Dialog d = dialog();
        // The showing dialog is searched before the screen, so an id found in both picks the
        // dialog's view.
        if (d != null && d.findViewById(id) != null) return d.findViewById(id);
        View v = screen() == null ? null : screen().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on the showing screen");
        return v;
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; x and y are in the
        // coordinates of whatever the event is dispatched to.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** A touch down, up and click on the view. */
    public void tap(String idName) {
        View v = find(idName);
        View.OnTouchListener touch = shadowOf(v).getOnTouchListener();
        if (touch != null) {
            touch.onTouch(v, event(MotionEvent.ACTION_DOWN, 1, 1));
            touch.onTouch(v, event(MotionEvent.ACTION_UP, 1, 1));
        }
        if (!v.performClick() && touch == null) throw new IllegalStateException(idName + " takes no click or touch");
        settle();
    }

    /** A finger on the middle of the view, through its window: it reaches whatever lies on top there. */
    public void press(String idName) {
        // Drawing lays out the screen so window positions are current; with a dialog showing, the
        // dialog's own window layout is used.
        if (dialog() == null) draw(screen());
        press(find(idName));
    }

    /** A finger on the middle of row n of a list, through its window. */
    public void pressRow(String idName, int n) {
        AdapterView<?> list = (AdapterView<?>) find(idName);
        if (dialog() == null) draw(screen());
        // Rows are children counted from the first visible one: with rows 5 on showing, n 7 is
        // child 2.
        press(list.getChildAt(n - list.getFirstVisiblePosition()));
    }

    /** The finger itself, on a view that has just been laid out. */
    private void press(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // Dispatched at the root, so whatever view lies on top at that point gets the touch, as
        // press() promises.
        v.getRootView().dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        v.getRootView().dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
        // Advances the looper 300 ms so clicks posted after the up event have run before settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
    }

    /** A touch at x, y px inside the view. */
    public void touch(String idName, float x, float y) {
        View v = find(idName);
        v.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        v.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
        settle();
    }

    /**
     * Focuses the field and replaces its whole text in one go, so text watchers see a single
     * change and no key events.
     */
    public void type(String idName, String text) {
        TextView v = (TextView) find(idName);
        v.requestFocus();
        v.setText(text);
        settle();
    }

    /** Row n of a list (a click) or of a spinner (a choice). */
    public void item(String idName, int n) {
        View v = find(idName);
        if (v instanceof Spinner) {
            ((Spinner) v).setSelection(n);
        } else {
            AdapterView<?> list = (AdapterView<?>) v;
            if (n >= list.getAdapter().getCount()) throw new IllegalArgumentException(idName + " has only " + list.getAdapter().getCount() + " rows");
            View row = list.getAdapter().getView(n, null, list);
            list.performItemClick(row, n, list.getAdapter().getItemId(n));
        }
        settle();
    }

    /** A long press on row n of a list. */
    public void hold(String idName, int n) {
        // Calls the long-press listener directly with a freshly built row, so no timing or layout
        // is needed.
        AdapterView<?> list = (AdapterView<?>) find(idName);
        View row = list.getAdapter().getView(n, null, list);
        AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
        if (l == null) throw new IllegalStateException(idName + " takes no long press");
        l.onItemLongClick(list, row, n, list.getAdapter().getItemId(n));
        settle();
    }

    /** A swipe that moves the list by n rows and comes to rest. */
    public void scroll(String idName, int n) throws Exception {
        ListView list = (ListView) find(idName);
        // The scroll listener is read from the private field by reflection.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(list);
        if (l != null) l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // The target row is clamped to the list: at first visible 3 with n 5 and 6 rows, it goes
        // to min(8, 5) = 5; a negative n past the top gives 0.
        int to = Math.max(0, Math.min(list.getFirstVisiblePosition() + n, list.getCount() - 1));
        list.setSelection(to);
        // Laying out the screen makes the list's first visible position and child count reflect
        // the new selection before onScroll reports them.
        draw(screen());
        if (l != null) {
            l.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
            l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        settle();
    }

    /** A button of the showing dialog, by its label. */
    public void button(String label) {
        Dialog d = dialog();
        if (!(d instanceof AlertDialog)) throw new IllegalStateException("no dialog shows");
        // Tried in the order positive, neutral, negative; the first button whose text equals the
        // label is clicked.
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
            Button b = ((AlertDialog) d).getButton(which);
            if (b != null && label.contentEquals(b.getText())) {
                b.performClick();
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("the dialog has no button " + label);
    }

    /** The showing date picker: year, month (1-12), day, then its OK. */
    public void pick(int y, int m, int d) {
        Dialog dialog = dialog();
        if (!(dialog instanceof DatePickerDialog)) throw new IllegalStateException("no date picker shows");
        ((DatePickerDialog) dialog).updateDate(y, m - 1, d);
        ((DatePickerDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    public void back() {
        Dialog d = dialog();
        if (d != null) {
            // A dialog takes the back key before the screen under it.
            d.onBackPressed();
        } else {
            Activity a = screen();
            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            // The activity gets the key down first and falls back to onBackPressed only when
            // onKeyDown did not consume it; the key up follows in either case.
            if (!a.onKeyDown(KeyEvent.KEYCODE_BACK, down)) a.onBackPressed();
            a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** Seconds pass while the app's threads, its main looper and the machines run. */
    public void waitSeconds(double s) throws InterruptedException {
        // The slice count is rounded: 1.5 s gives 30 slices of 50 ms, and anything under 25 ms
        // gives none, so nothing happens.
        long slices = Math.round(s * 1000 / SLICE_MS);
        for (long i = 0; i < slices; i++) {
            // The real sleep gives the app's own threads time to run, while idleFor moves the
            // looper's clock by the same amount.
            Thread.sleep(SLICE_MS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SLICE_MS));
            for (Machine m : machines) m.tick(SLICE_MS);
            settle();
        }
    }

    /** Waits until the condition holds, at most s seconds. */
    public boolean waitFor(double s, java.util.function.BooleanSupplier until) throws InterruptedException {
        // Checks the condition before each 50 ms slice, for at most s seconds of slices (1 s gives
        // 20), then returns the condition's value at the end.
        for (long i = 0; i < s * 1000 / SLICE_MS && !until.getAsBoolean(); i++) waitSeconds(SLICE_MS / 1000.0);
        return until.getAsBoolean();
    }

    public void shot(String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream f = new FileOutputStream(new File(dir, name + ".png"))) {
            // This is the shared screen bitmap, so the dialog painted onto it below stays there
            // until the next draw.
            Bitmap shown = draw(screen());
            if (dialog() != null) {
                // The dialog's window shows in the middle of the screen, at the size it was laid out to.
                View window = dialog().getWindow().getDecorView();
                Canvas over = new Canvas(shown);
                // Centred by the difference in size: a 600x400 dialog on 720x1280 is drawn at
                // 60,440.
                over.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
                window.draw(over);
            }
            // Quality 100 is passed; PNG is lossless, so the setting has no effect on the file.
            shown.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        out.println("shot target/screens/" + name + ".png");
    }

    /** The scanner app answers the scan the app asked for, with text as its contents. */
    public void scan(String text) {
        if (scanRequest == null) throw new IllegalStateException("no scan was asked for");
        Intent result = new Intent(SCAN);
        result.putExtra("SCAN_RESULT", text);
        result.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        // Delivered as a RESULT_OK answer to the exact intent the app started, with the text and a
        // QR_CODE format in the extras.
        shadowOf(screen()).receiveResult(scanRequest, Activity.RESULT_OK, result);
        scanRequest = null;
        settle();
    }

    /**
     * The phone's browser: opens the sign-in address that the showing dialog gives, signs in there
     * with the account, and types the PIN the page shows into the app's PIN field.
     */
    public void twitter(String user, String password) throws Exception {
        // The address is taken from the view with this id, in the showing dialog or else the
        // screen.
        String address = ((TextView) find("twitter_signin_url")).getText().toString();
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(address).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Form-encoded username and password, sent as UTF-8.
        c.getOutputStream().write(("username=" + java.net.URLEncoder.encode(user, "UTF-8")
                + "&password=" + java.net.URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
        if (c.getResponseCode() != 200) throw new IllegalStateException("the sign-in page says " + c.getResponseCode());
        // The PIN is the run of digits inside the element whose id is oauth_pin; the first match
        // is used.
        java.util.regex.Matcher pin = java.util.regex.Pattern.compile("id=\"oauth_pin\">(\\d+)<")
                .matcher(new String(c.getInputStream().readAllBytes(), "UTF-8"));
        if (!pin.find()) throw new IllegalStateException("the sign-in page shows no PIN");
        out.println("browser: signed in as " + user + ", PIN " + pin.group(1));
        // Typing the PIN goes through type(), so the app's field changes and the phone settles.
        type("twitter_pin", pin.group(1));
    }

    /** What the map page does once the user has picked a route: the bridge gets its elevations and length. */
    public void route(float km, float... elevations) throws Exception {
        android.webkit.WebView page = (android.webkit.WebView) find("Webview");
        // The bridge is the object the app added to the WebView under the name "android".
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        if (bridge == null) throw new IllegalStateException("the map page has no bridge");
        // Invoked by reflection with its parameter types spelled out, so a changed signature fails
        // here with NoSuchMethodException.
        bridge.getClass().getMethod("callJavaMethod", boolean.class, float[].class, float.class, int.class)
                .invoke(bridge, false, elevations, km, elevations.length);
        out.println("route: " + elevations.length + " points, " + km + " km");
        settle();
    }

    public Machine machine(String model) {
        // Added to machines, so it advertises in each settle round and ticks in each wait slice;
        // settling at once lets it advertise before the next step.
        Machine m = Machine.inRange(model, out::println);
        machines.add(m);
        settle();
        return m;
    }

    public Machine device(String name) {
        // Listed with the other machines, so settle rounds and wait slices reach it the same way.
        Machine m = Machine.silent(name, out::println);
        machines.add(m);
        settle();
        return m;
    }
}
