/*
 * Plays levels through the Game helpers, which drive the running MIDlet by keys, taps and tick
 * waits. It checks the track every level lays and the car's clear start, and the lap counting in
 * GameWorld.advance. It also checks what fire, left soft or a tap lead to after the pickup, the
 * last lap and a time out. Values are set straight on the game objects to skip the driving.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import com.sensiblemobiles.RushOnRail.RushOnRail;

// The levels' tracks, the pickup, the finish, level up, congratulations and time out
public class LevelTest {

    @Test
    public void everyLevelLaysClosedLoopsWithTheCarStartingClear() {
        for (int level = 1; level <= 10; level++) {
            Player player = Game.newGame(level);
            assertEquals(level, LevelSetup.level);
            assertEquals(180, player.angle);
            // Levels 4 to 9 start the car at the screen's centre; the others start it 300 to the
            // left.
            assertEquals(level >= 4 && level <= 9 ? Player.screenWidth / 2 : Player.screenWidth / 2 - 300, player.carX);
            GameWorld world = player.world;
            Game.ticks(2);
            assertLoop(world.outerLayout, world.trackMasks, world.outerStart);
            assertLoop(world.innerLayout, world.borderMasks, world.innerStart);
            for (int i = 0; i < 100; i++) {
                for (Sprite piece : new Sprite[] {world.trackMasks[i], i < 50 ? world.borderMasks[i] : null}) {
                    // Pixel-level collisions: no outer or inner piece may touch the car's shadow
                    // at the start.
                    assertFalse("level " + level, piece != null && player.car.shadowSprite.collidesWith(piece, true));
                }
            }
        }
    }

    // Each piece joins the one before it, and the last the first, but for the cleared slots
    private static void assertLoop(int[] layout, Sprite[] pieces, int start) {
        for (int i = 1; i <= layout.length; i++) {
            // With i at layout.length, b wraps to slot 0, so the last piece is checked against the
            // first.
            Sprite a = pieces[i - 1], b = pieces[i % layout.length];
            if (a != null && b != null) {
                // Joined pieces lie one PIECE apart along one axis, as at (0, 0) and (-64, 0).
                assertEquals(GameWorld.PIECE, Math.abs(a.getX() - b.getX()) + Math.abs(a.getY() - b.getY()));
            }
            // Only slot 0 and the start slot are empty.
            assertEquals(i - 1 == 0 || i - 1 == start, a == null);
        }
    }

    /** Puts the car one checkpoint short of the given lap and lets it coast over it. */
    private static void coastToLap(Player player, int laps) {
        // callSerially makes the three changes on the event thread, between ticks.
        RushOnRail.display.callSerially(() -> {
            player.laps = laps - 1;
            player.world.checkpoint = player.world.trackLength - 1;
            // Any forward speed now ends the lap: 63 + 1 reaches PIECE, so checkpoint hits
            // trackLength and laps goes up.
            player.distance = GameWorld.PIECE - 1;
        });
        Game.press(-1);
        // The lap may be counted before speed is seen above 0.
        Game.waitUntil(() -> player.speed > 0 || player.laps == laps);
        Game.release(-1);
        Game.waitUntil(() -> player.laps == laps);
    }

    @Test
    public void halfWayThroughTheLapsTheCarStopsForTheBoy() {
        Player player = Game.newGame(1);
        // advance stops the car when laps equals lapLimit / 2, so level 1 is expected to stop at
        // lap 4.
        coastToLap(player, 4);
        Game.ticks(2);
        assertEquals(0, player.speed);
        assertEquals(1, player.world.pickupReady);
        assertEquals(1, player.pickupPhase);
        int time = player.timeLeft;
        Game.ticks(3);
        // While the boy is waiting the clock is stopped.
        assertEquals(time, player.timeLeft);
        Game.press(-5);
        Game.waitUntil(() -> player.pickupPhase == 0);
    }

    @Test
    public void theLastLapFinishesAndLevelUpBuildsTheNextLevel() {
        Player player = Game.newGame(2);
        coastToLap(player, 5);
        assertEquals(1, player.world.phase);
        Game.press(-5);
        Game.waitUntil(() -> Player.state == 7);
        Game.press(-6);
        Game.waitUntil(() -> Player.state == player.statePlay);
        assertEquals(3, LevelSetup.level);
        assertEquals(0, player.world.phase);
        assertEquals(0, player.laps);
        assertTrue(player.timeLeft > 1950);
        assertEquals(56, player.world.outerLayout.length);
    }

    @Test
    public void finishingLevelTenLeadsToCongratulations() {
        Player player = Game.newGame(10);
        coastToLap(player, 8);
        Game.press(-5);
        Game.waitUntil(() -> Player.state == 9);
        // a tap on the school hint does the same
        Game.newGame(10);
        // newGame returns the same canvas, so player still names it.
        coastToLap(player, 8);
        Game.display().pointerPressed(Player.screenWidth / 2, Player.screenHeight / 2);
        Game.display().pointerReleased(Player.screenWidth / 2, Player.screenHeight / 2);
        Game.waitUntil(() -> Player.state != player.statePlay && Player.state != 3);
        assertEquals(9, Player.state);
    }

    @Test
    public void timeOutLeadsToGameOverAndLeftSoftReplaysTheLevel() {
        Player player = Game.newGame(5);
        player.timeLeft = 3;
        Game.waitUntil(() -> Player.state == 2);
        Game.press(-6);
        Game.waitUntil(() -> Player.state == player.statePlay);
        assertEquals(5, LevelSetup.level);
        assertTrue(player.timeLeft > 1950);
    }
}
