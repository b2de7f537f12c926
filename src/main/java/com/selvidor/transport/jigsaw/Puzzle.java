/*
 * Builds one Piece per PieceData in array order and keeps them in a list. draw paints them in list
 * order, so later pieces appear on top. getPieces returns the live list, and recycle only empties
 * it.
 */
package com.selvidor.transport.jigsaw;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;

import java.util.ArrayList;

public class Puzzle {

	private final ArrayList<Piece> pieces = new ArrayList<Piece>();

	public Puzzle(Context context, PieceData[] data) {
		for (int i = 0; i < data.length; i++) {
			pieces.add(new Piece(context, data[i]));
		}
	}

	public void draw(Canvas canvas) {
		for (Piece piece : pieces) {
			piece.draw(canvas);
		}
	}

	public ArrayList<Piece> getPieces() {
		return pieces;
	}

	public void remove(Piece piece) {
		pieces.remove(piece);
		Log.d("Puzzle ", "Removed piece. Current size " + pieces.size());
	}

	public void recycle() {
		pieces.clear();
	}

}
