/*
 * Stand-in for the ad and transition SDK: shows no banners (top and bottom heights 0), draws
 * nothing and has no transition, so a transition is over on the paint that asks for it.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class ScreenHelper {

    public static ScreenHelper getInstance(MIDlet midlet, int width, int height, Canvas canvas,
            ScreenHelperListener listener, boolean rfwp) {
        return new ScreenHelper();
    }

    public int getTopHeight() {
        return 0;
    }

    public int getBottomHeight() {
        return 0;
    }

    public void setCanvas(Canvas canvas) {
    }

    public void keyPressed(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void setKeyFocus(boolean focus, boolean down) {
    }

    public void setTransitionActive(boolean active) {
    }

    public void setOverlayActive(boolean active) {
    }

    public void paint(Graphics g, int x, int y) {
    }

    public boolean paintTransition(Graphics g) {
        return false;
    }
}
