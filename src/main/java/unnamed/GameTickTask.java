package unnamed;

import java.util.TimerTask;

// The game tick: each run repaints the game canvas, whose paint moves the game on one step
final class GameTickTask extends TimerTask {

    private Player player;

    GameTickTask(Player player) {
        this.player = player;
    }

    public void run() {
        player.repaint();
    }
}
