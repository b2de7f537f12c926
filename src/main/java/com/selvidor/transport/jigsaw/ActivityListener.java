/*
 * Callbacks for puzzle progress; the jigsaw activity implements them and passes itself to
 * loadPuzzle.
 */
package com.selvidor.transport.jigsaw;

public interface ActivityListener {
	void started();

	void ended();

	void matched(Piece piece);

}
