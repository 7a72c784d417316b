package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Image scaling and turning, and the bordered panels of the HUD and hints
public final class ImageUtil {

    /**
     * A new image of exactly width x height, nearest neighbour, alpha kept.
     */
    public static Image resize(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = sourcePixels[(y * sourceHeight / height) * sourceWidth + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    /**
     * A new image of the same size, the source turned clockwise on screen by degrees about its
     * centre; transparent where no source pixel maps in.
     */
    public static Image rotate(Image source, float degrees) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] sourcePixels = new int[width * height];
        source.getRGB(sourcePixels, 0, width, 0, 0, width, height);
        int[] pixels = new int[width * height];
        double radians = Math.toRadians(degrees);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double centreX = (width - 1) / 2.0;
        double centreY = (height - 1) / 2.0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each target pixel takes the source pixel that the turn brings onto it.
                double dx = x - centreX;
                double dy = y - centreY;
                int sourceX = (int) Math.floor(centreX + dx * cos + dy * sin + 0.5);
                int sourceY = (int) Math.floor(centreY - dx * sin + dy * cos + 0.5);
                if (sourceX >= 0 && sourceX < width && sourceY >= 0 && sourceY < height) {
                    pixels[y * width + x] = sourcePixels[sourceY * width + sourceX];
                }
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    /**
     * Fills the rectangle with fillColour inside a border of borderColour, borderWidth thick.
     */
    public static void drawPanel(Graphics g, int fillColour, int borderColour, int x, int y, int width, int height, int borderWidth) {
        g.setColor(borderColour);
        g.fillRect(x, y, width, height);
        g.setColor(fillColour);
        g.fillRect(x + borderWidth, y + borderWidth, width - (borderWidth << 1), height - (borderWidth << 1));
    }
}
