package com.sensiblemobiles.RushOnRail;

// Settings shared by the game's screens
public final class Settings {

    /**
     * Set at start from the canvas: true when the phone has a touch screen, so the touch buttons
     * show their pressed highlight.
     */
    public static boolean touchEnabled;
}
