/*
 * Runs the driving screen of the game: paint draws the world around the car, the HUD and the
 * current state's screen, and while state equals statePlay it also steers, moves and
 * collision-checks the car. So the simulation advances once per paint call. A Timer started in the
 * constructor schedules GameTickTask every 50 ms. Key events set the steering and pedal flags that
 * paint reads, and pointer events are mapped to screen regions and passed on as the same key
 * codes. State changes go through stateTransition, holding the target in nextState until
 * screenHelper finishes its transition. Scores are saved through showNameForm and commandAction.
 */
package unnamed;

import com.sensiblemobiles.RushOnRail.HintBox;
import com.sensiblemobiles.RushOnRail.RushOnRail;
import com.sensiblemobiles.RushOnRail.ScoreStore;
import com.sensiblemobiles.RushOnRail.Settings;
import com.sensiblemobiles.RushOnRail.TrailPoint;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import smapps.ScreenHelper;
import smapps.ScreenHelperListener;

/**
 *
 * Game canvas: gets key and pointer events and does its own rendering
 * 
 */
public final class Player extends Canvas implements CommandListener, ScreenHelperListener {

   
    public GameWorld world;
    public CarSprites car;
    private ScreenHelper screenHelper;
    /**
     * Static, so every instance shares it; it starts at 4, equal to stateHighScore, so the canvas
     * first shows the high score view rather than the road.
     */
    public static byte state = 4;
    public static int screenWidth;
    public static int screenHeight;
    private HighScoreScreen highScore;
    /**
     * Static double: it gains 1 per unblocked play frame and is set back to 0 after the name form
     * is confirmed or cancelled, so it carries over across levels and retries until then.
     */
    private static double score;
    /**
     * Counts down by one per play frame while no hint blocks play; when it reaches 0, paint starts
     * a transition to stateGameOver, so it is a frame count rather than seconds.
     */
    int timeLeft = 2000;
    /**
     * Only chooses between the pause and play icons and, when false, enables the back action in
     * play; the simulation in paint keeps running either way.
     */
    public boolean showPauseButton = true;
    private Timer timer;
    private int topOffset, bottomOffset;
    /**
     * Target state held while state is stateTransition; paint copies it into state once
     * screenHelper reports the transition has ended, so it must be set before state is switched.
     */
    private byte nextState = 0;
    public byte statePlay = 1;
    private byte stateGameOver = 2;
    private byte stateTransition = 3;
    private byte stateHighScore = 4;
    private byte stateTryAgain = 6;
    private byte stateLevelUp = 7;
    private byte stateCongrats = 9;
    /**
     * Only one of these is painted at a time, picked in the order start, off-road, pickup at the
     * end of paint.
     */
    private HintBox startHint, offRoadHint, pickupHint;
    //icons
    private Image backIcon, tryAgainImage, gameOverImage, congratsImage, playImage, pauseImage, rightArrow, accelerateButton, brakeButton, leftArrow, nextLevelImage, levelUpImage, lifeDownImage;
    //for textfield
    private TextField nameField;
    /**
     * Reassigned by showNameForm, and commandAction compares by reference, so only the latest pair
     * of commands is recognised.
     */
    private Command okCommand;
    private Command cancelCommand;
    private Command backCommand;
    /**
     * Holds score truncated to int at the moment the name form is confirmed.
     */
    private int finalScore = 0;
    // recent headings, used to turn the car back after it leaves the road
    private Vector trail;

    /**
     * Built once in the constructor and drawn centred behind the off-road hint.
     */
    private Image fogImage;
    /**
     * The four input flags are set by keyPressed and cleared by keyReleased or pointerReleased;
     * paint reads them once per frame.
     */
    private boolean turningRight = false;
    private boolean turningLeft = false;
    private boolean accelerating = false;
    private boolean braking = false;
    /**
     * World coordinates of the car; paint translates the graphics so this point lands at the
     * centre of the clip area.
     */
    public int carX = 0;
    public int carY = 0;
    /**
     * Kept between -4 and 12 by the pedal logic in paint; negative values move the car backwards.
     */
    public int speed = 0;
    /**
     * Heading in degrees, fed to Math.cos and Math.sin; paint pulls it back into range when it
     * passes 450 or -180.
     */
    public int angle = 0;
    // The level's progress: laps done, and the distance driven since the last checkpoint
    public int laps = 0;
    public int distance = 0;
    public int maxSpeed = 0;
    /**
     * Moves up or down by one together with each speed change in paint.
     */
    private int stepCount = 5;
    /**
     * Set to 0 on each braking frame that still lowers speed, then incremented, so it grows only
     * while braking is held at the -4 floor.
     */
    private byte brakeTicks;
    /**
     * While 1, together with world.pickupReady equal to 1, it halts the countdown and pedal input
     * and shows the pickup hint once speed is 0; the fire key or a centre tap sets it back to 0.
     */
    int pickupPhase = 0;
    /**
     * Set to 1 when the car hits an obstacle or pickup; while 1 the countdown and pedal input stop
     * and the off-road hint is shown, until the fire key or a centre tap clears it.
     */
    byte roadWarningPhase = 0;

    /**
     * Order matters: screenHelper must exist before the offsets are read, and the images must load
     * before the hint boxes and fog image, which are sized from backIcon.
     */
    public Player(RushOnRail _midlet) {


        setFullScreenMode(true);
        trail = new Vector();
        //Constants
        screenWidth = getWidth();
        screenHeight = getHeight();
        // A local form that is never shown; it only gives okCommand and cancelCommand their first
        // values, which showNameForm later replaces.
        Form optionsForm = new Form("");
        setFullScreenMode(true);
        okCommand = new Command("Ok", Command.OK, 2);
        cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        optionsForm.addCommand(okCommand);
        optionsForm.addCommand(cancelCommand);
        optionsForm.setCommandListener(this);
        // With this flag set, back comes from a soft command on the canvas, and the drawn back
        // icon and its touch region are skipped throughout.
        if (RushOnRail._501) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }
        // This canvas is passed as both canvas and listener; the top and bottom heights read next
        // offset the HUD and the hint boxes.
        screenHelper = ScreenHelper.getInstance(_midlet, getWidth(), getHeight(), this, this, RushOnRail.isRFWP);
        topOffset = screenHelper.getTopHeight();
        bottomOffset = screenHelper.getBottomHeight();
        //game content
        world = new GameWorld(getWidth(), screenHeight, this);
        car = new CarSprites(this);


        highScore = new HighScoreScreen(screenWidth, screenHeight, 10, this);

        //Create images

        try {
            // Banners are scaled to 80% of width by 20% of height, buttons to 20% by 12%, arrows
            // to squares of 10% of height and pedals to 10% by 15% of height. On a 240x320 screen
            // that gives 192x64, 48x38, 32x32 and 32x48. If any load throws, the exception is
            // printed and the images after it in the block stay null.
            gameOverImage = Image.createImage("/res/game/gameover.png");
            gameOverImage = ImageUtil.resize(gameOverImage, screenWidth * 80 / 100, screenHeight * 20 / 100);
            congratsImage = Image.createImage("/res/game/Congrats.png");
            congratsImage = ImageUtil.resize(congratsImage, screenWidth * 80 / 100, screenHeight * 20 / 100);
            backIcon = Image.createImage("/res/menu/back.png");
            backIcon = ImageUtil.resize(backIcon, screenWidth * 20 / 100, screenHeight * 12 / 100);
            tryAgainImage = Image.createImage("/res/menu/tryAgain.png");
            tryAgainImage = ImageUtil.resize(tryAgainImage, screenWidth * 20 / 100, screenHeight * 12 / 100);
            pauseImage = Image.createImage("/res/game/pause.png");
            pauseImage = ImageUtil.resize(pauseImage, screenWidth * 20 / 100, screenHeight * 12 / 100);
            playImage = Image.createImage("/res/game/paly.png");
            playImage = ImageUtil.resize(playImage, screenWidth * 20 / 100, screenHeight * 12 / 100);
            nextLevelImage = Image.createImage("/res/game/nextLevel.png");
            nextLevelImage = ImageUtil.resize(nextLevelImage, screenWidth * 20 / 100, screenHeight * 12 / 100);
            levelUpImage = Image.createImage("/res/game/levelUp.png");
            levelUpImage = ImageUtil.resize(levelUpImage, screenWidth * 80 / 100, screenHeight * 20 / 100);
            lifeDownImage = Image.createImage("/res/game/life-dwn.png");
            lifeDownImage = ImageUtil.resize(lifeDownImage, screenWidth * 80 / 100, screenHeight * 20 / 100);
            rightArrow = Image.createImage("/res/game/Right.png");
            rightArrow = ImageUtil.resize(rightArrow, screenHeight * 10 / 100, screenHeight * 10 / 100);
            leftArrow = Image.createImage("/res/game/Left.png");
            leftArrow = ImageUtil.resize(leftArrow, screenHeight * 10 / 100, screenHeight * 10 / 100);
            accelerateButton = Image.createImage("/res/game/accelerator.png");
            accelerateButton = ImageUtil.resize(accelerateButton, screenHeight * 10 / 100, screenHeight * 15 / 100);
            brakeButton = Image.createImage("/res/game/accelerator.png");
            brakeButton = ImageUtil.resize(brakeButton, screenHeight * 10 / 100, screenHeight * 15 / 100);

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // The car starts 300 pixels left of the screen centre, at mid-height.
        carX = screenWidth / 2 - 300;
        carY = screenHeight / 2;
        // Both branches schedule the same 50 ms period, so screen height does not change the tick
        // rate.
        if (timer == null) {
            timer = new Timer();
            if (screenHeight >= 240) {
                timer.schedule(new GameTickTask(this), 0, 50L);
            } else {
                timer.schedule(new GameTickTask(this), 0, 50L);
            }
        }
        startHint = new HintBox();
        // Each hint spans the screen minus one back icon width on each side, starting below the
        // top bar; shifting by 1 doubles the width.
        startHint.setSize(screenWidth - (backIcon.getWidth() << 1), screenHeight - backIcon.getHeight());
        startHint.setText("You have reached the school,Leave the boy here.and touch the screen or press ok to Move.");
        startHint.setPosition(backIcon.getWidth(), topOffset);

        offRoadHint = new HintBox();
        offRoadHint.setSize(screenWidth - (backIcon.getWidth() << 1), screenHeight - backIcon.getHeight());
        offRoadHint.setText("Don't drive OffRoad.Its against the traffic rule.Now,adjust your car accordingly and touch the screen or press ok to Move.");
        offRoadHint.setPosition(backIcon.getWidth(), topOffset);

        pickupHint = new HintBox();
        pickupHint.setSize(screenWidth - (backIcon.getWidth() << 1), screenHeight - backIcon.getHeight());
        pickupHint.setText("Its the spot.Now pick the boy and touch the screen or press ok to the school,Be fast.");
        pickupHint.setPosition(backIcon.getWidth(), topOffset);


        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        // Starting heading: with angle 180, cos is -1, so carX - speed * cos becomes carX + speed
        // and a positive speed moves the car towards larger x.
        angle = 180;
        speed = 0;
        // Created last because it reads backIcon and screenHelper.
        fogImage = createFogImage();
    }

    // semi-transparent background behind the off-road hint
    private Image createFogImage() {
        // The buffer is sized screenWidth squared and filled with a single colour; createRGBImage
        // reads only its first width*height entries. Passing true keeps the alpha channel, which
        // makes the image see-through.
        int[] pixel = new int[screenWidth * screenWidth];
        int pixelIndex = pixel.length;
        while (pixelIndex-- != 0) {
            pixel[pixelIndex] = 0x550000FF;
        }
        // The image is the hint area: the screen width less two back icon widths, and the screen
        // height less the top bar and one back icon height.
        Image image = Image.createRGBImage(pixel, screenWidth - (backIcon.getWidth() << 1), screenHeight - (screenHelper.getTopHeight() + backIcon.getHeight()), true);
        return image;
    }


    /**
     * Drawing order is background, world around the car, HUD, state screen, screenHelper layer,
     * then hints and controls on top. In statePlay this method also runs the game step, so
     * movement, the countdown and collisions advance once per paint call.
     */
    protected final void paint(Graphics g) {
        System.out.println("cont--------------------" + pickupPhase);
        screenHelper.setCanvas(this);
        // Set on every paint; commandAction only treats BACK as the back key when this value is 2.
        RushOnRail.midlet.fulladSkipAction = 2;
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());

        if (state != stateHighScore) {

            // Shifts the origin so the car is drawn at the clip centre. For example, with a
            // 240x320 clip and the car at (100, 500), the shift is (20, -340) and the car appears
            // at (120, 160).
            g.translate(g.getClipWidth() / 2 - carX, g.getClipHeight() / 2 - carY);

            world.drawRoad(g);

            world.drawLayer(g, world.layer);
            world.overlay.paint(g);

            car.paint(g);

            // Undoes the world shift so the HUD below is drawn in screen coordinates.
            g.translate(-(g.getClipWidth() / 2 - carX), -(g.getClipHeight() / 2 - carY));
            //Adding hud
            ImageUtil.drawPanel(g, 0x808080, 0xFFFF00, 0, topOffset + 10, 85, 50, 1);
            g.setColor(0x800000);
            g.drawString("Time:" + timeLeft, 5, topOffset + 10, 0);
            g.drawString("Level:" + LevelSetup.level, 5, topOffset + 25, 0);
            // score is a double, so it prints with a decimal part, for example "Score:12.0".
            g.drawString("Score:" + score, 5, topOffset + 45, 0);

        } else if (state == stateHighScore) {
            highScore.paint(g);
        }

        if (state == statePlay) {


            // Runs before steering, so a collision can overwrite angle before this frame's turn is
            // applied.
            updateTrail();


            // Out-of-range headings are reset to fixed values rather than wrapped by 360, so 452
            // becomes 90, not 92.
            if (angle > 450) {
                angle = 90;
            }
            if (angle < -180) {
                angle = 180;
            }
            // The turn step depends on speed: within -2..2 it is 5 degrees, from 3 to 5 it equals
            // speed, and from 6 up it is 6. Below -2 the step is speed itself, which is negative,
            // so at speed -4 a left turn adds 4 degrees, turning the other way when reversing.
            if (turningLeft) {
                if (speed >= -2 && speed <= 2) {
                    angle -= 5;
                } else if (speed < 6) {
                    angle -= speed;
                } else {
                    angle -= 6;
                }
                // Each frame is rotated from its unrotated scaled source by the absolute heading,
                // so the four sprites match angle; the frame size passed comes from
                // rotatedFrames[0].
                car.frontSprite.setImage(ImageUtil.rotate(car.scaledFrames[0], angle), car.rotatedFrames[0].getWidth(), car.rotatedFrames[0].getHeight());
                car.rightSprite.setImage(ImageUtil.rotate(car.scaledFrames[1], angle), car.rotatedFrames[0].getWidth(), car.rotatedFrames[0].getHeight());
                car.rearSprite.setImage(ImageUtil.rotate(car.scaledFrames[2], angle), car.rotatedFrames[0].getWidth(), car.rotatedFrames[0].getHeight());
                car.leftSprite.setImage(ImageUtil.rotate(car.scaledFrames[3], angle), car.rotatedFrames[0].getWidth(), car.rotatedFrames[0].getHeight());

            } else if (turningRight) {
                if (speed >= -2 && speed <= 2) {
                    angle += 5;
                } else if (speed < 6) {
                    angle += speed;
                } else {
                    angle += 6;
                }
                car.frontSprite.setImage(ImageUtil.rotate(car.scaledFrames[0], angle), car.rotatedFrames[0].getWidth(), car.rotatedFrames[0].getHeight());
                car.rightSprite.setImage(ImageUtil.rotate(car.scaledFrames[1], angle), car.rotatedFrames[0].getWidth(), car.rotatedFrames[0].getHeight());
                car.rearSprite.setImage(ImageUtil.rotate(car.scaledFrames[2], angle), car.rotatedFrames[0].getWidth(), car.rotatedFrames[0].getHeight());
                car.leftSprite.setImage(ImageUtil.rotate(car.scaledFrames[3], angle), car.rotatedFrames[0].getWidth(), car.rotatedFrames[0].getHeight());
            }
            // Speed changes by one per frame: accelerating climbs to 12 and braking falls to -4.
            // Since braking also counts as not accelerating, braking from 10 loses two per frame
            // (10 to 9 to 8).
            if (accelerating) {
                if (speed < 12) {
                    speed++;
                    stepCount++;
                }
            } else if (braking) {
                if (speed > -4) {
                    speed--;
                    stepCount++;
                    brakeTicks = 0;
                }
                brakeTicks++;
            }
            // With no accelerator, speed above 7 falls back one per frame, so releasing at 12
            // gives 11, 10, 9, 8, 7 and then holds at 7.
            if (!accelerating) {
                if (speed > 7) {
                    speed--;
                    stepCount--;
                }
            }

            // The car moves in phase 0 even while a hint is open, but time, score and
            // world.advance only move when neither hint flag is set.
            if (world.phase == 0) {

                if (pickupPhase == 0 && roadWarningPhase == 0) {
                    timeLeft--;
                    score = score + 1;
                    world.advance();
                }
                // Once this fires, state leaves statePlay, so timeLeft stops at 0 rather than
                // going negative.
                if (timeLeft == 0) {
                    nextState = stateGameOver;
                    state = stateTransition;
                }
                // The whole product is truncated towards zero by the cast. For example, at speed 5
                // and angle 45 each component is about 3.54, so carX 100 becomes 96; at angle 90
                // only carY changes, by 5.
                carX = (int) (carX - (speed * Math.cos(Math.toRadians(angle))));
                carY = (int) (carY - (speed * Math.sin(Math.toRadians(angle))));
            }
            // Bottom-left shows pause or play; the play icon also brings the back icon, except
            // when back comes from a soft command.
            if (showPauseButton) {
                g.drawImage(pauseImage, 0, getHeight() - pauseImage.getHeight(), 0);
            } else {
                g.drawImage(playImage, 0, getHeight() - pauseImage.getHeight(), 0);
                if (!RushOnRail._501) {
                    // The BOTTOM|LEFT anchor places the icon's bottom-left corner at (screenWidth
                    // - width, screenHeight), so it sits in the bottom-right corner.
                    g.drawImage(backIcon, screenWidth - backIcon.getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
            // A filled square the width of an arrow is drawn behind the active control before the
            // control images, so it shows as a highlight.
            if (Settings.touchEnabled) {
                g.setColor(0x800000);
                if (turningLeft) {
                    g.fillRect(0, screenHeight - (screenHeight / 3), rightArrow.getWidth(), rightArrow.getWidth());
                } else if (turningRight) {
                    g.fillRect(screenWidth - rightArrow.getWidth(), screenHeight - (screenHeight / 3), rightArrow.getWidth(), rightArrow.getWidth());
                }
                if (braking) {
                    // The left-quarter pedal is the one pointerPressed maps to braking (-2) and
                    // the right one to accelerating (-1), which is why each highlight sits where
                    // it does.
                    g.fillRect((screenWidth / 4) - (accelerateButton.getWidth() / 2), screenHeight - accelerateButton.getHeight(), rightArrow.getWidth(), rightArrow.getWidth());
                } else if (accelerating) {
                    g.fillRect((screenWidth / 2) + (screenWidth / 4) - brakeButton.getWidth(), screenHeight - accelerateButton.getHeight(), rightArrow.getWidth(), rightArrow.getWidth());
                }
                g.drawImage(rightArrow, screenWidth - rightArrow.getWidth(), screenHeight - (screenHeight / 3), 0);
                g.drawImage(leftArrow, 0, screenHeight - (screenHeight / 3), 0);
                g.drawImage(accelerateButton, (screenWidth / 4) - (accelerateButton.getWidth() / 2), screenHeight - accelerateButton.getHeight(), 0);
                g.drawImage(brakeButton, (screenWidth / 2) + (screenWidth / 4) - brakeButton.getWidth(), screenHeight - accelerateButton.getHeight(), 0);
            }


        } else if (state == stateLevelUp) {
            // The next-level button takes the pause button's bottom-left slot, where a tap sends
            // -6 to advance the level.
            g.drawImage(levelUpImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(nextLevelImage, 0, getHeight() - pauseImage.getHeight(), 0);
            if (!RushOnRail._501) {
                g.drawImage(backIcon, screenWidth - backIcon.getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            }
        } else if (state == stateGameOver) {
            // The try-again button in the same slot sends -6, which resets and replays the current
            // level.
            g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(tryAgainImage, 0, getHeight() - pauseImage.getHeight(), 0);
            if (!RushOnRail._501) {
                g.drawImage(backIcon, screenWidth - backIcon.getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            }
        } else if (state == stateTryAgain) {
            // Only the banner, the button and the back icon are drawn here.
            g.drawImage(lifeDownImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(tryAgainImage, 0, getHeight() - pauseImage.getHeight(), 0);
            if (!RushOnRail._501) {
                g.drawImage(backIcon, screenWidth - backIcon.getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            }
        } else if (state == stateCongrats) {
            g.drawImage(congratsImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            if (!RushOnRail._501) {
                g.drawImage(backIcon, screenWidth - backIcon.getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            }
        }

        // While paintTransition returns true, the state stays in transition; the first false
        // return applies nextState.
        if (state == stateTransition) {
            screenHelper.setTransitionActive(true);
            if (!screenHelper.paintTransition(g)) {
                state = nextState;
            }
        } else {
            // Outside a transition, the helper's transition and overlay flags are cleared and its
            // layer is painted over the game at the origin.
            screenHelper.setTransitionActive(false);
            screenHelper.setOverlayActive(false);
            screenHelper.paint(g, 0, 0);
        }

        //Show the active hint box

        if (state == statePlay) {
            // Hints are drawn after the helper layer so they stay on top. The start hint wins in
            // phase 1; the other two need speed 0, which the collision code sets.
            if (world.phase == 1) {
                ImageUtil.drawPanel(g, 0x808080, 0xFFFF00, backIcon.getWidth(), topOffset + 5, screenWidth - (backIcon.getWidth() << 1), screenHeight - (topOffset + backIcon.getHeight() + 5), 1);
                g.setColor(0x800000);
                startHint.paint(g);
            } else if (speed == 0 && roadWarningPhase == 1) {
                // The fog is centred on the screen behind the white off-road text.
                g.drawImage(fogImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(0xFFFFFF);
                offRoadHint.paint(g);
            } else if (speed == 0 && world.pickupReady == 1 && pickupPhase == 1) {
                ImageUtil.drawPanel(g, 0x808080, 0xFFFF00, backIcon.getWidth(), topOffset + 5, screenWidth - (backIcon.getWidth() << 1), screenHeight - (topOffset + backIcon.getHeight() + 5), 1);
                g.setColor(0x800000);
                pickupHint.paint(g);
            }

            // Controls are drawn again after the hint panels, whatever the touch setting, so they
            // stay visible above them.
            g.drawImage(rightArrow, screenWidth - rightArrow.getWidth(), screenHeight - (screenHeight / 3), 0);
            g.drawImage(leftArrow, 0, screenHeight - (screenHeight / 3), 0);
            g.drawImage(accelerateButton, (screenWidth / 4) - (accelerateButton.getWidth() / 2), screenHeight - accelerateButton.getHeight(), 0);
            g.drawImage(brakeButton, (screenWidth / 2) + (screenWidth / 4) - brakeButton.getWidth(), screenHeight - accelerateButton.getHeight(), 0);
        }
    }

    /**
     * Adds the current heading only while the car moves. Trimming at 50 keeps at most 49 entries:
     * with 49 stored, adding makes 50 and the oldest is dropped.
     */
    private void updateTrail() {
        TrailPoint trailElement = new TrailPoint();
        if (speed != 0) {
            trailElement.setAngle(angle);
            trail.addElement(trailElement);
        }
        if (trail.size() == 50) {
            trail.removeElementAt(0);
        }

        // Each non-null obstacle is tested pixel by pixel against the car's shadow sprite; on a
        // hit the car stops and is snapped next to it.
        for (int i = 0; i <= world.obstacleTypes.length; i++) {
            if (world.obstacles[i] != null) {
                if (car.shadowSprite.collidesWith(world.obstacles[i], true)) {
                // Index 40 lies 4 to 8 entries before the newest (newest at 44 with 45 entries, at
                // 48 with 49), so the car gets back a heading from a few moving frames earlier.
                // With fewer than 45 entries the heading is left as it is.
                if (trail.size() >= 45) {
                    angle = ((TrailPoint)(trail.elementAt(40))).getAngle();
                    // Frames are turned to that heading, from the scaled sources as in steering.
                    car.rotatedFrames[0] = ImageUtil.rotate(car.scaledFrames[0], angle);
                    car.rotatedFrames[1] = ImageUtil.rotate(car.scaledFrames[1], angle);
                    car.rotatedFrames[2] = ImageUtil.rotate(car.scaledFrames[2], angle);
                    car.rotatedFrames[3] = ImageUtil.rotate(car.scaledFrames[3], angle);
                    car.frontSprite.setImage(car.rotatedFrames[0], car.rotatedFrames[0].getWidth(), car.rotatedFrames[0].getHeight());
                    car.rightSprite.setImage(car.rotatedFrames[1], car.rotatedFrames[0].getWidth(), car.rotatedFrames[0].getHeight());
                    car.rearSprite.setImage(car.rotatedFrames[2], car.rotatedFrames[0].getWidth(), car.rotatedFrames[0].getHeight());
                    car.leftSprite.setImage(car.rotatedFrames[3], car.rotatedFrames[0].getWidth(), car.rotatedFrames[0].getHeight());
                }

                    // Zero speed plus the flag makes paint show the off-road hint at once, and
                    // pedal input is ignored until it is dismissed.
                    speed = 0;
                    roadWarningPhase = 1;
                    // Type 0 moves only carY, to the obstacle's reference Y plus half a frame
                    // height (ref Y 400 with a 40-pixel frame gives 420); type 1 moves only carX
                    // in the same way.
                    if (world.obstacleTypes[i] == 0) {
                        carY = world.obstacles[i].getRefPixelY() + car.rotatedFrames[0].getHeight() / 2;
                    } else if (world.obstacleTypes[i] == 1) {
                        carX = world.obstacles[i].getRefPixelX() + car.rotatedFrames[0].getWidth() / 2;
                    } else if (world.obstacleTypes[i] == 3) {
                        // For types 2 to 5 the type of the previous entry picks the axis. After a
                        // 0, carX is offset a full frame width (minus for types 3 and 4, plus for
                        // 2 and 5); after a 1, carY is offset a full frame height (plus for 3 and
                        // 5, minus for 2 and 4).
                        if (world.obstacleTypes[i - 1] == 0) {
                            carY = world.obstacles[i].getRefPixelY() + car.rotatedFrames[0].getHeight() / 2;
                            carX = world.obstacles[i].getRefPixelX() - car.rotatedFrames[0].getWidth();
                        } else if (world.obstacleTypes[i - 1] == 1) {
                            carX = world.obstacles[i].getRefPixelX() + car.rotatedFrames[0].getWidth() / 2;
                            carY = world.obstacles[i].getRefPixelY() + car.rotatedFrames[0].getHeight();
                        }
                    } else if (world.obstacleTypes[i] == 2) {
                        if (world.obstacleTypes[i - 1] == 0) {
                            carY = world.obstacles[i].getRefPixelY() + car.rotatedFrames[0].getHeight() / 2;
                            carX = world.obstacles[i].getRefPixelX() + car.rotatedFrames[0].getWidth();
                        } else if (world.obstacleTypes[i - 1] == 1) {
                            carX = world.obstacles[i].getRefPixelX() + car.rotatedFrames[0].getWidth() / 2;
                            carY = world.obstacles[i].getRefPixelY() - car.rotatedFrames[0].getHeight();
                        }
                    } else if (world.obstacleTypes[i] == 4) {
                        if (world.obstacleTypes[i - 1] == 0) {
                            carY = world.obstacles[i].getRefPixelY() + car.rotatedFrames[0].getHeight() / 2;
                            carX = world.obstacles[i].getRefPixelX() - car.rotatedFrames[0].getWidth();
                        } else if (world.obstacleTypes[i - 1] == 1) {
                            carX = world.obstacles[i].getRefPixelX() + car.rotatedFrames[0].getWidth() / 2;
                            carY = world.obstacles[i].getRefPixelY() - car.rotatedFrames[0].getHeight();
                        }
                    } else if (world.obstacleTypes[i] == 5) {
                        if (world.obstacleTypes[i - 1] == 0) {
                            carY = world.obstacles[i].getRefPixelY() + car.rotatedFrames[0].getHeight() / 2;
                            carX = world.obstacles[i].getRefPixelX() + car.rotatedFrames[0].getWidth();
                        } else if (world.obstacleTypes[i - 1] == 1) {
                            carX = world.obstacles[i].getRefPixelX() + car.rotatedFrames[0].getWidth() / 2;
                            carY = world.obstacles[i].getRefPixelY() + car.rotatedFrames[0].getHeight();
                        }
                    }
                }
            }
     
        }
         // Pickups go through the same stop, heading-restore and snap steps as obstacles, using
         // pickupTypes and the same offset table.
         for (int i = 0; i <= world.pickupTypes.length; i++) {
             if (world.pickups[i] != null) {
                if (car.shadowSprite.collidesWith(world.pickups[i], true)) {
                 if (trail.size() >= 45) {
                        speed = 0;
                        angle = ((TrailPoint)trail.elementAt(40)).getAngle();
                        car.rotatedFrames[0] = ImageUtil.rotate(car.scaledFrames[0], angle);
                        car.rotatedFrames[1] = ImageUtil.rotate(car.scaledFrames[1], angle);
                        car.rotatedFrames[2] = ImageUtil.rotate(car.scaledFrames[2], angle);
                        car.rotatedFrames[3] = ImageUtil.rotate(car.scaledFrames[3], angle);
                        car.frontSprite.setImage(car.rotatedFrames[0], car.rotatedFrames[0].getWidth(), car.rotatedFrames[0].getHeight());
                        car.rightSprite.setImage(car.rotatedFrames[1], car.rotatedFrames[0].getWidth(), car.rotatedFrames[0].getHeight());
                        car.rearSprite.setImage(car.rotatedFrames[2], car.rotatedFrames[0].getWidth(), car.rotatedFrames[0].getHeight());
                        car.leftSprite.setImage(car.rotatedFrames[3], car.rotatedFrames[0].getWidth(), car.rotatedFrames[0].getHeight());
                 }

                    speed = 0;
                    // As with obstacles, a hit sets roadWarningPhase; pickupPhase is not changed
                    // here.
                    roadWarningPhase = 1;
                    if (world.pickupTypes[i] == 0) {
                        carY = world.pickups[i].getRefPixelY() + car.rotatedFrames[0].getHeight() / 2;
                    } else if (world.pickupTypes[i] == 1) {
                        carX = world.pickups[i].getRefPixelX() + car.rotatedFrames[0].getWidth() / 2;
                    } else if (world.pickupTypes[i] == 3) {
                        if (world.pickupTypes[i - 1] == 0) {
                            carY = world.pickups[i].getRefPixelY() + car.rotatedFrames[0].getHeight() / 2;
                            carX = world.pickups[i].getRefPixelX() - car.rotatedFrames[0].getWidth();
                        } else if (world.pickupTypes[i - 1] == 1) {
                            carX = world.pickups[i].getRefPixelX() + car.rotatedFrames[0].getWidth() / 2;
                            carY = world.pickups[i].getRefPixelY() + car.rotatedFrames[0].getHeight();
                        }
                    } else if (world.pickupTypes[i] == 2) {
                        if (world.pickupTypes[i - 1] == 0) {
                            carY = world.pickups[i].getRefPixelY() + car.rotatedFrames[0].getHeight() / 2;
                            carX = world.pickups[i].getRefPixelX() + car.rotatedFrames[0].getWidth();
                        } else if (world.pickupTypes[i - 1] == 1) {
                            carX = world.pickups[i].getRefPixelX() + car.rotatedFrames[0].getWidth() / 2;
                            carY = world.pickups[i].getRefPixelY() - car.rotatedFrames[0].getHeight();
                        }
                    } else if (world.pickupTypes[i] == 4) {
                        if (world.pickupTypes[i - 1] == 0) {
                            carY = world.pickups[i].getRefPixelY() + car.rotatedFrames[0].getHeight() / 2;
                            carX = world.pickups[i].getRefPixelX() - car.rotatedFrames[0].getWidth();
                        } else if (world.pickupTypes[i - 1] == 1) {
                            carX = world.pickups[i].getRefPixelX() + car.rotatedFrames[0].getWidth() / 2;
                            carY = world.pickups[i].getRefPixelY() - car.rotatedFrames[0].getHeight();
                        }
                    } else if (world.pickupTypes[i] == 5) {
                        if (world.pickupTypes[i - 1] == 0) {
                            carY = world.pickups[i].getRefPixelY() + car.rotatedFrames[0].getHeight() / 2;
                            carX = world.pickups[i].getRefPixelX() + car.rotatedFrames[0].getWidth();
                        } else if (world.pickupTypes[i - 1] == 1) {
                            carX = world.pickups[i].getRefPixelX() + car.rotatedFrames[0].getWidth() / 2;
                            carY = world.pickups[i].getRefPixelY() + car.rotatedFrames[0].getHeight();
                        }
                    }
                }
            }
        }



    }

    /**
     * The key is forwarded to screenHelper both before and after the game handles it, and to the
     * high score view when that is showing.
     */
    protected final void keyPressed(int keys) {

        screenHelper.keyPressed(keys);
        if (state == stateHighScore) {
            highScore.keyPressed(keys);
        }
        switch (keys) {
            // In the start phase, fire ends the level, going to congrats at level 10 and to level
            // up otherwise. Otherwise it closes whichever hint is open and clears the helper's key
            // focus.
            case -5: //fire
            {
                if (state == statePlay) {
                    if (world.phase == 1) {
                        if (LevelSetup.level == 10) {
                            nextState = stateCongrats;
                        } else {
                            nextState = stateLevelUp;
                        }
                        state = stateTransition;
                    } else if (roadWarningPhase == 1) {
                        screenHelper.setKeyFocus(false, false);
                        roadWarningPhase = 0;
                    } else if (world.pickupReady == 1 && pickupPhase == 1) {
                        screenHelper.setKeyFocus(false, false);
                        pickupPhase = 0;
                    }

                }
            }
            break;
            // Pedal input works only when no hint is open; while one is open, the key scrolls that
            // hint instead.
            case -1: {//acelerate
                if (state == statePlay && roadWarningPhase == 0 && pickupPhase == 0) {
                    accelerating = true;
                    braking = false;
                    if (world.phase == 1) {
                        startHint.scrollUp();
                    }
                } else if (state == statePlay && roadWarningPhase == 1) {
                    offRoadHint.scrollUp();
                } else if (state == statePlay && world.pickupReady == 1 && pickupPhase == 1) {
                    pickupHint.scrollUp();
                }
                screenHelper.setKeyFocus(true, false);
            }
            break;
            case -2: //decelerate
            {
                // Mirrors the accelerate case: it starts braking, or scrolls the open hint down.
                if (state == statePlay && roadWarningPhase == 0 && pickupPhase == 0) {
                    accelerating = false;
                    braking = true;
                    if (world.phase == 1) {
                        startHint.scrollDown();
                    }
                } else if (state == statePlay && roadWarningPhase == 1) {
                    offRoadHint.scrollDown();
                } else if (state == statePlay && world.pickupReady == 1 && pickupPhase == 1) {
                    pickupHint.scrollDown();
                }
                screenHelper.setKeyFocus(true, false);
                screenHelper.setKeyFocus(false, true);
            }
            break;
            case -6: //play pause
            {
                // During play this only flips which icon is drawn. On game over the level is reset
                // and the same level replays. On level up the level advances, capped at 10.
                if (state == statePlay) {
                    if (showPauseButton) {
                        showPauseButton = false;
                    } else if (!showPauseButton) {
                        showPauseButton = true;
                    }
                    // The toggle leaves state unchanged; the repaint only swaps the pause and play
                    // icons.
                    repaint();
                } else if (state == stateTryAgain) {
                } else if (state == stateGameOver) {
                    // Game over resets the level setup without changing LevelSetup.level, so the
                    // same level is played again.
                    world.levelSetup.reset();
                    state = statePlay;
                } else if (state == stateLevelUp) {
                    // Capped so level 9 goes to 10 and 10 stays 10.
                    if (LevelSetup.level < 10) {
                        LevelSetup.level++;
                    }
                    world.levelSetup.reset();
                    state = statePlay;
                }
                repaint();
            }
            break;
            case -7: //back
            {
                // In play, back opens the name form only while the play icon is showing, and the
                // pause icon is restored first.
                if (state == statePlay && showPauseButton == false) {
                    showPauseButton = true;
                    showNameForm();
                } else if (state == stateGameOver) {
                    showNameForm();
                } else if (state == stateTryAgain) {
                    showNameForm();
                } else if (state == stateLevelUp) {
                    showNameForm();
                } else if (state == stateCongrats) {
                    showNameForm();
                }
                repaint();

            }
            break;

            // Setting one direction clears the other, so only one turn flag is active.
            case -4: //right

                if (state == statePlay) {
                    turningLeft = false;
                    turningRight = true;
                }
                break;
            case -3: //left
                if (state == statePlay) {
                    turningRight = false;
                    turningLeft = true;
                }
                break;
        }
        screenHelper.keyPressed(keys);
    }

    /**
     * Releasing either pedal clears both pedal flags; a turn release clears only its own
     * direction.
     */
    protected final void keyReleased(int keys) {

        if (state == statePlay) {
            switch (keys) {
                case -1: {//acceleration
                    accelerating = false;
                    braking = false;
                }
                break;
                case -4: //right
                    turningRight = false;
                    break;
                case -3: //left
                    turningLeft = false;
                    break;
                case -2: //decelerate
                {
                    accelerating = false;
                    braking = false;
                }
                break;

            }
        }
    }

    /**
     * Regions are measured from backIcon: side strips above the bottom bar steer, the bottom
     * corners are pause/play and back, and the bottom bar splits at mid-screen into brake (left)
     * and accelerate (right). On 240x320 with a 48x38 icon, (100, 300) brakes and (180, 300)
     * accelerates. Bounds are exclusive, so a tap at y = 282 falls through to the centre branch.
     */
    protected final void pointerPressed(int x, int y) {
        screenHelper.pointerPressed(x, y);
        if (state == stateHighScore) {
            highScore.pointerPressed(x, y);
        } else if (state == statePlay) {
            if (x > 0 && x < backIcon.getWidth() && y > 0 && y < screenHeight - backIcon.getHeight()) {
                keyPressed(-3);
                return;
            } else if (x > screenWidth - backIcon.getWidth() && x < screenWidth && y > 0 && y < screenHeight - backIcon.getHeight()) {
                keyPressed(-4);
                return;
            } else if (x < backIcon.getWidth() && y > screenHeight - backIcon.getHeight()) {
                keyPressed(-6);
                repaint();
                return;
            } else if (x > screenWidth - backIcon.getWidth() && y > screenHeight - backIcon.getHeight()) {
                if (!RushOnRail._501) {
                    keyPressed(-7);
                }
                return;
            } else if (x > backIcon.getWidth() && x < screenWidth / 2 && y > screenHeight - backIcon.getHeight()) {
                keyPressed(-2);
                repaint();
                return;
            } else if (x > screenWidth / 2 && x < screenWidth - backIcon.getWidth() && y > screenHeight - backIcon.getHeight()) {
                keyPressed(-1);
                repaint();
                return;
            } else if (state == statePlay && world.phase == 1) {
                if (LevelSetup.level == 10) {
                    nextState = stateCongrats;
                } else {
                    nextState = stateLevelUp;
                }
                state = stateTransition;
                return;
            } else if (state == statePlay && roadWarningPhase == 1) {
                roadWarningPhase = 0;
                return;
            } else if (state == statePlay && world.pickupReady == 1 && pickupPhase == 1) {
                pickupPhase = 0;
                return;
            }

        } else if (state == stateLevelUp) {
            if (x < backIcon.getWidth() && y > screenHeight - backIcon.getHeight()) {
                keyPressed(-6);
                repaint();
                return;
            } else if (x > screenWidth - backIcon.getWidth() && y > screenHeight - backIcon.getHeight()) {
                if (!RushOnRail._501) {
                    keyPressed(-7);
                }
                return;
            }
        } else if (state == stateTryAgain) {
            if (x < backIcon.getWidth() && y > screenHeight - backIcon.getHeight()) {
                keyPressed(-6);
                repaint();
                return;
            } else if (x > screenWidth - backIcon.getWidth() && y > screenHeight - backIcon.getHeight()) {
                if (!RushOnRail._501) {
                    keyPressed(-7);
                }
                return;
            }
        } else if (state == stateGameOver) {
            if (x > screenWidth - backIcon.getWidth() && y > screenHeight - backIcon.getHeight()) {
                if (!RushOnRail._501) {
                    keyPressed(-7);
                }
                return;
            } else if (x < backIcon.getWidth() && y > screenHeight - backIcon.getHeight()) {
                keyPressed(-6);
                repaint();
                return;
            }
        } else if (state == stateCongrats) {
            if (x > screenWidth - backIcon.getWidth() && y > screenHeight - backIcon.getHeight()) {
                if (!RushOnRail._501) {
                    keyPressed(-7);
                }
                return;
            }
        }
    }

    /**
     * All four flags are cleared first, so lifting a finger anywhere stops input; the keyReleased
     * call chosen by region then finds its flags already cleared.
     */
    protected final void pointerReleased(int x, int y) {
        if (state == statePlay) {
            braking = false;
            accelerating = false;
            turningRight = false;
            turningLeft = false;
            if (x > 0 && x < rightArrow.getWidth() && y > 0 && y < screenHeight - backIcon.getHeight()) {
                keyReleased(-3);
                return;
            } else if (x > screenWidth - rightArrow.getWidth() && x < screenWidth && y > 0 && y < screenHeight - backIcon.getHeight()) {
                keyReleased(-4);
                return;
            } else if (x > backIcon.getWidth() && x < screenWidth / 2) {
                keyReleased(-2);
                return;
            } else if (x > screenWidth / 2 && x < screenWidth - rightArrow.getWidth()) {
                keyReleased(-1);
                return;
            }
        }
    }

    public final void restoreState() {
        // Applies the pending nextState, the same step paint takes when a transition ends.
        state = nextState;
    }

    public final void onIdle() {
    }

    /**
     * Rebuilds the high score view from the store, so it lists the score just saved.
     */
    public final void reloadScores() {
        highScore = new HighScoreScreen(screenWidth, screenHeight, 10, this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == okCommand) {

            // An empty name is stored as "***".
            String strName = nameField.getString();
            if (strName.length() == 0) {
                strName = "***";
            }
            // The cast truncates, so 153.0 is saved as 153; the name is passed twice to addScore.
            finalScore = (int) score;
            System.out.println("strName " + strName);

            ScoreStore record = new ScoreStore(RushOnRail.midlet.mainCanvas);
            record.addScore(finalScore, strName, strName);
            // The main canvas reloads its list so it includes the new entry.
            RushOnRail.midlet.mainCanvas.reloadScores();
            nameField = null;
            score = 0;

            RushOnRail.midlet.callMainCanvas();
            // state is static, so the next time this canvas paints, it shows the high score view.
            state = stateHighScore;

        } else if (c == cancelCommand) {
            // Cancel throws the score away without saving it.
            score = 0;

            RushOnRail.midlet.callMainCanvas();
            state = stateHighScore;
        } else if (c == backCommand) {
            // BACK only counts once paint has set fulladSkipAction to 2, and is then handled as
            // the back key.
            if (RushOnRail._501 && RushOnRail.midlet.fulladSkipAction == 2) {
                keyPressed(-7);
            }
        }

    }

    /**
     * Builds a new form on each call with a 15-character name field and a fresh ok/cancel pair,
     * then switches the display away from this canvas; state stays as it was until commandAction
     * runs.
     */
    private void showNameForm() {
        Form enterName = new Form("Add Your Score");
        nameField = new TextField("Enter your name: ", "", 15, TextField.ANY);
        enterName.append(nameField);
        okCommand = new Command("Ok", Command.OK, 2);
        cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        enterName.addCommand(okCommand);
        enterName.addCommand(cancelCommand);
        enterName.setCommandListener(this);
        RushOnRail.display.setCurrent(enterName);
    }
}
