package com.sensiblemobiles.RushOnRail;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Player;

// The MIDlet: creates the one game canvas and shows it
public class RushOnRail extends MIDlet {

    public static RushOnRail midlet;
    public static Display display;
    /**
     * True on a phone whose platform name holds "501": a BACK command replaces the on-screen back
     * icon there.
     */
    public static boolean _501;
    public static boolean isRFWP;
    public int fulladSkipAction;
    public Player mainCanvas;

    protected void startApp() {
        if (mainCanvas == null) {
            midlet = this;
            display = Display.getDisplay(this);
            String platform = System.getProperty("microedition.platform");
            _501 = platform != null && platform.indexOf("501") >= 0;
            mainCanvas = new Player(this);
            Settings.touchEnabled = mainCanvas.hasPointerEvents();
        }
        callMainCanvas();
    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
