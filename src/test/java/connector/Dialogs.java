/*
 * Test helper for AWT dialogs: waitFor polls all open windows until a showing Dialog with the
 * exact title appears or time runs out, find and textCanvas search a container's component tree
 * depth first, and press fires a found button's listeners on the event thread. Callers first get
 * the dialog from waitFor, then pass it to press or text.
 */
package connector;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Test helper: finds a shown modal dialog and presses one of its buttons. */
public class Dialogs {
    /**
     * Polls every 50 ms, so a wait of 1000 ms makes about twenty passes before the AssertionError
     * fails the test; the title must match exactly, case included.
     */
    public static Dialog waitFor(String title, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                    return (Dialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    public static Button find(Container c, String label) {
        for (Component child : c.getComponents()) {
            // Labels are trimmed before comparing, so a button labelled " OK " matches "OK"; the
            // first match in depth-first order wins.
            if (child instanceof Button && ((Button) child).getLabel().trim().equals(label)) {
                return (Button) child;
            }
            if (child instanceof Container) {
                Button b = find((Container) child, label);
                if (b != null) return b;
            }
        }
        return null;
    }

    public static void press(Dialog d, String label) throws Exception {
        Button b = find(d, label);
        // The listeners are called directly inside invokeAndWait, so the handlers run on the event
        // dispatch thread and have finished when press returns.
        EventQueue.invokeAndWait(() -> {
            for (ActionListener l : b.getActionListeners()) {
                l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
            }
        });
    }

    /** The text of the connector MsgBox shown in d. */
    public static String text(Dialog d) {
        // The canvas lines are joined with single spaces, so a message wrapped over two lines
        // reads as one sentence.
        return String.join(" ", textCanvas(d).lines);
    }

    private static unnamed.TextCanvas textCanvas(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof unnamed.TextCanvas) return (unnamed.TextCanvas) child;
            if (child instanceof Container) {
                unnamed.TextCanvas t = textCanvas((Container) child);
                if (t != null) return t;
            }
        }
        return null;
    }
}
