package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import com.sensiblemobiles.RushOnRail.RushOnRail;

// Starts the MIDlet once in MicroEmulator's Headless mode and drives it as a player does
final class Game {

    static Player start() {
        if (RushOnRail.midlet == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", RushOnRail.class.getName()});
        }
        Player player = RushOnRail.midlet.mainCanvas;
        waitUntil(() -> display().getCurrent() == player);
        return player;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Opens the high score view and starts a new game there with fire. */
    static Player newGame(int level) {
        Player player = start();
        Player.state = 4;
        LevelSetup.level = (byte) level;
        press(-5);
        waitUntil(() -> Player.state == player.statePlay);
        return player;
    }

    static void press(int key) {
        display().keyPressed(key);
    }

    /** Lifts the key, and gives the game a tick to take it before anything else changes. */
    static void release(int key) {
        display().keyReleased(key);
        ticks(1);
    }

    /** Picks the current screen's command of that label, as the phone's soft key does. */
    static void command(String label) {
        Displayable current = display().getCurrent();
        java.util.Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                display().commandAction(command, current);
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out in state " + Player.state, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the game run for that many 50 ms ticks. */
    static void ticks(int count) {
        try {
            Thread.sleep(50L * count);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
