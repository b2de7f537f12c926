/*
 * Robolectric tests that play the jigsaw screen through real touch events and icon clicks on a
 * 1024×768 dp display. `drag` finds a piece with `checkPiece` before touching it, then sends one
 * down, two moves and an up. `frames` draws the view and advances the main looper in 20 ms steps,
 * so that snap and finish animations get clock time to run. Each test opens its own activity
 * through `Menu.open`, so no state passes between tests.
 */
package com.selvidor.transport.jigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.AdLayout;
import com.selvidor.transport.Menu;
import com.selvidor.transport.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
// the app reads System.currentTimeMillis for its star burst: instrumented, it follows the clock
@Config(qualifiers = "w1024dp-h768dp", instrumentedPackages = "com.selvidor.transport.jigsaw")
public class JigSawActivity1Test {

	/** Draws the puzzle a frame each 20 ms of the clock, as the screen would. */
	static void frames(View view, long millis) {
		// The canvas is only a target for `draw` calls, so a 1×1 bitmap is enough and nothing
		// drawn is checked.
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// Integer division sets the frame count: 1000 ms gives 50 frames, and any remainder under
		// 20 ms is dropped.
		for (int i = 0; i < millis / 20; i++) {
			view.draw(canvas);
			// This moves the paused looper clock forward 20 ms and runs whatever falls due, so
			// posted animation steps run between draws.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	static void touch(PuzzleView1 view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Drags the piece that starts at data's initial point to the given point and lets go. */
	static Piece drag(PuzzleView1 view, PieceData data, Point to) {
		Point from = data.getInitialPoint();
		// The piece is looked up 5 px inside its start corner before it moves, so the caller gets
		// the grabbed piece even after the drop.
		Piece piece = view.checkPiece(from.x + 5, from.y + 5);
		touch(view, MotionEvent.ACTION_DOWN, from.x + 5, from.y + 5);
		touch(view, MotionEvent.ACTION_MOVE, to.x + 5, to.y + 5);
		touch(view, MotionEvent.ACTION_MOVE, to.x + 6, to.y + 6);
		touch(view, MotionEvent.ACTION_UP, to.x + 6, to.y + 6);
		return piece;
	}

	@Test
	public void piecesSnapWithinReachGoBackElsewhereAndAFinishedPuzzleBlinksNext() throws Exception {
		JigSawActivity1 game = Menu.open(Menu.PUZZLE);
		ViewGroup adLayout = (ViewGroup) game.findViewById(R.id.ad_layout);
		assertTrue(adLayout.getChildAt(0) instanceof AdLayout);

		PuzzleView1 view = (PuzzleView1) game.findViewById(R.id.puzzleview);
		PieceData[] pieces = game.tasks.get(0).getPieces();
		Point start = pieces[0].getInitialPoint();
		// A drop 300 px below the start is expected to be rejected: the piece stays unfixed and
		// returns exactly to its start point.
		Piece dropped = drag(view, pieces[0], new Point(start.x + 40, start.y + 300));
		assertFalse(dropped.isFixed());
		assertEquals(start.x, dropped.x, 0f);
		assertEquals(start.y, dropped.y, 0f);

		for (PieceData data : pieces) {
			Point target = data.getTargetPoint();
			// A drop 8 px off the target must still snap, which the exact equality with target.x
			// below checks.
			Piece piece = drag(view, data, new Point(target.x + 8, target.y + 8));
			assertTrue(piece.isFixed());
			assertEquals(target.x, piece.x, 0f);
			// One second of frames lets each snap finish before the next drag starts.
			frames(view, 1000);
		}
		// After the last piece is fixed, the next icon is expected to carry an animation.
		assertNotNull(game.nextIcon.getAnimation());
		frames(view, 1500);
		// Another 1.5 s of frames must bring the view's animation count back to zero.
		assertEquals(0, view.animateCnt);
	}

	@Test
	public void nextPreviousAndRefresh() throws Exception {
		JigSawActivity1 game = Menu.open(Menu.PUZZLE);
		PuzzleView1 view = (PuzzleView1) game.findViewById(R.id.puzzleview);
		assertEquals(View.INVISIBLE, game.prevIcon.getVisibility());

		PieceData[] pieces = game.tasks.get(0).getPieces();
		assertTrue(drag(view, pieces[0], pieces[0].getTargetPoint()).isFixed());
		// Refresh is expected to reset `counter` to the piece count and put every piece back,
		// unfixed, at its initial point.
		game.refreshIcon.performClick();
		assertEquals(pieces.length, view.counter);
		for (PieceData data : pieces) {
			Piece piece = view.checkPiece(data.getInitialPoint().x + 5, data.getInitialPoint().y + 5);
			assertFalse(piece.isFixed());
			assertEquals(data.getInitialPoint().x, piece.x, 0f);
		}

		game.nextIcon.performClick();
		assertEquals(1, game.counter);
		assertEquals(game.tasks.get(1), view.task);
		assertEquals(View.VISIBLE, game.prevIcon.getVisibility());
		game.prevIcon.performClick();
		assertEquals(game.tasks.get(0), view.task);
		assertEquals(View.INVISIBLE, game.prevIcon.getVisibility());

		// Clicking until the icon hides reaches the last task, index 18 of 19, with no hard-coded
		// click count.
		while (game.nextIcon.getVisibility() == View.VISIBLE) {
			game.nextIcon.performClick();
		}
		assertEquals(game.tasks.size() - 1, game.counter);
		assertEquals(19, game.tasks.size());
		assertEquals(game.tasks.get(18), view.task);
	}

	@Test
	public void aPieceMadeFromABitmapDrawsThatBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		Piece piece = new Piece(RuntimeEnvironment.getApplication(), new PieceData(bitmap, new Point(10, 20)));
		// `assertSame` checks that the piece keeps the very bitmap instance it was given, not a
		// copy.
		assertSame(bitmap, piece.image);
	}
}
