/*
 * An immutable row and column pair, created through of. equals and hashCode are not overridden, so
 * two cells at the same place are distinct objects that compare unequal.
 */
package com.elterio.clock.view;

/**
 * One cell of a pattern, at a row and column of the pad. Rows past 2 are allowed, as StringCodec
 * makes them.
 */
public class PatternCell {

	private final int row;
	private final int column;

	private PatternCell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public static PatternCell of(int row, int column) {
		return new PatternCell(row, column);
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}
}
