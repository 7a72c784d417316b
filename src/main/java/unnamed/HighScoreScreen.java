package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.sensiblemobiles.RushOnRail.ScoreStore;

// The high score view: the saved scores, best first; fire or a tap starts a game
public final class HighScoreScreen {

    private int width, height, count;
    private Player player;
    private Vector scores;

    public HighScoreScreen(int width, int height, int count, Player player) {
        this.width = width;
        this.height = height;
        this.count = count;
        this.player = player;
        scores = new ScoreStore(player).getScores();
    }

    /**
     * Draws the title and at most count scores, one "name score" a line.
     */
    public void paint(Graphics g) {
        int lineHeight = g.getFont().getHeight();
        g.setColor(0xFFFF00);
        g.drawString("High Scores", width / 2, lineHeight / 2, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < scores.size() && i < count && (i + 3) * lineHeight <= height; i++) {
            g.drawString((String) scores.elementAt(i), width / 2, (i + 2) * lineHeight, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public void keyPressed(int keys) {
        if (keys == -5) {
            startGame();
        }
    }

    public void pointerPressed(int x, int y) {
        startGame();
    }

    // Builds the current level and starts play
    private void startGame() {
        player.world.levelSetup.reset();
        Player.state = player.statePlay;
    }
}
