/*
 * Builds the race track and start state for the level held in the static level field, writing
 * everything into a shared GameWorld and its Player. setupLevel runs one of ten hard-coded
 * branches. Each branch clears the tile image and mask arrays, copies the level's two layouts into
 * new world arrays, and has GameWorld.buildTrack turn each layout into images and masks. It then
 * places the car. Finally, frontSprite's image is rebuilt from scaledFrames rotated by
 * player.angle; each of the four passes replaces the previous image, leaving the one made from
 * frame 3. reset wraps setupLevel with clock and pickup resets.
 */
package unnamed;

// This class is responsible for track/level creation
public final class LevelSetup
{
	/**
	 * Shared by every instance and read only inside setupLevel, so a change takes effect at the
	 * next reset or setupLevel call. Branches exist for 1 to 10; any other value matches none, and
	 * the world keeps its previous layouts while the common steps still run.
	 */
	public static byte level = 1;
	/**
	 * Halved, width and height give the centre passed to buildTrack and the car's start point.
	 */
	private int height;
	private int width;
	private GameWorld world;
    
    // Constructor
	LevelSetup(GameWorld world, int width, int height)
	{
		this.world = world;
		this.width = width;
		this.height = height;
		new Tracker();
	}

	// Restarts the current level: the clock back to 2000, no hint pending, the track rebuilt and
	// the car at its start
	final void reset()
	{
		// Every level starts with timeLeft at 2000; setupLevel does not change it.
		world.player.timeLeft = 2000;
		world.player.roadWarningPhase = 0;
		world.player.pickupPhase = 0;
		world.pickupReady = 0;
		// This call must come before the next two lines. setupLevel allocates new outerLayout and
		// innerLayout arrays, and the assignments below copy those references. As a result,
		// obstacleTypes and pickupTypes are the same array objects as the layouts, not copies.
		setupLevel();
		world.obstacleTypes = world.outerLayout;
		world.pickupTypes = world.innerLayout;
		// setupLevel has just placed the car, so the overlay lands on the start point. For
		// example, level 1 with width 240 and height 320 gives (-180, 160).
		world.overlay.setPosition(world.player.carX, world.player.carY);
	}
    
    // Sets up the track layout, lap settings and the player's start position for the current level
	final void setupLevel()
    {
		// Reset laps, checkpoint and score
        world.player.laps = 0;
        // These resets run for every level value, even one that matches no branch below.
        world.checkpoint = 0;
		world.score = 0;
        
		/***********-----------LEVEL 1---------------***************/
		if (level == 1){
            // Levels 2 and 10 reuse the same pair of layouts.
            int[] innerTracklayoutA     = new int[] {1,1,4,0,0,0,0,2,1,1,1,5,0,0,0,0,3,1};
            int[] outerTracklayoutA     = new int[] {0,0,4,1,1,1,3,0,0,0,0,5,1,1,1,2,0,0};
			
            // Empties 100 track slots and the first 50 border slots. trackImages and trackMasks
            // therefore need at least 100 entries and borderImages and borderMasks at least 50, or
            // this loop throws ArrayIndexOutOfBoundsException. It also leaves nothing from an
            // earlier level in these slots before buildTrack runs.
            for (int count=0; count<100; count++) {
                world.trackImages[count] = null; // Reset Images
                world.trackMasks[count] = null; // Reset Masks
                if (count < 50) {
                	world.borderImages[count] = null; // Reset Images
                	world.borderMasks[count] = null; // Reset Masks
                }
            }
            // New arrays are made on every call, sized for the layout literals. Java zero-fills
            // any slot a copy loop below does not reach.
            world.outerLayout = new int[18];
            world.innerLayout = new int[18];
			world.trackLength = 14;
            world.direction = 1;
            // outerStart must be a valid index into trackImages and innerStart into borderImages,
            // because the end of setupLevel nulls those entries.
            world.outerStart = 13;
            world.innerStart = 13;
            world.lapLimit = 9;
			// In every branch, mirrored is the opposite of direction: either 1 and 0, or 0 and 1.
			world.mirrored = 0;
			
            // Each copy loop runs over the literal's length. A literal longer than its destination
            // would throw ArrayIndexOutOfBoundsException; a shorter one leaves trailing zeros.
            for (int count=0; count<innerTracklayoutA.length; count++) world.innerLayout[count] = innerTracklayoutA[count];
			for (int count=0; count<outerTracklayoutA.length; count++) world.outerLayout[count] = outerTracklayoutA[count];
			
			// Build "outer track"
			world.buildTrack(world.outerLayout, width/2, height/2, world.trackImages, world.trackMasks);
			
			// Build "border track"
            world.buildTrack(world.innerLayout, width/2, height/2, world.borderImages, world.borderMasks);
			
            // Levels 1, 2, 3 and 10 start the car 300 left of the centre; the rest start at the
            // centre. For example, width 240 gives carX = 120 - 300 = -180.
            world.player.carX = (width/2)-300;
            world.player.carY = height/2;
            // Every branch sets angle to 180, and the front sprite rotation at the end of
            // setupLevel uses this value.
            world.player.angle = 180;
            // maxSpeed varies by level, from 1400 in level 10 to 3000 in levels 3, 4 and 5.
            world.player.maxSpeed = 2000;
			
			
		}
		else if (level == 2){
            // Same layouts as level 1, but with trackLength 10, direction 0, mirrored 1, lapLimit
            // 5 and maxSpeed 1900.
            int[] innerTracklayoutA     = new int[] {1,1,4,0,0,0,0,2,1,1,1,5,0,0,0,0,3,1};
            int[] outerTracklayoutA     = new int[] {0,0,4,1,1,1,3,0,0,0,0,5,1,1,1,2,0,0};
            
            world.outerLayout = new int[18];
            world.innerLayout = new int[18];
            world.trackLength = 10;
            world.direction = 0;
            world.outerStart = 13;
            world.innerStart = 13;
            world.lapLimit = 5;
            world.mirrored = 1;
			
			for (int count=0; count<100; count++) {
                world.trackImages[count] = null; // Reset Images
                world.trackMasks[count] = null; // Reset Masks
                if (count < 50) {
                	world.borderImages[count] = null; // Reset Images
                	world.borderMasks[count] = null; // Reset Masks
                }
            }

            for (int count=0; count<innerTracklayoutA.length; count++) world.innerLayout[count] = innerTracklayoutA[count];
			for (int count=0; count<outerTracklayoutA.length; count++) world.outerLayout[count] = outerTracklayoutA[count];
			
			// Build "outer track"
			world.buildTrack(world.outerLayout, width/2, height/2, world.trackImages, world.trackMasks);
			
			// Build "border track"
            world.buildTrack(world.innerLayout, width/2, height/2, world.borderImages, world.borderMasks);
			
            world.player.carX = (width/2)-300;
            world.player.carY = height/2;
            world.player.angle = 180;
            world.player.maxSpeed = 1900;
			
		}
		else if (level == 3){
            // Longer layouts: 30 inner values and 56 outer values, which match the array sizes
            // allocated below.
            int[] innerTracklayoutA     = new int[] {1,1,1,1,4,0,0,0,0,2,1,3,0,0,2,1,1,1,1,5,0,0,0,0,0,0,0,3,1,1};
            int[] outerTracklayoutA     = new int[] {0,0,0,0,0,0,0,0,4,1,1,5,0,0,3,1,1,2,0,0,4,1,1,1,1,3,
            										 0,0,0,0,0,0,0,5,1,1,4,0,2,1,1,3,0,0,0,0,0,0,5,1,1,1,1,2,0,0};
			
			for (int count=0; count<100; count++) {
                world.trackImages[count] = null; // Reset Images
                world.trackMasks[count] = null; // Reset Masks
                if (count < 50) {
                	world.borderImages[count] = null; // Reset Images
                	world.borderMasks[count] = null; // Reset Masks
                }
            }
            world.outerLayout = new int[56];
            world.innerLayout = new int[30];
            world.trackLength = 30;
            world.direction = 0;
            // outerStart 50 fits within trackImages' 100 cleared slots, but innerStart must stay
            // below 50 for the border arrays; 24 does.
            world.outerStart = 50;
            world.innerStart = 24;
            world.lapLimit = 7;
            world.mirrored = 1;

			for (int count=0; count<innerTracklayoutA.length; count++) world.innerLayout[count] = innerTracklayoutA[count];
			for (int count=0; count<outerTracklayoutA.length; count++) world.outerLayout[count] = outerTracklayoutA[count];
			
			// Build "outer track"
			world.buildTrack(world.outerLayout, width/2, height/2, world.trackImages, world.trackMasks);
			
			// Build "border track"
            world.buildTrack(world.innerLayout, width/2, height/2, world.borderImages, world.borderMasks);
			
            world.player.carX = (width/2)-300;
            world.player.carY = height/2;
            world.player.angle = 180;
            world.player.maxSpeed = 3000;
			
		}
		else if (level == 4){
			/************* L E V E L  4 *************/
            
            int[] innerTracklayoutA     = new int[] {1,1,3,0,5,1,1,1,1,1,1,2,0,4,1,1,1,1};
            // Levels 6, 8 and 9 reuse these two layouts with different lengths, start indexes, lap
            // limits and speeds.
            int[] outerTracklayoutA     = new int[] {0,0,0,3,1,1,1,1,2,0,4,1,1,1,1,1,1,3,0,0,
                                                     2,1,3,0,0,0,0,0,0,0,0,5,1,1,1,1,1,1,1,2,
                                                     0,0,4,1,1,1,5,0,0,0};
			
			for (int count=0; count<100; count++) {
                world.trackImages[count] = null; // Reset Images
                world.trackMasks[count] = null; // Reset Masks
                if (count < 50) {
                	world.borderImages[count] = null; // Reset Images
                	world.borderMasks[count] = null; // Reset Masks
                }
            }
            // Sizes 50 and 18 match the literal lengths exactly.
            world.outerLayout = new int[50];
            world.innerLayout = new int[18];
            world.trackLength = 25;
            world.direction = 0;
            world.outerStart = 48;
            world.innerStart = 6;
            world.lapLimit = 4;
            world.mirrored = 1;

			for (int count=0; count<innerTracklayoutA.length; count++) world.innerLayout[count] = innerTracklayoutA[count];
			for (int count=0; count<outerTracklayoutA.length; count++) world.outerLayout[count] = outerTracklayoutA[count];
			
			// Build "outer track"
			world.buildTrack(world.outerLayout, width/2, height/2, world.trackImages, world.trackMasks);
			
			// Build "border track"
            world.buildTrack(world.innerLayout, width/2, height/2, world.borderImages, world.borderMasks);
			
            // From level 4 onward, except level 10, the car starts at the centre itself.
            world.player.carX = width/2;
            world.player.carY = height/2;
            world.player.angle = 180;
            world.player.maxSpeed = 3000;
			
		
		}
		else if (level == 5){
			/************* L E V E L  5 *************/
            int[] innerTracklayoutA     = new int[] {1,1,4,0,0,0,0,0,2,1,1,1,1,1,1,1,5,0,0,0,0,0,3,1,
                                                     1,1,1,1};
            // This literal holds 52 values while outerLayout gets 53 slots below, so the last slot
            // stays 0 after the copy. Level 7 uses the same two layouts.
            int[] outerTracklayoutA     = new int[] {0,0,3,1,2,0,0,4,1,1,1,1,1,3,0,2,1,1,1,1,1,1,3,0,
                                                     0,0,5,1,4,0,0,0,0,0,0,5,1,1,1,1,1,2,0,0,0,3,1,1,2,0,0,0};
			
			for (int count=0; count<100; count++) {
                world.trackImages[count] = null; // Reset Images
                world.trackMasks[count] = null; // Reset Masks
                if (count < 50) {
                	world.borderImages[count] = null; // Reset Images
                	world.borderMasks[count] = null; // Reset Masks
                }
            }
            world.outerLayout = new int[53];
            world.innerLayout = new int[28];
            world.trackLength = 19;
            world.direction = 1;
            world.outerStart = 43;
            world.innerStart = 13;
            world.lapLimit = 6;
            world.mirrored = 0;

			for (int count=0; count<innerTracklayoutA.length; count++) world.innerLayout[count] = innerTracklayoutA[count];
			for (int count=0; count<outerTracklayoutA.length; count++) world.outerLayout[count] = outerTracklayoutA[count];
			
			// Build "outer track"
			world.buildTrack(world.outerLayout, width/2, height/2, world.trackImages, world.trackMasks);
			
			// Build "border track"
            world.buildTrack(world.innerLayout, width/2, height/2, world.borderImages, world.borderMasks);
			
            world.player.carX = width/2;
            world.player.carY = height/2;
            world.player.angle = 180;
            world.player.maxSpeed = 3000;
			
		}
		else if (level == 6){
			/************* L E V E L  6 *************/
            int[] innerTracklayoutA     = new int[] {1,1,3,0,5,1,1,1,1,1,1,2,0,4,1,1,1,1};
            int[] outerTracklayoutA     = new int[] {0,0,0,3,1,1,1,1,2,0,4,1,1,1,1,1,1,3,0,0,
                                                     2,1,3,0,0,0,0,0,0,0,0,5,1,1,1,1,1,1,1,2,
                                                     0,0,4,1,1,1,5,0,0,0};
			
			for (int count=0; count<100; count++) {
                world.trackImages[count] = null; // Reset Images
                world.trackMasks[count] = null; // Reset Masks
                if (count < 50) {
                	world.borderImages[count] = null; // Reset Images
                	world.borderMasks[count] = null; // Reset Masks
                }
            }
            world.outerLayout = new int[50];
            world.innerLayout = new int[18];
            // Same layouts as level 4, but with trackLength 13, direction 1, mirrored 0, lapLimit
            // 3 and maxSpeed 2600.
            world.trackLength = 13;
            world.direction = 1;
            world.outerStart = 48;
            world.innerStart = 6;
            world.lapLimit = 3;
            world.mirrored = 0;

			for (int count=0; count<innerTracklayoutA.length; count++) world.innerLayout[count] = innerTracklayoutA[count];
			for (int count=0; count<outerTracklayoutA.length; count++) world.outerLayout[count] = outerTracklayoutA[count];
			
			// Build "outer track"
			world.buildTrack(world.outerLayout, width/2, height/2, world.trackImages, world.trackMasks);
			
			// Build "border track"
            world.buildTrack(world.innerLayout, width/2, height/2, world.borderImages, world.borderMasks);
			
            world.player.carX = width/2;
            world.player.carY = height/2;
            world.player.angle = 180;
            world.player.maxSpeed = 2600;
			
		
		}
		else if (level == 7){
			/************* L E V E L  7 *************/
            int[] innerTracklayoutA     = new int[] {1,1,4,0,0,0,0,0,2,1,1,1,1,1,1,1,5,0,0,0,0,0,3,1,
                                                     1,1,1,1};
            int[] outerTracklayoutA     = new int[] {0,0,3,1,2,0,0,4,1,1,1,1,1,3,0,2,1,1,1,1,1,1,3,0,
                                                     0,0,5,1,4,0,0,0,0,0,0,5,1,1,1,1,1,2,0,0,0,3,1,1,2,0,0,0};
			
			for (int count=0; count<100; count++) {
                world.trackImages[count] = null; // Reset Images
                world.trackMasks[count] = null; // Reset Masks
                if (count < 50) {
                	world.borderImages[count] = null; // Reset Images
                	world.borderMasks[count] = null; // Reset Masks
                }
            }
            world.outerLayout = new int[53];
            world.innerLayout = new int[28];
            world.trackLength = 19;
            world.direction = 0;
            // Same layouts as level 5, but outerStart is 33 instead of 43, so a different outer
            // slot is emptied at the end of setupLevel.
            world.outerStart = 33;
            world.innerStart = 13;
            world.lapLimit = 8;
            world.mirrored = 1;

			for (int count=0; count<innerTracklayoutA.length; count++) world.innerLayout[count] = innerTracklayoutA[count];
			for (int count=0; count<outerTracklayoutA.length; count++) world.outerLayout[count] = outerTracklayoutA[count];
			
			// Build "outer track"
			world.buildTrack(world.outerLayout, width/2, height/2, world.trackImages, world.trackMasks);
			
			// Build "border track"
            world.buildTrack(world.innerLayout, width/2, height/2, world.borderImages, world.borderMasks);
			
            world.player.carX = width/2;
            world.player.carY = height/2;
            world.player.angle = 180;
            world.player.maxSpeed = 2600;
			
		
		}
		else if (level == 8){
			/************* L E V E L  8 *************/
            int[] innerTracklayoutA     = new int[] {1,1,3,0,5,1,1,1,1,1,1,2,0,4,1,1,1,1};
            int[] outerTracklayoutA     = new int[] {0,0,0,3,1,1,1,1,2,0,4,1,1,1,1,1,1,3,0,0,
                                                     2,1,3,0,0,0,0,0,0,0,0,5,1,1,1,1,1,1,1,2,
                                                     0,0,4,1,1,1,5,0,0,0};
			
			for (int count=0; count<100; count++) {
                world.trackImages[count] = null; // Reset Images
                world.trackMasks[count] = null; // Reset Masks
                if (count < 50) {
                	world.borderImages[count] = null; // Reset Images
                	world.borderMasks[count] = null; // Reset Masks
                }
            }
            world.outerLayout = new int[50];
            world.innerLayout = new int[18];
            world.trackLength = 25;
            world.direction = 0;
            // outerStart 19 differs from the 48 used by levels 4, 6 and 9, which share these
            // layouts.
            world.outerStart = 19;
            world.innerStart = 6;
            world.lapLimit = 4;
            world.mirrored = 1;

			for (int count=0; count<innerTracklayoutA.length; count++) world.innerLayout[count] = innerTracklayoutA[count];
			for (int count=0; count<outerTracklayoutA.length; count++) world.outerLayout[count] = outerTracklayoutA[count];
			
			// Build "outer track"
			world.buildTrack(world.outerLayout, width/2, height/2, world.trackImages, world.trackMasks);
			
			// Build "border track"
            world.buildTrack(world.innerLayout, width/2, height/2, world.borderImages, world.borderMasks);
			
            world.player.carX = width/2;
            world.player.carY = height/2;
            world.player.angle = 180;
            world.player.maxSpeed = 2400;
			
		
		}
		else if (level == 9){
			/************* L E V E L  9 *************/
            int[] innerTracklayoutA     = new int[] {1,1,3,0,5,1,1,1,1,1,1,2,0,4,1,1,1,1};
            int[] outerTracklayoutA     = new int[] {0,0,0,3,1,1,1,1,2,0,4,1,1,1,1,1,1,3,0,0,
                                                     2,1,3,0,0,0,0,0,0,0,0,5,1,1,1,1,1,1,1,2,
                                                     0,0,4,1,1,1,5,0,0,0};
			
			for (int count=0; count<100; count++) {
                world.trackImages[count] = null; // Reset Images
                world.trackMasks[count] = null; // Reset Masks
                if (count < 50) {
                	world.borderImages[count] = null; // Reset Images
                	world.borderMasks[count] = null; // Reset Masks
                }
            }
            world.outerLayout = new int[50];
            world.innerLayout = new int[18];
            world.trackLength = 13;
            world.direction = 1;
            world.outerStart = 48;
            world.innerStart = 6;
            // At 19, this is the highest lapLimit of any branch.
            world.lapLimit = 19;
            world.mirrored = 0;

			for (int count=0; count<innerTracklayoutA.length; count++) world.innerLayout[count] = innerTracklayoutA[count];
			for (int count=0; count<outerTracklayoutA.length; count++) world.outerLayout[count] = outerTracklayoutA[count];
			
			// Build "outer track"
			world.buildTrack(world.outerLayout, width/2, height/2, world.trackImages, world.trackMasks);
			
			// Build "border track"
            world.buildTrack(world.innerLayout, width/2, height/2, world.borderImages, world.borderMasks);
			
            world.player.carX = width/2;
            world.player.carY = height/2;
            world.player.angle = 180;
            world.player.maxSpeed = 2000;
			
		
		}
		else if (level == 10){
			/************* L E V E L  10 *************/
            int[] innerTracklayoutA     = new int[] {1,1,4,0,0,0,0,2,1,1,1,5,0,0,0,0,3,1};
            int[] outerTracklayoutA     = new int[] {0,0,4,1,1,1,3,0,0,0,0,5,1,1,1,2,0,0};
			
			for (int count=0; count<100; count++) {
                world.trackImages[count] = null; // Reset Images
                world.trackMasks[count] = null; // Reset Masks
                if (count < 50) {
                	world.borderImages[count] = null; // Reset Images
                	world.borderMasks[count] = null; // Reset Masks
                }
            }
            world.outerLayout = new int[18];
            world.innerLayout = new int[18];
            // Level 10 differs from level 1 only in trackLength 15, lapLimit 8 and maxSpeed 1400.
            world.trackLength = 15;
            world.direction = 1;
            world.outerStart = 13;
            world.innerStart = 13;
            world.lapLimit = 8;
			world.mirrored = 0;
			
            for (int count=0; count<innerTracklayoutA.length; count++) world.innerLayout[count] = innerTracklayoutA[count];
			for (int count=0; count<outerTracklayoutA.length; count++) world.outerLayout[count] = outerTracklayoutA[count];
			
			// Build "outer track"
			world.buildTrack(world.outerLayout, width/2, height/2, world.trackImages, world.trackMasks);
			
			// Build "border track"
            world.buildTrack(world.innerLayout, width/2, height/2, world.borderImages, world.borderMasks);
			
            world.player.carX = (width/2)-300;
            world.player.carY = height/2;
            world.player.angle = 180;
            world.player.maxSpeed = 1400;
			
		
		}
		
        // Clear the first and the start tiles
		world.trackImages[0] = null;
		world.borderImages[0] = null;
		world.trackImages[world.outerStart] = null;
		world.borderImages[world.innerStart] = null;
		
		// Deallocate resource
        world.trackMasks[0] = null;
        world.borderMasks[0] = null;
        world.trackMasks[world.outerStart] = null;
        world.borderMasks[world.innerStart] = null;
		
		// Rotate the front sprite to the player's heading
        for (int count=0; count<4; count++)
            world.player.car.frontSprite.setImage(ImageUtil.rotate(world.player.car.scaledFrames[count], world.player.angle), world.player.car.rotatedFrames[count].getWidth(), world.player.car.rotatedFrames[count].getHeight());
			
		// Speed, phase and distance are zeroed last, after the track and car pose are set, so each
		// level begins with the car stationary at its start point.
		world.player.speed = 0;
        world.phase = 0;
        world.player.distance = 0;
    }
}
