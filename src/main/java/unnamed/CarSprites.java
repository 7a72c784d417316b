/*
 * Loads a car's four animation frames and a shadow image from resources, scales each frame to
 * 64x64 and turns it 180 degrees. The constructor fills scaledFrames and rotatedFrames and builds
 * one Sprite per rotated frame. Each paint call reads the shared Player's carX and carY, places
 * every sprite there, draws the frame chosen by frameIndex and then advances it, so successive
 * paints cycle through frames 0, 1, 2, 3, 0. LevelSetup reads the package-visible frame arrays to
 * rebuild frontSprite's image.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Animation frames and shadow sprite of a car
public final class CarSprites
{
    private Player player;
    public Sprite frontSprite;
    public Sprite rightSprite;
    public Sprite rearSprite;
    public Sprite leftSprite;
    private Image baseImage;
    private int frameIndex;
    Image[] rotatedFrames;
    Image[] scaledFrames;
    public Sprite shadowSprite;
    
    // Loads the car frames, scales them to 64x64 and rotates them by 180 degrees
    public CarSprites(Player player)
	{
        this.player = player;
        this.rotatedFrames = new Image[4];
		this.scaledFrames  = new Image[4];
        try
        {
			this.baseImage 		=  	Image.createImage("/res/game/Untitled111-fs8.png");
            rotatedFrames[0] 	=  	Image.createImage("/res/game/car1.png");
            rotatedFrames[1]  	= 	Image.createImage("/res/game/car3.png");
            rotatedFrames[2]  	= 	Image.createImage("/res/game/car4.png");
            rotatedFrames[3]  	= 	Image.createImage("/res/game/car5.png");
			scaledFrames[0] 	=  	Image.createImage("/res/game/car1.png");
            scaledFrames[1]  	= 	Image.createImage("/res/game/car3.png");
            scaledFrames[2]  	= 	Image.createImage("/res/game/car4.png");
            scaledFrames[3]  	= 	Image.createImage("/res/game/car5.png");
			// Each frame is resized first, and its rotated copy is made from the resized image.
			// The images loaded into rotatedFrames above are therefore replaced.
			for (byte frame = 0; frame < 4; frame ++) {
				scaledFrames[frame] 	= 	ImageUtil.resize(scaledFrames[frame], 64, 64);
				rotatedFrames[frame] 	= 	ImageUtil.rotate(scaledFrames[frame], 180.0F);
			}
        }
        catch (IOException error)
        {
            error.printStackTrace();
        }
        // Build car sprites
		frontSprite = new Sprite(this.rotatedFrames[0]);
		rightSprite = new Sprite(this.rotatedFrames[1]);
		rearSprite  = new Sprite(this.rotatedFrames[2]);
		leftSprite 	= new Sprite(this.rotatedFrames[3]);
		shadowSprite = new Sprite(	baseImage);
    }

    /**
     * Each call both draws and advances the animation, so calling it twice per screen update skips
     * a frame. No reference pixel is defined, so positions use the Sprite default of (0,0), the
     * top-left corner.
     */
    public final void paint(Graphics graphics)
    {
        // Moves
        frontSprite.setRefPixelPosition(player.carX , player.carY );
        rightSprite.setRefPixelPosition(player.carX , player.carY );
        rearSprite.setRefPixelPosition(player.carX  , player.carY );
        leftSprite.setRefPixelPosition(player.carX  , player.carY );
		
		// The shadow is placed half a front sprite right of and below the car. For example, a car
		// at (100,50) with a 64x64 front sprite puts the shadow at (132,82).
		shadowSprite.setRefPixelPosition(player.carX 	 + frontSprite.getWidth() /2 , player.carY 	+ frontSprite.getHeight() /2);
		
        // Paint
        if (frameIndex == 0)
            frontSprite.paint(graphics);
        else if (frameIndex == 1)
            rightSprite.paint(graphics);
        else if (frameIndex == 2)
            rearSprite.paint(graphics);
        else
            leftSprite.paint(graphics);

        // Next frame
        frameIndex++;
        if (frameIndex > 3)
                frameIndex = 0;
    }
}
