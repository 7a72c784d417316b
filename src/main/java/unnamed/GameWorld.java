package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// The track of the current level, its drawing and the level's progress
public final class GameWorld
{
    /**
     * Pieces are square, the car frame's size.
     */
    static final int PIECE = 64;
    // The corners 2 to 5 (┌ ┘ ┐ └) each join one horizontal side, x = -1 or 1, and one vertical
    // side, y = -1 or 1.
    private static final int[] CORNER_X = {1, -1, -1, 1};
    private static final int[] CORNER_Y = {1, -1, 1, -1};

    Player player;
    LevelSetup levelSetup;
    int checkpoint, score, trackLength, direction, outerStart, innerStart, lapLimit, mirrored;
    /**
     * 1 once the level's laps are done; pickupReady is 1 once the boy is to be picked up.
     */
    int phase, pickupReady;
    int[] outerLayout, innerLayout;
    Image[] trackImages = new Image[100];
    Sprite[] trackMasks = new Sprite[100];
    Image[] borderImages = new Image[50];
    Sprite[] borderMasks = new Sprite[50];
    /**
     * The collision loops name the same pieces: obstacles and obstacleTypes the outer loop,
     * pickups and pickupTypes the inner one. The layout names are pointed again at each setup.
     */
    Sprite[] obstacles = trackMasks, pickups = borderMasks;
    int[] obstacleTypes, pickupTypes;
    // The inner loop, painted by drawLayer; the start line, placed where the car starts
    Sprite[] layer = borderMasks;
    Sprite overlay = new Sprite(Image.createImage(8, PIECE));

    GameWorld(int width, int height, Player player)
    {
        this.player = player;
        levelSetup = new LevelSetup(this, width, height);
    }

    /**
     * Lays the layout's pieces one after another as a closed loop, each loop mirrored through
     * (x, y) so that it lies up and to the left of the walk, which keeps every level's start
     * clear. The walk starts along piece 0's axis toward the first corner's open side.
     */
    void buildTrack(int[] layout, int x, int y, Image[] images, Sprite[] masks)
    {
        int corner = 0;
        while (layout[corner] < 2) {
            corner++;
        }
        int dx = layout[0] == 0 ? -CORNER_X[layout[corner] - 2] : 0;
        int dy = layout[0] == 0 ? 0 : -CORNER_Y[layout[corner] - 2];
        x -= PIECE;
        y -= PIECE;
        for (int i = 0; i < layout.length; i++) {
            images[i] = Tracker.pieces[layout[i]];
            masks[i] = new Sprite(images[i]);
            masks[i].setPosition(x, y);
            // A corner turns the walk onto its other side.
            if (layout[i] >= 2) {
                int turnX = dy == 0 ? 0 : CORNER_X[layout[i] - 2];
                dy = dy == 0 ? CORNER_Y[layout[i] - 2] : 0;
                dx = turnX;
            }
            x -= dx * PIECE;
            y -= dy * PIECE;
        }
    }

    // The outer loop
    void drawRoad(Graphics g)
    {
        drawLayer(g, trackMasks);
    }

    void drawLayer(Graphics g, Sprite[] layer)
    {
        for (int i = 0; i < layer.length; i++) {
            if (layer[i] != null) {
                layer[i].paint(g);
            }
        }
    }

    /**
     * Called on each tick that the clock runs: the distance driven makes a checkpoint every piece
     * length and a lap every trackLength checkpoints. Half way through the laps the car stops for
     * the boy; at lapLimit the level is done.
     */
    void advance()
    {
        player.distance += Math.abs(player.speed);
        if (player.distance >= PIECE) {
            player.distance -= PIECE;
            checkpoint++;
            if (checkpoint == trackLength) {
                checkpoint = 0;
                player.laps++;
                if (player.laps == lapLimit / 2) {
                    player.speed = 0;
                    pickupReady = 1;
                    player.pickupPhase = 1;
                } else if (player.laps == lapLimit) {
                    phase = 1;
                }
            }
        }
    }
}
