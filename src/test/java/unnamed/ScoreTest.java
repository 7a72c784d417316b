/*
 * Drives the game through the Game helpers to the game over state, fills in the name form, then
 * checks what ScoreStore has saved and what the high score view draws. Every test leaves the game
 * through openNameForm or through Player.state set directly. The tests share static state
 * (Player.state, RushOnRail._501 and the midlet's canvas), so changed flags are put back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.sensiblemobiles.RushOnRail.RushOnRail;
import com.sensiblemobiles.RushOnRail.ScoreStore;

// The name form, the saved scores and the high score view that lists them
public class ScoreTest {

    /** Ends a game at the game over screen and opens the name form with right soft. */
    private static Player openNameForm(String name) {
        Player player = Game.newGame(1);
        // After three ticks, timeLeft is cut to 1 so the game runs out and reaches state 2, which
        // must happen before right soft (-7) is pressed.
        Game.ticks(3);
        player.timeLeft = 1;
        Game.waitUntil(() -> Player.state == 2);
        Game.press(-7);
        Game.waitUntil(() -> Game.display().getCurrent() instanceof Form);
        ((TextField) ((Form) Game.display().getCurrent()).get(0)).setString(name);
        return player;
    }

    private static boolean saved(String name) {
        Vector lines = scores();
        for (int i = 0; i < lines.size(); i++) {
            // A prefix match on lines of the form "name score", so callers add a trailing space:
            // "Ann " matches "Ann 40" but not "Anna 40".
            if (((String) lines.elementAt(i)).startsWith(name)) {
                return true;
            }
        }
        return false;
    }

    private static Vector scores() {
        // A new ScoreStore on each call, so the list is read from the store, not from an earlier
        // object.
        return new ScoreStore(RushOnRail.midlet.mainCanvas).getScores();
    }

    // The lines of scores the high score view draws: the font-high bands below the title that
    // hold white text
    private static int linesShown(Player player) {
        Image screen = Image.createImage(Player.screenWidth, Player.screenHeight);
        player.paint(screen.getGraphics());
        int lineHeight = Font.getDefaultFont().getHeight();
        int[] band = new int[Player.screenWidth * lineHeight];
        int lines = 0;
        // Starts two line heights down to skip the title, and stops when a full band no longer
        // fits: with height 320 and line height 16, y runs from 32 to 304, 18 bands.
        for (int y = lineHeight * 2; y + lineHeight <= Player.screenHeight; y += lineHeight) {
            screen.getRGB(band, 0, Player.screenWidth, 0, y, Player.screenWidth, lineHeight);
            for (int i = 0; i < band.length; i++) {
                // The mask drops alpha, and the break counts each band once however many white
                // pixels it holds.
                if ((band[i] & 0xFFFFFF) == 0xFFFFFF) {
                    lines++;
                    break;
                }
            }
        }
        return lines;
    }

    @Test
    public void okSavesTheScoreUnderTheNameAndTheViewListsIt() {
        Player player = openNameForm("Ann");
        Game.command("Ok");
        Game.waitUntil(() -> Game.display().getCurrent() == player && Player.state == 4);
        assertTrue(saved("Ann "));
        // The view lists at most ten scores.
        assertEquals(Math.min(scores().size(), 10), linesShown(player));
    }

    @Test
    public void anEmptyNameIsSavedAsStars() {
        openNameForm("");
        Game.command("Ok");
        Game.waitUntil(() -> Player.state == 4);
        assertTrue(saved("*** "));
    }

    @Test
    public void cancelSavesNothing() {
        Game.start();
        int saved = scores().size();
        openNameForm("Bob");
        Game.command("Cancel");
        Game.waitUntil(() -> Game.display().getCurrent() == RushOnRail.midlet.mainCanvas && Player.state == 4);
        assertEquals(saved, scores().size());
    }

    @Test
    public void scoresAreListedBestFirst() {
        ScoreStore store = new ScoreStore(RushOnRail.midlet.mainCanvas);
        // Added out of order, so a best-first list proves the store sorts.
        store.addScore(5, "low", "low");
        store.addScore(900000, "high", "high");
        store.addScore(70000, "mid", "mid");
        Vector lines = scores();
        assertEquals("high 900000", lines.elementAt(0));
        assertTrue(lines.indexOf("mid 70000") < lines.indexOf("low 5"));
    }

    @Test
    public void onAPlatformNamed501TheBackCommandOpensTheNameForm() {
        Player main = Game.start();
        RushOnRail._501 = true;
        try {
            Player player = new Player(RushOnRail.midlet);
            RushOnRail.display.setCurrent(player);
            Player.state = 2;
            Game.waitUntil(() -> RushOnRail.midlet.fulladSkipAction == 2 && Game.display().getCurrent() == player);
            Game.command("BACK");
            Game.waitUntil(() -> Game.display().getCurrent() instanceof Form);
            Game.command("Cancel");
            Game.waitUntil(() -> Game.display().getCurrent() == main);
        } finally {
            // Reset in finally so a failing wait cannot leave the flag set for later tests.
            RushOnRail._501 = false;
        }
    }
}
