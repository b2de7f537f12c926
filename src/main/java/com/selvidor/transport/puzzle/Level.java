/*
 * Immutable pair of a row count and a column count, both set once in the constructor.
 */
package com.selvidor.transport.puzzle;

public class Level {
	private int row;
	private int cols;

	public Level(int row, int cols) {
		this.row = row;
		this.cols = cols;
	}

	public int getRow() {
		return row;
	}

	public int getCols() {
		return cols;
	}
}
