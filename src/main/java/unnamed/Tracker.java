package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

// Loads the track piece images once, for every level's buildTrack to share
final class Tracker
{
    /**
     * Piece images by layout type: 0 straight left-right, 1 straight up-down, 2 to 5 the corners.
     */
    static Image[] pieces;

    Tracker()
    {
        if (pieces == null) {
            pieces = new Image[6];
            try {
                for (int type = 0; type < 6; type++) {
                    pieces[type] = Image.createImage("/res/game/track" + type + ".png");
                }
            } catch (IOException error) {
                error.printStackTrace();
            }
        }
    }
}
