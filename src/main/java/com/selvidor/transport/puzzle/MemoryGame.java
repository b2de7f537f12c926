/*
 * Runs a tile-matching memory game over seven grid sizes. For the current level, createRows builds
 * a grid of face-down tiles, each paired with a picture view chosen through a shuffled
 * position-to-picture map. Tapping a tile flips it to its picture; once two are up, a matching
 * pair stays face up and a mismatched pair flips back. The refresh, next and previous buttons
 * rebuild the grid through change(), which rotates the old table out, and the refreshed flag
 * ignores further presses until that rotation ends. Shared counters track the tiles turned in the
 * current pair, the pairs found and the taps made, and together they pick the sound played when a
 * level is finished.
 */
package com.selvidor.transport.puzzle;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.selvidor.transport.BaseActivity;
import com.selvidor.transport.R;
import com.selvidor.transport.util.ImageUtil;
import com.selvidor.transport.util.SystemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MemoryGame extends BaseActivity {
	/**
	 * Holds 19 pictures; random() draws distinct indices from this array, so a level can use at
	 * most 19 pairs (the largest level, 4x5, needs 10).
	 */
	int[] images = { R.drawable.tile_airplane, R.drawable.tile_ambulance, R.drawable.tile_bike, R.drawable.tile_car, R.drawable.tile_cop,
			R.drawable.tile_crane, R.drawable.tile_dumptruck, R.drawable.tile_firetruck, R.drawable.tile_frontloader, R.drawable.tile_helicopter,
			R.drawable.tile_kayak, R.drawable.tile_mailtruck, R.drawable.tile_oiltanker, R.drawable.tile_schoolbus, R.drawable.tile_suv,
			R.drawable.tile_taxi, R.drawable.tile_tractor, R.drawable.tile_train, R.drawable.tile_yacht };
	/**
	 * Counts the tiles turned in the current attempt, capped at 2 by the tile listener; it is
	 * reset on a match or when a mismatched pair starts flipping back.
	 */
	int counter = 0;

	/**
	 * These hold the first tile of a pending pair (its face-down view and its picture view); they
	 * are null while no tile is waiting.
	 */
	ImageView lastImageFront = null;
	ImageView lastImageOrg = null;
	/**
	 * Maps a grid position (0 to rows*cols-1) to an index in images, and each index used appears
	 * at exactly two positions. Entries left from a larger earlier level stay in the map but are
	 * never read.
	 */
	Map<Integer, Integer> random = null;
	FrameLayout mainLayout = null;
	TableLayout lastTableLayout = null;
	/**
	 * An index into levels, kept between 0 and levels.size()-1 by the next and previous handlers.
	 */
	int levelCnt = 0;
	/**
	 * Each level is a row and column count whose product is even, so every tile has a partner: 4,
	 * 6, 8, 10, 12, 16 and 20 tiles.
	 */
	static List<Level> levels = new ArrayList<Level>();
	MediaPlayer mp = null;
	ImageView next;
	ImageView prev;
	/**
	 * Counts the pairs matched in this level; the level is complete when it equals rows*cols/2.
	 */
	int lvlFinishTracker;
	/**
	 * Set by a button press and cleared only when the table rotation ends, so presses made during
	 * a rotation are ignored.
	 */
	boolean refreshed;
	/**
	 * Holds the bitmaps decoded for the current grid, including the shared front tile; cycle()
	 * drops the list before each rebuild.
	 */
	List<Bitmap> lvlBitMaps = null;
	Bitmap frontTile;
	int noOfTimesClicked;
	static {
		levels.add(new Level(2, 2));
		levels.add(new Level(2, 3));
		levels.add(new Level(2, 4));
		levels.add(new Level(2, 5));
		levels.add(new Level(3, 4));
		levels.add(new Level(4, 4));
		levels.add(new Level(4, 5));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memory_game);
		initAds(getApplicationContext());
		random = new HashMap<Integer, Integer>();

		mainLayout = (FrameLayout) findViewById(R.id.memorygameMainLayout);
		setBackGround();
		TableLayout tableLayout = (TableLayout) findViewById(R.id.memorygameTableLayout);
		// The first table comes from the layout; each table built later by change() replaces this
		// reference when its rotation ends.
		lastTableLayout = tableLayout;
		createRows(tableLayout);

		play(R.raw.ready_to_play);

		refresh();

		next();
		prev();
		// Must come after next() and prev(), because it reads the views those calls look up.
		navigations();
	}

	public void setBackGround() {
	}

	/**
	 * Picks one clip uniformly at random; for example, two ids give index 0 or 1.
	 */
	private void play(int[] musicId) {
		Random rand = new Random();
		int value = rand.nextInt(musicId.length);
		play(musicId[value]);
	}

	private void play(int musicId) {
		// Each call creates a new player, stores it in the field and releases it on completion. A
		// null result from create is skipped, and any exception is ignored, so a failed sound
		// leaves the game state unchanged.
		try {
			mp = MediaPlayer.create(getApplicationContext(), musicId);
			if (mp != null) {
				mp.start();
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer pp) {
						pp.release();
					}
				});
			}
		} catch (Exception ex) {
		}
	}

	private void refresh() {
		lvlFinishTracker = 0;
		ImageView refresh = (ImageView) findViewById(R.id.imageRefresh);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops the blinking that blinkNext() started once the level was finished.
				next.clearAnimation();
				// Rebuilds the same level with a fresh shuffle, but only while no table rotation
				// is running.
				if (!refreshed) {
					refreshed = true;
					lvlFinishTracker = 0;
					noOfTimesClicked = 0;
					change();
				}
			}
		};
		refresh.setOnClickListener(clickListener);
	}

	private void navigations() {
		// The first matching branch wins: the last level shows only prev, level 0 shows only next,
		// and any other level shows both.
		if (levelCnt >= (levels.size() - 1)) {
			next.setVisibility(View.INVISIBLE);
			prev.setVisibility(View.VISIBLE);
		} else if (levelCnt == 0) {
			prev.setVisibility(View.INVISIBLE);
			next.setVisibility(View.VISIBLE);
		} else {
			next.setVisibility(View.VISIBLE);
			prev.setVisibility(View.VISIBLE);
		}
	}

	private void blinkNext() {
		// When next is hidden (on the last level), nothing blinks.
		if (next.getVisibility() != View.INVISIBLE) {
			Animation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(500); // You can manage the blinking time with this
									// parameter
			anim.setInterpolator(new LinearInterpolator());
			// Fades next between opaque and transparent every 500 ms and keeps going until a
			// button calls clearAnimation on it.
			anim.setRepeatCount(Animation.INFINITE);
			anim.setRepeatMode(Animation.REVERSE);
			next.startAnimation(anim);
		}
	}

	private void next() {
		lvlFinishTracker = 0;
		next = (ImageView) findViewById(R.id.imageNext);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!refreshed) {
					refreshed = true;
					next.clearAnimation();

					lvlFinishTracker = 0;
					noOfTimesClicked = 0;
					// Moves forward only while a higher level exists; for example, with seven
					// levels, index 6 stays put.
					if (levelCnt < (levels.size() - 1)) {
						levelCnt++;
						change();
						navigations();
					}
				}
			}
		};
		next.setOnClickListener(clickListener);
	}

	private void prev() {

		prev = (ImageView) findViewById(R.id.imagePrev);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next.clearAnimation();
				// Steps back only below level 0's bound and only while no rotation is running.
				if (!refreshed && levelCnt > 0) {
					refreshed = true;
					lvlFinishTracker = 0;
					noOfTimesClicked = 0;
					levelCnt--;
					change();
					navigations();
				}
			}
		};
		prev.setOnClickListener(clickListener);
	}

	private void change() {
		// Clears the pair state so no tile from the old grid is still waiting for a partner.
		counter = 0;
		lastImageFront = null;
		lastImageOrg = null;
		TableLayout newTableLayout = new TableLayout(getApplicationContext());
		newTableLayout.setLayoutParams(lastTableLayout.getLayoutParams());
		newTableLayout.setGravity(Gravity.CENTER);
		// The new table is built hidden with the old table's layout params and added on top; the
		// rotation's end listener removes the old table and makes the new one current.
		newTableLayout.setVisibility(View.INVISIBLE);
		createRows(newTableLayout);
		mainLayout.addView(newTableLayout);
		applyRotation(true, lastTableLayout, newTableLayout, 0, 90);
	}

	/**
	 * Shuffles both the picture indices and the grid positions, then gives consecutive shuffled
	 * positions j and j+1 the same picture i. Example for 2x2: tableMax is 4 and imageMax is 2;
	 * with imageList [7,3,...] and tableList [2,0,3,1], positions 2 and 0 get picture 7 and
	 * positions 3 and 1 get picture 3.
	 */
	private void random(int rows, int cols) {
		int tableMax = rows * cols;
		int imageMax = tableMax / 2;

		List<Integer> imageList = get(images.length);
		List<Integer> tableList = get(tableMax);

		for (int i = 0, j = 0; i < imageMax; i++, j += 2) {
			int imageResource = imageList.get(i);
			random.put(tableList.get(j), imageResource);
			random.put(tableList.get(j + 1), imageResource);
		}
	}

	/**
	 * Returns a random permutation of 0 to no-1 by drawing until every value has appeared once,
	 * rejecting repeats; no = 0 returns an empty list.
	 */
	private static List<Integer> get(int no) {
		ArrayList<Integer> numbers = new ArrayList<Integer>();
		Random randomGenerator = new Random();
		while (numbers.size() < no) {
			int random = randomGenerator.nextInt(no);
			if (!numbers.contains(random)) {
				numbers.add(random);
			}
		}
		return numbers;
	}

	private int getSize() {
		Level level = levels.get(levelCnt);
		int rows = level.getRow();
		int cols = level.getCols();
		return rows * cols;
	}

	/**
	 * The tag holds the picture index as a string, and matching compares tags, so two views of the
	 * same picture count as a pair. The bitmap is recorded in lvlBitMaps.
	 */
	private ImageView getImage(int index) {
		ImageView image2 = new ImageView(getApplicationContext());
		Bitmap realBitmap = ImageUtil.getBitmap(getApplicationContext(), images[index]);
		lvlBitMaps.add(realBitmap);
		image2.setImageBitmap(realBitmap);
		image2.setTag(index + "");
		return image2;
	}

	private void cycle(TableLayout tableLayout) {
		if (lvlBitMaps != null) {
			for (Bitmap bitmap : lvlBitMaps) {
			}
			lvlBitMaps.clear();
			lvlBitMaps = null;
			System.gc();
		}
		tableLayout.removeAllViews();
		mainLayout.invalidate();
	}

	private void createRows(TableLayout tableLayout) {
		Level level = levels.get(levelCnt);
		int rows = level.getRow();
		int cols = level.getCols();
		// Fills the position map before cycle() clears the target table and drops the previous
		// bitmap list.
		random(rows, cols);

		cycle(tableLayout);
		lvlBitMaps = new ArrayList<Bitmap>(rows * cols);
		int tileIndex = 0;
		// One front bitmap is shared by every face-down tile in the grid.
		frontTile = ImageUtil.getBitmap(getApplicationContext(), R.drawable.memorygame_tile);
		lvlBitMaps.add(frontTile);

		int height = 0;

		// Sets the tile side from the height reported by SystemInfo, minus a margin that is larger
		// for more rows, divided by 4. For example, a height of 800 gives (800-100)/4 = 175 with 2
		// rows and (800-150)/4 = 162 with more rows.
		if (SystemInfo.getHeight() > 500) {
			if (rows == 2) {
				height = (int) (SystemInfo.getHeight() - 100) / 4;
			} else {
				height = (int) (SystemInfo.getHeight() - 150) / 4;
			}
		} else if (SystemInfo.getHeight() > 250 && SystemInfo.getHeight() <= 500) {
			if (rows == 2) {
				height = (int) (SystemInfo.getHeight() - 50) / 4;
			} else {
				height = (int) (SystemInfo.getHeight() - 100) / 4;
			}
		} else {
			if (rows == 2) {
				height = (int) (SystemInfo.getHeight() - 30) / 4;
			} else {
				height = (int) (SystemInfo.getHeight() - 60) / 4;
			}
		}

		for (int i = 0; i < rows; i++) {
			// Creating a Row
			TableRow tableRow = new TableRow(getApplicationContext());
			tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
			TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
					TableLayout.LayoutParams.MATCH_PARENT);
			int leftMargin = 0;
			// The 10-pixel top margin separates the rows.
			int topMargin = 10;
			int rightMargin = 0;
			int bottomMargin = 0;
			tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
			tableLayout.addView(tableRow, tableRowParams);

			for (int j = 0; j < cols; j++) {
				RelativeLayout layout = new RelativeLayout(getApplicationContext());

				ImageView imageView1 = new ImageView(getApplicationContext());
				imageView1.setId(i + j);
				// Each face-down tile is a height-by-height square.
				RelativeLayout.LayoutParams paramsImage1 = new RelativeLayout.LayoutParams(height, height);
				imageView1.setLayoutParams(paramsImage1);

				imageView1.setImageBitmap(frontTile);

				layout.addView(imageView1);

				TableRow.LayoutParams rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
				// The 10-pixel right margin separates the columns.
				rlParams.setMargins(0, 0, 10, 0);
				tableRow.addView(layout, rlParams);

				// tileIndex walks the positions in row-major order (in 2x3, row 1 column 2 is
				// position 5). The picture view is created now but is added to the cell only on
				// the first tap.
				ImageView image2 = getImage(random.get(tileIndex));

				addListener(imageView1, image2);

				tileIndex++;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the most recently created player is stopped and released here.
		try {
			if (mp != null) {
				mp.stop();
				mp.release();
			}
		} catch (Exception ex) {
		}
	}

	private void addListener(ImageView image1, ImageView image2) {
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At most two tiles turn per attempt; further taps do nothing until the pair is
				// resolved.
				if (counter < 2) {
					counter++;
					noOfTimesClicked++;
					// Sizes the picture to the tile's measured size and keeps it hidden until the
					// flip reveals it.
					image2.setLayoutParams(new RelativeLayout.LayoutParams(image1.getWidth(), image1.getHeight()));
					image2.setVisibility(View.INVISIBLE);
					// A turned tile cannot be tapped again until it flips back.
					v.setClickable(false);
					applyRotation(true, (ImageView) v, image2, 0, 90);
				}
			}
		};
		image1.setOnClickListener(clickListener);
	}

	/**
	 * Rotates a whole table from 0 to 90 degrees over 1000 ms. The end listener removes the
	 * outgoing table, casts view2 to TableLayout and makes it current, then clears refreshed to
	 * accept button presses again.
	 */
	private void applyRotation(boolean isFirst, View view1, View view2, float start, float end) {
		// Find the center of image
		final float centerX = view1.getWidth() / 2.0f;
		final float centerY = view1.getHeight() / 2.0f;

		Animation.AnimationListener finishFlippingListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mainLayout.removeView(view1);
				lastTableLayout = (TableLayout) view2;
				refreshed = false;
			}
		};

		Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX, centerY);
		rotation.setDuration(1000);
		if (!isFirst) {
			rotation.setAnimationListener(new GenericDisplayNextView(isFirst, view2, view1, finishFlippingListener));
		} else {
			// Only the forward rotation keeps its end state.
			rotation.setFillAfter(true);
			rotation.setAnimationListener(new GenericDisplayNextView(isFirst, view1, view2, finishFlippingListener));
		}

		rotation.setInterpolator(new AccelerateInterpolator());

		view1.startAnimation(rotation);
	}

	/**
	 * Flips one tile. Forward (isFirst) turns the face-down tile toward 90 degrees; backward is
	 * called with the picture as image1 and the tile as image2 and turns the picture toward -90.
	 */
	private void applyRotation(final boolean isFirst, final ImageView image1, final ImageView image2, float start, float end) {
		RelativeLayout parent = (RelativeLayout) image1.getParent();
		// The picture view is added to the tile's cell on its first forward flip; flipping back
		// removes it, so the cell has one child again.
		if (isFirst && parent.getChildCount() == 1) {
			parent.addView(image2);
		}

		// Find the center of image
		final float centerX = image1.getWidth() / 2.0f;
		final float centerY = image1.getHeight() / 2.0f;

		Animation.AnimationListener finishFlippingListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// A flip-back clears the pending pair and the counter as soon as it starts, so new
				// taps are accepted while it runs.
				if (!isFirst) {
					lastImageFront = null;
					lastImageOrg = null;
					counter = 0;
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (!isFirst) {
					image2.setClickable(true);

					// On a flip-back, the picture is removed by a posted runnable that runs after
					// the current callback returns, not during it.
					Handler mHandler = new Handler();
					mHandler.post(new Runnable() {
						public void run() {
							RelativeLayout parent = (RelativeLayout) image2.getParent();
							parent.removeView(image1);
						};
					});
				} else {
					// The first tile of a pair is only remembered; the second decides match or
					// mismatch.
					if (lastImageFront == null) {
						lastImageFront = image1;
						lastImageOrg = image2;
					} else if (lastImageOrg.getTag().toString().equals(image2.getTag().toString())) {
						lvlFinishTracker++;
						play(R.raw.metal_spoon);
						final int size = getSize();

						lastImageOrg.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
						image2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));

						// All pairs are found when the matched count reaches half the tiles; for
						// example, 4x4 needs 8.
						if ((size / 2) == lvlFinishTracker) {
							if (levels.size() == levelCnt + 1) {
								play(new int[] { R.raw.hooray_you_did_it, R.raw.you_did_it_all_by_urself });
							} else {
								// The thresholds grow with the level. At levelCnt 1 (2x3, 6
								// tiles): up to 10 taps plays outstanding, up to 12 awesome or
								// wonderful, up to 14 very nice or good job, and more plays great.
								if (noOfTimesClicked <= (((levelCnt + 1) * 2) + size)) {
									play(R.raw.outstanding);
								} else if (noOfTimesClicked <= (((levelCnt + 1) * 3) + size)) {
									play(new int[] { R.raw.awesome, R.raw.wonderful });
								} else if (noOfTimesClicked <= (((levelCnt + 1) * 4) + size)) {
									play(new int[] { R.raw.verynice, R.raw.goodjob });
								} else {
									play(R.raw.great);
								}
							}

							lvlFinishTracker = 0;
							noOfTimesClicked = 0;
							blinkNext();
						}
						// Matched tiles stay face up and unclickable, and the next tap starts a
						// new pair.
						lastImageFront = null;
						lastImageOrg = null;
						counter = 0;
					} else {
						// On a mismatch, both tiles flip back, each with its picture and tile
						// arguments swapped.
						applyRotation(false, image2, image1, 0, -90);
						applyRotation(false, lastImageOrg, lastImageFront, 0, -90);
					}
				}
			}
		};

		Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX, centerY);
		// Each half of a tile flip lasts 500 ms, half as long as a table rotation.
		rotation.setDuration(500);
		if (!isFirst) {
			rotation.setAnimationListener(new DisplayNextView(isFirst, image2, image1, finishFlippingListener));
		} else {
			rotation.setFillAfter(true);
			rotation.setAnimationListener(new DisplayNextView(isFirst, image1, image2, finishFlippingListener));
		}

		rotation.setInterpolator(new AccelerateInterpolator());

		image1.startAnimation(rotation);
	}
}
