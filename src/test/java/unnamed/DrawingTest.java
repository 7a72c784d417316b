/*
 * Checks HintBox and ImageUtil.rotate by reading pixels back from images. For rotate it uses a 5
 * by 5 square with one marked pixel. For the hint it checks which line-high bands of the box hold
 * ink. The emulator is started once for the class so the lcdui calls have a device behind them.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sensiblemobiles.RushOnRail.HintBox;

// The rules the drawing rests on: the car's turn and the hints' wrap and scroll
public class DrawingTest {

    @BeforeClass
    public static void startPhone() {
        Game.start();
    }

    @Test
    public void rotateTurnsClockwiseAboutTheCentreKeepingTheSize() {
        int[] pixels = new int[25];
        java.util.Arrays.fill(pixels, 0xFF0000FF);
        // A blue square with red at x 4, y 2, the middle of the right edge.
        pixels[2 * 5 + 4] = 0xFFFF0000;
        Image turned = ImageUtil.rotate(Image.createRGBImage(pixels, 5, 5, true), 90);
        assertEquals(5, turned.getWidth());
        assertEquals(5, turned.getHeight());
        int[] out = new int[25];
        turned.getRGB(out, 0, 5, 0, 0, 5, 5);
        // Target (2, 4) has dx 0, dy 2; at 90 degrees sin is 1, so it reads source x 2 + 2 = 4, y
        // 2: the red pixel.
        assertEquals("the right edge turns to the bottom", 0xFFFF0000, out[4 * 5 + 2]);
        ImageUtil.rotate(Image.createRGBImage(pixels, 5, 5, true), 45).getRGB(out, 0, 5, 0, 0, 5, 5);
        // At 45 degrees target (0, 0) reads source x floor(2 - 2.83 + 0.5) = -1, outside the
        // image, so its alpha stays 0.
        assertEquals("nothing maps onto the corner", 0, out[0] >>> 24);
    }

    // Paints the hint black on white and answers which line-high bands of the box hold text
    private static boolean[] bands(HintBox hint, int lines) {
        int lineHeight = Font.getDefaultFont().getHeight();
        Image screen = Image.createImage(100, 20 + lineHeight * (lines + 2));
        Graphics g = screen.getGraphics();
        g.setColor(0);
        hint.paint(g);
        int[] pixels = new int[screen.getWidth() * screen.getHeight()];
        screen.getRGB(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        boolean[] inked = new boolean[lines];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % screen.getWidth(), y = i / screen.getWidth();
            // A new mutable image is white, so a pixel that is not white was inked by the hint. It
            // must lie in the box: x 10 to 69, and the given number of lines from y 20.
            if ((pixels[i] & 0xFFFFFF) != 0xFFFFFF) {
                assertTrue("inside the box", x >= 10 && x < 70 && y >= 20 && y < 20 + lineHeight * lines);
                inked[(y - 20) / lineHeight] = true;
            }
        }
        return inked;
    }

    @Test
    public void hintWrapsAtSpacesWithinTheBoxAndScrollsWithinTheText() {
        HintBox hint = new HintBox();
        hint.setSize(60, Font.getDefaultFont().getHeight() * 3);
        hint.setPosition(10, 20);
        hint.setText("one two three four five six seven eight nine ten eleven twelve");
        boolean[] top = bands(hint, 3);
        assertArrayEquals(new boolean[] {true, true, true}, top);
        // At the first line scrollUp does nothing, so the same bands stay inked.
        hint.scrollUp();
        assertArrayEquals(top, bands(hint, 3));
        for (int i = 0; i < 30; i++) {
            // scrollDown stops at the lineCount the last paint left, so thirty presses only reach
            // the last line.
            hint.scrollDown();
        }
        assertArrayEquals("the last line stays shown", new boolean[] {true, false, false}, bands(hint, 3));
        hint.scrollUp();
        assertArrayEquals(new boolean[] {true, true, false}, bands(hint, 3));
    }
}
