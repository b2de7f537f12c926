/*
 * Robolectric tests that play the memory matching game by clicking tiles and running the main
 * looper clock, reading the game's table layout, its `random` map from position to card value, and
 * its level counter. `tile` turns a position into row position/cols and column position%cols, so
 * with 2 columns, position 3 is row 1, column 1. `pairOf` finds the other position holding the
 * same value and gives -1 if there is none. `open` counts a tile as face-up when it has two
 * children, the first gone and the second visible.
 */
package com.selvidor.transport.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.selvidor.transport.Menu;
import com.selvidor.transport.R;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MemoryGameTest {

	/** Lets the clock run in frame-sized steps, so that the flips play through. */
	static void run(long millis) {
		// With 20 ms steps, 1200 ms runs 60 looper steps; a remainder under 20 ms is dropped.
		for (int i = 0; i < millis / 20; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	static ViewGroup tile(MemoryGame game, int position) {
		int cols = MemoryGame.levels.get(game.levelCnt).getCols();
		return (ViewGroup) ((TableRow) game.lastTableLayout.getChildAt(position / cols)).getChildAt(position % cols);
	}

	static void tap(MemoryGame game, int position) {
		tile(game, position).getChildAt(0).performClick();
		// Each tap waits 1.2 s so the flip, and any flip-back, finishes before the next assertion.
		run(1200);
	}

	static int pairOf(MemoryGame game, int position) {
		for (int p = 0; p < game.random.size(); p++) {
			// Skipping `position` itself means a card never counts as its own pair.
			if (p != position && game.random.get(p).equals(game.random.get(position))) {
				return p;
			}
		}
		return -1;
	}

	static boolean open(MemoryGame game, int position) {
		ViewGroup tile = tile(game, position);
		return tile.getChildCount() == 2 && tile.getChildAt(0).getVisibility() == View.GONE
				&& tile.getChildAt(1).getVisibility() == View.VISIBLE;
	}

	@Test
	public void pairsStayOpenOthersTurnBackAndAFinishedLevelBlinksNext() throws Exception {
		MemoryGame game = Menu.open(Menu.MATCH);
		// The first level is expected to be a 2×2 table.
		assertEquals(2, game.lastTableLayout.getChildCount());
		assertEquals(2, ((TableRow) game.lastTableLayout.getChildAt(0)).getChildCount());
		// Picks a card that differs from card 0: if 0 pairs with 1 the choice is 2, otherwise 1;
		// in a 2×2 deal either choice is unmatched.
		int other = pairOf(game, 0) == 1 ? 2 : 1;
		assertEquals(2, Collections.frequency(game.random.values(), game.random.get(0)));
		assertEquals(2, Collections.frequency(game.random.values(), game.random.get(other)));
		tap(game, 0);
		assertTrue(open(game, 0));
		// A mismatched second card turns both tiles back: one visible, clickable child each.
		tap(game, other);
		for (int position : new int[] { 0, other }) {
			ViewGroup tile = tile(game, position);
			assertEquals(1, tile.getChildCount());
			assertEquals(View.VISIBLE, tile.getChildAt(0).getVisibility());
			assertTrue(tile.getChildAt(0).isClickable());
		}

		tap(game, 0);
		tap(game, pairOf(game, 0));
		assertTrue(open(game, 0));
		assertTrue(open(game, pairOf(game, 0)));
		// The next button gets no animation until the last pair is matched.
		assertNull(game.next.getAnimation());
		tap(game, other);
		tap(game, pairOf(game, other));
		assertNotNull(game.next.getAnimation());
	}

	@Test
	public void nextPreviousAndRefreshTurnTheTableToANewDeal() throws Exception {
		MemoryGame game = Menu.open(Menu.MATCH);
		View first = game.lastTableLayout;
		assertEquals(View.INVISIBLE, game.prev.getVisibility());

		game.next.performClick();
		// 2.5 s lets the deal transition finish; the old table must then be gone from `mainLayout`
		// and level 1 must have 3 columns.
		run(2500);
		assertNotSame(first, game.lastTableLayout);
		assertEquals(-1, game.mainLayout.indexOfChild(first));
		assertEquals(3, ((TableRow) game.lastTableLayout.getChildAt(0)).getChildCount());
		assertEquals(View.VISIBLE, game.prev.getVisibility());

		game.prev.performClick();
		run(2500);
		assertEquals(2, ((TableRow) game.lastTableLayout.getChildAt(0)).getChildCount());

		View before = game.lastTableLayout;
		game.findViewById(R.id.imageRefresh).performClick();
		run(2500);
		assertNotSame(before, game.lastTableLayout);
		assertEquals(0, game.levelCnt);

		// One click per level after the first; reaching level index 6 hides next and shows a
		// 4-row, 5-column table.
		for (int level = 1; level < MemoryGame.levels.size(); level++) {
			game.next.performClick();
			run(2500);
		}
		assertEquals(6, game.levelCnt);
		assertEquals(View.INVISIBLE, game.next.getVisibility());
		assertEquals(4, game.lastTableLayout.getChildCount());
		assertEquals(5, ((TableRow) game.lastTableLayout.getChildAt(0)).getChildCount());
	}

	@Test
	public void aCardLeftOpenBeforeANewDealIsForgotten() throws Exception {
		MemoryGame game = Menu.open(Menu.MATCH);
		tap(game, 0);
		game.findViewById(R.id.imageRefresh).performClick();
		run(2500);
		// A card opened before the refresh must not count: opening 0 in the new deal leaves
		// `lvlFinishTracker` at 0, and only matching its pair raises it to 1.
		tap(game, 0);
		assertTrue(open(game, 0));
		assertEquals(0, game.lvlFinishTracker);
		tap(game, pairOf(game, 0));
		assertTrue(open(game, pairOf(game, 0)));
		assertEquals(1, game.lvlFinishTracker);
	}
}
