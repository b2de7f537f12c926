package com.selvidor.transport.color;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Replaces the 4-connected region of one colour around a point with another colour, a row span at
 * a time, with a queue in place of recursion.
 */
public class FloodFill {

	public static void fill(Bitmap image, Point node, int targetColor, int replacementColor) {
		int width = image.getWidth();
		int height = image.getHeight();
		if (targetColor == replacementColor || node.x < 0 || node.y < 0 || node.x >= width || node.y >= height) {
			return;
		}
		int[] pixels = new int[width * height];
		image.getPixels(pixels, 0, width, 0, 0, width, height);
		Deque<Point> queue = new ArrayDeque<Point>();
		queue.add(node);
		while (!queue.isEmpty()) {
			Point p = queue.poll();
			int row = p.y * width;
			if (pixels[row + p.x] != targetColor) {
				continue;
			}
			int west = p.x;
			int east = p.x;
			while (west > 0 && pixels[row + west - 1] == targetColor) {
				west--;
			}
			while (east < width - 1 && pixels[row + east + 1] == targetColor) {
				east++;
			}
			// one queued point for each run of the target colour in the rows above and below
			boolean up = false;
			boolean down = false;
			for (int x = west; x <= east; x++) {
				pixels[row + x] = replacementColor;
				boolean above = p.y > 0 && pixels[row - width + x] == targetColor;
				if (above && !up) {
					queue.add(new Point(x, p.y - 1));
				}
				up = above;
				boolean below = p.y < height - 1 && pixels[row + width + x] == targetColor;
				if (below && !down) {
					queue.add(new Point(x, p.y + 1));
				}
				down = below;
			}
		}
		image.setPixels(pixels, 0, width, 0, 0, width, height);
	}
}
