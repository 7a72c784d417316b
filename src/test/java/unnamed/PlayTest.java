/*
 * Starts at the high score view and plays level 1 through keys, taps and tick waits on the running
 * MIDlet. It checks the car's speed, heading and drawn frame. It also covers the HUD, the clock,
 * the pause icon and running into a track piece. A few values are set directly, some through
 * callSerially so that they change between ticks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.sensiblemobiles.RushOnRail.RushOnRail;

// New game, driving, the HUD, the pause icon and going off the road, from the MIDlet's start
public class PlayTest {

    @Test
    public void startsOnTheHighScoreViewAndFireStartsPlay() {
        Player player = Game.start();
        assertTrue(Game.display().getCurrent() == RushOnRail.midlet.mainCanvas);
        Player.state = 4;
        // Gives the game two ticks in that state before fire arrives.
        Game.ticks(2);
        Game.press(-5);
        Game.waitUntil(() -> Player.state == player.statePlay);
        // Slot 0 is left empty, so slot 1 shows the track was built.
        assertNotNull(player.world.trackMasks[1]);
        assertEquals(180, player.angle);
        assertTrue(player.timeLeft > 1950);
        assertTrue(player.showPauseButton);
    }

    @Test
    public void upAcceleratesToTwelveAndReleasedCoastsToSeven() {
        Player player = Game.newGame(1);
        int startX = player.carX;
        Game.press(-1);
        Game.waitUntil(() -> player.speed == 12);
        Game.release(-1);
        // Released, the car slows to 7 and holds there.
        Game.waitUntil(() -> player.speed == 7);
        Game.ticks(3);
        assertEquals(7, player.speed);
        assertTrue("drives toward larger x at heading 180", player.carX > startX);
        Game.press(-2);
        Game.waitUntil(() -> player.speed == -4);
        // Releasing the key keeps it from staying held into the next test.
        Game.release(-2);
    }

    @Test
    public void steeringTurnsTheCarAndItsImage() {
        Player player = Game.newGame(1);
        Game.press(-4);
        // Right raises the heading and left lowers it.
        Game.waitUntil(() -> player.angle >= 200);
        Game.release(-4);
        assertTrue("turned off the square, the car frame's corner is left empty", cornerIsEmpty(player));
        int angle = player.angle;
        Game.press(-3);
        Game.waitUntil(() -> player.angle < angle);
        Game.release(-3);
    }

    @Test
    public void touchStripsSteerAndTheBottomBarDrives() {
        Player player = Game.newGame(1);
        int w = Player.screenWidth, h = Player.screenHeight;
        // A press at the right edge steers like a key.
        Game.display().pointerPressed(w - 2, h / 2);
        Game.waitUntil(() -> player.angle > 180);
        Game.display().pointerReleased(w - 2, h / 2);
        // A press low in the bottom bar drives forward.
        Game.display().pointerPressed(w * 3 / 4 - 10, h - 2);
        Game.waitUntil(() -> player.speed > 3);
        Game.display().pointerReleased(w * 3 / 4 - 10, h - 2);
        int speed = player.speed;
        Game.ticks(3);
        // Once released, the speed may only fall back toward the coasting 7, not keep climbing.
        assertTrue("released, nothing stays pressed", player.speed <= Math.max(speed, 7));
    }

    @Test
    public void hudBoxIsDrawnAndTheClockStopsWhileAHintIsPending() {
        Player player = Game.newGame(1);
        Image screen = Image.createImage(Player.screenWidth, Player.screenHeight);
        player.paint(screen.getGraphics());
        int[] pixel = new int[1];
        // The pixel at (0, 10) must be the HUD box's yellow.
        screen.getRGB(pixel, 0, 1, 0, 10, 1, 1);
        assertEquals(0xFFFF00, pixel[0] & 0xFFFFFF);
        int time = player.timeLeft;
        Game.ticks(4);
        assertTrue(player.timeLeft < time);
        player.roadWarningPhase = 1;
        // Two ticks let the pending hint take effect before the time is read.
        Game.ticks(2);
        time = player.timeLeft;
        Game.ticks(4);
        assertEquals(time, player.timeLeft);
        Game.press(-5);
        Game.waitUntil(() -> player.roadWarningPhase == 0);
    }

    @Test
    public void leftSoftFlipsThePauseIcon() {
        Player player = Game.newGame(1);
        Game.press(-6);
        // Each press of left soft flips the icon.
        Game.waitUntil(() -> !player.showPauseButton);
        Game.press(-6);
        Game.waitUntil(() -> player.showPauseButton);
    }

    @Test
    public void hittingAPieceStopsTheCarMovesItClearAndFireDismissesTheHint() {
        Player player = Game.newGame(1);
        // reverse away from the track until the trail holds only heading 200
        int startX = player.carX, startY = player.carY;
        RushOnRail.display.callSerially(() -> player.angle = 200);
        Game.press(-2);
        // Reversing 200 pixels at heading 200 fills the car's trail with that heading.
        Game.waitUntil(() -> player.carX < startX - 4 * 50);
        Game.release(-2);
        // coast into the first piece east of the start, a few degrees off that heading
        RushOnRail.display.callSerially(() -> {
            player.speed = 7;
            player.carX = -40;
            player.carY = startY;
            // 15 degrees off the trail's heading, coasting at 7 into the first piece east of the
            // start.
            player.angle = 185;
        });
        Game.waitUntil(() -> player.roadWarningPhase == 1);
        Game.ticks(2);
        assertEquals(0, player.speed);
        // The hit puts the car back to the trail's heading from eight samples before, here 200.
        assertEquals("turned back to the heading 8 samples before", 200, player.angle);
        assertTrue("and drawn at that heading", cornerIsEmpty(player));
        for (int i = 0; i < player.world.obstacleTypes.length; i++) {
            if (player.world.obstacles[i] != null) {
                // After the hit the car is moved so it touches no outer piece.
                assertFalse(player.car.shadowSprite.collidesWith(player.world.obstacles[i], true));
            }
        }
        Game.press(-5);
        Game.waitUntil(() -> player.roadWarningPhase == 0);
    }

    // Paints the car's front frame on white: a frame turned off the square leaves its corner empty
    private static boolean cornerIsEmpty(Player player) {
        // 64 is the car frame's size, the same as a track piece.
        Image frame = Image.createImage(64, 64);
        Graphics g = frame.getGraphics();
        // The translate puts the sprite's top-left corner at (0, 0) of the white image.
        g.translate(-player.car.frontSprite.getX(), -player.car.frontSprite.getY());
        player.car.frontSprite.paint(g);
        int[] corner = new int[1];
        frame.getRGB(corner, 0, 1, 0, 0, 1, 1);
        // A frame turned off the square draws nothing at its corner, so that pixel stays white.
        return (corner[0] & 0xFFFFFF) == 0xFFFFFF;
    }
}
