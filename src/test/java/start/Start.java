/*
 * Plays a steps file against the app on a Phone. play() reads the file named by the steps
 * property, may change the display qualifiers, launches the app, then runs each non-blank line
 * that does not start with # through step(), which dispatches on the first word to one Phone
 * method. Each step prints "> line" first; a failing step prints "can't:" with its reason and the
 * run goes on; after each step the showing screen and dialog are printed after "=". Console steps
 * act on the machine added last.
 */
package start;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import machine.Machine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: runs the app from MainActivity on a 720x1280 phone and plays a steps file, one step a
 * line (README). Not part of the test run: mvn -q test -Pstart -Dsteps=FILE
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-port-mdpi")
public class Start {
    /**
     * A 720dp by 1280dp portrait display at mdpi gives 720x1280 px unless the qualifiers property
     * overrides it.
     */
    @Test
    public void play() throws Exception {
        String file = System.getProperty("steps");
        if (file == null || file.isEmpty()) throw new IllegalArgumentException("name a steps file: -Dsteps=FILE");
        List<String> steps = Files.readAllLines(Paths.get(file));
        String qualifiers = System.getProperty("qualifiers");
        // Must run before the Phone is built, since the Phone reads the display size in its
        // constructor.
        if (qualifiers != null && !qualifiers.isEmpty()) org.robolectric.RuntimeEnvironment.setQualifiers(qualifiers);
        Phone phone = new Phone(System.out).launch();
        for (String line : steps) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                step(phone, line);
            } catch (Exception | AssertionError e) {
                // Reflective calls such as route() wrap the app's exception, so its cause is
                // unwrapped to print the real reason.
                Throwable why = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                System.out.println("can't: " + (why.getMessage() == null ? why.toString() : why.getMessage()));
            }
            System.out.println("= " + (phone.screen() == null ? "no screen" : phone.screen().getClass().getName())
                    + (phone.dialog() == null ? "" : ", dialog " + Phone.describe(phone.dialog())));
        }
    }

    private static void step(Phone phone, String line) throws Exception {
        String[] w = line.split("\\s+");
        // Everything from the second word on, spaces kept: "button Not now" gives "Not now".
        String rest = w.length > 1 ? line.substring(line.indexOf(w[1])) : "";
        switch (w[0]) {
            case "tap": phone.tap(w[1]); break;
            // With a row number it presses that row of the list; otherwise it presses the middle
            // of the view.
            case "press": if (w.length > 2) phone.pressRow(w[1], Integer.parseInt(w[2])); else phone.press(w[1]); break;
            // The text is what follows the id, trimmed, so "type name Jo Ann" types "Jo Ann".
            case "type": phone.type(w[1], line.substring(line.indexOf(w[1]) + w[1].length()).trim()); break;
            case "item": phone.item(w[1], Integer.parseInt(w[2])); break;
            case "hold": phone.hold(w[1], Integer.parseInt(w[2])); break;
            case "scroll": phone.scroll(w[1], Integer.parseInt(w[2])); break;
            case "touch": phone.touch(w[1], Float.parseFloat(w[2]), Float.parseFloat(w[3])); break;
            case "button": phone.button(rest); break;
            case "pick": phone.pick(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])); break;
            case "key": if (!"back".equals(w[1])) throw new IllegalArgumentException("only key back"); phone.back(); break;
            case "wait": phone.waitSeconds(Double.parseDouble(w[1])); break;
            case "shot": phone.shot(w[1]); break;
            case "views": phone.views().forEach(System.out::println); break;
            case "scan": phone.scan(rest); break;
            case "twitter": phone.twitter(w[1], w[2]); break;
            case "route": {
                float[] e = new float[w.length - 2];
                // Every number after the length is one elevation: "route 4.2 10 12 15" gives 4.2
                // km and three points.
                for (int i = 2; i < w.length; i++) e[i - 2] = Float.parseFloat(w[i]);
                phone.route(Float.parseFloat(w[1]), e);
                break;
            }
            case "machine": {
                Machine m = phone.machine(w[1]);
                // Extra numbers become the machine's programs: "machine X 3 5" gives {3, 5}.
                if (w.length > 2) m.programs = Arrays.stream(w, 2, w.length).mapToInt(Integer::parseInt).toArray();
                break;
            }
            case "device": phone.device(w[1]); break;
            case "console": console(phone, Arrays.copyOfRange(w, 1, w.length)); break;
            default: throw new IllegalArgumentException("no step " + w[0]);
        }
    }

    private static void console(Phone phone, String[] w) {
        if (phone.machines.isEmpty()) throw new IllegalStateException("no machine is in range");
        // The machine added last is the one a console key goes to.
        Machine m = phone.machines.get(phone.machines.size() - 1);
        switch (w[0]) {
            case "start": m.start(); break;
            case "pause": m.pause(); break;
            case "stop": m.stop(); break;
            case "safekey": m.safetyKey(); break;
            case "cooldown": m.coolDown(); break;
            case "pulse": m.setPulse(Integer.parseInt(w[1])); break;
            default: throw new IllegalArgumentException("no console key " + w[0]);
        }
        // Settles after the key so the app's reaction to the machine is handled and reported.
        phone.settle();
    }
}
