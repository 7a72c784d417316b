package com.sensiblemobiles.RushOnRail;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// A hint's text, wrapped at spaces to the box's width and scrolled a line at a time
public final class HintBox {

    private int x, y, width, height;
    private String text = "";
    /**
     * The first line shown, and the number of lines the last paint wrapped the text into.
     */
    private int firstLine, lineCount = 1;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setText(String text) {
        this.text = text;
        firstLine = 0;
    }

    public void scrollUp() {
        if (firstLine > 0) {
            firstLine--;
        }
    }

    public void scrollDown() {
        if (firstLine < lineCount - 1) {
            firstLine++;
        }
    }

    /**
     * Draws the lines from the first shown one down, in the current colour and font, as many as
     * fit the box's height.
     */
    public void paint(Graphics g) {
        Font font = g.getFont();
        Vector lines = new Vector();
        String line = null;
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            start = end + 1;
            if (line != null && font.stringWidth(line + " " + word) <= width) {
                line = line + " " + word;
            } else {
                if (line != null) {
                    lines.addElement(line);
                }
                line = word;
            }
        }
        if (line != null) {
            lines.addElement(line);
        }
        lineCount = lines.size();
        int lineHeight = font.getHeight();
        for (int i = firstLine; i < lineCount && (i - firstLine + 1) * lineHeight <= height; i++) {
            g.drawString((String) lines.elementAt(i), x, y + (i - firstLine) * lineHeight, Graphics.TOP | Graphics.LEFT);
        }
    }
}
