/*
 * Runs a sequence of jigsaw puzzles from TaskLoader in one PuzzleView1, with counter as the index
 * of the task on screen. onCreate loads the tasks, plays an intro sound, picks the view's scale
 * from the screen size and loads the first task. It then wires the next, previous and refresh
 * buttons. Moving to another task recycles the current task before counter changes and then
 * reloads the view. When ended() is called, the next icon blinks until any button click clears its
 * animation.
 */
package com.selvidor.transport.jigsaw;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selvidor.transport.BaseActivity;
import com.selvidor.transport.R;

import java.util.List;

public class JigSawActivity1 extends BaseActivity implements ActivityListener {

	public static String LOG_TAG = "JigSawActivity1";
	ViewGroup viewGroup;
	ImageView refreshIcon;
	ImageView nextIcon;
	ImageView prevIcon;
	/**
	 * Index into tasks of the puzzle on screen; the click handlers keep it between 0 and
	 * tasks.size() - 1.
	 */
	int counter;
	List<Task> tasks;
	/**
	 * Player most recently created by play; onDestroy releases it if it is set.
	 */
	MediaPlayer mp;
	DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * Set to this in onCreate and passed to every loadPuzzle call.
	 */
	ActivityListener activityListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transport_puzzle);
		initAds(getApplicationContext());

		viewGroup = (FrameLayout) findViewById(R.id.actualframe);
		activityListener = this;

		// Fills displayMetrics with the screen size in pixels, used for the scale choice and for
		// every loadPuzzle call.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		TaskLoader taskLoader = new TaskLoader(getApplicationContext());
		// tasks must not be empty, because tasks.get(counter) below runs with counter 0.
		tasks = taskLoader.getTasks();
		play(R.raw.ready_for_puzzles);
		PuzzleView1 puzzleView = (PuzzleView1) findViewById(R.id.puzzleview);

		// A small or normal screen layout, or a width of at most 1080 px, gets scale 1.0 and
		// isSmall; a large layout 1440 px wide gets 1.2.
		if ((isSMall()) || (displayMetrics.widthPixels <= 1080)) {
			puzzleView.scale = 1.0f;
			puzzleView.isSmall = true;
		} else {
			puzzleView.scale = 1.2f;
		}
		puzzleView.loadPuzzle(getApplicationContext(), tasks.get(counter),
				displayMetrics.widthPixels,
				displayMetrics.heightPixels, activityListener);
		// next and prev must run before navigations, which reads the nextIcon and prevIcon fields
		// they assign.
		next(puzzleView);
		prev(puzzleView);
		refresh(puzzleView);
		navigations();
	}

	/**
	 * True for a small or normal screen layout; any exception returns false, which leaves the
	 * choice to the width test in onCreate.
	 */
	private boolean isSMall() {
		try {
			return ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
					|| ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Hides next on the last task and prev on the first. With a single task, counter 0 >= 0 takes
	 * the first branch, so next is hidden and prev is shown.
	 */
	private void navigations() {
		if (counter >= tasks.size() - 1) {
			nextIcon.setVisibility(View.INVISIBLE);
			prevIcon.setVisibility(View.VISIBLE);
		} else if (counter == 0) {
			prevIcon.setVisibility(View.INVISIBLE);
			nextIcon.setVisibility(View.VISIBLE);
		} else {
			nextIcon.setVisibility(View.VISIBLE);
			prevIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * MediaPlayer.create returns null when it cannot create a player, and then nothing plays;
	 * exceptions are ignored.
	 */
	private void play(int musicResource) {
		try {
			mp = MediaPlayer.create(getApplicationContext(), musicResource);
			if (mp != null) {
				mp.start();
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(final MediaPlayer mp) {
						mp.release();
					}
				});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Looks up and wires the next button; a click on the last task does nothing.
	 */
	private void next(final PuzzleView1 puzzleView) {
		nextIcon = (ImageView) findViewById(R.id.imageNext);
		nextIcon.setClickable(true);
		nextIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (counter + 1 >= tasks.size()) {

				} else {
					// Stops the blinking that ended() starts.
					nextIcon.clearAnimation();
					// Runs before counter changes, so the task being left is recycled rather than
					// the one about to load.
					recycle();
					counter += 1;
					nextIcon.setClickable(true);
					puzzleView
							.loadPuzzle(getApplicationContext(),
									tasks.get(counter),
									displayMetrics.widthPixels,
									displayMetrics.heightPixels,
									activityListener);
					navigations();
				}
			}
		});

	}

	/**
	 * Looks up and wires the previous button; a click on the first task does nothing.
	 */
	private void prev(final PuzzleView1 puzzleView) {
		prevIcon = (ImageView) findViewById(R.id.imagePrev);
		prevIcon.setClickable(true);
		prevIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Cleared even when the click is ignored at the first task.
				nextIcon.clearAnimation();
				if (counter - 1 < 0) {

				} else {
					recycle();
					counter -= 1;
					prevIcon.setClickable(true);
					puzzleView
							.loadPuzzle(getApplicationContext(),
									tasks.get(counter),
									displayMetrics.widthPixels,
									displayMetrics.heightPixels,
									activityListener);
					navigations();
				}
			}
		});

	}

	/**
	 * Wires the refresh button to puzzleView.reset; counter and the loaded task are unchanged.
	 */
	private void refresh(final PuzzleView1 puzzleView) {
		refreshIcon = (ImageView) findViewById(R.id.imageRefresh);
		refreshIcon.setClickable(true);
		refreshIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				nextIcon.clearAnimation();
				refreshIcon.setClickable(true);
				puzzleView.reset();
			}
		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (mp != null)
				mp.release();
		} catch (Exception e) {
		}
	}

	/**
	 * Recycles the task at counter and requests garbage collection; any failure is logged and
	 * swallowed.
	 */
	private void recycle() {
		try {
			tasks.get(counter).recycle();
			System.gc();
		} catch (Exception e) {
			Log.e("JigSawActivity", "Failed to recycle " + e);
		}
	}

	@Override
	public void started() {
	}

	/**
	 * Fades the next icon from opaque to transparent over 500 ms, reversing forever. Skipped when
	 * the icon is INVISIBLE, which happens on the last task.
	 */
	private void blinkNext() {
		if (nextIcon.getVisibility() != View.INVISIBLE) {
			Animation an = new AlphaAnimation(1f, 0.0f);
			an.setDuration(500);
			an.setInterpolator(new LinearInterpolator());
			an.setRepeatCount(Animation.INFINITE);
			an.setRepeatMode(Animation.REVERSE);
			nextIcon.setFocusable(true);
			nextIcon.startAnimation(an);
		}
	}

	@Override
	public void ended() {
		blinkNext();
	}

	/**
	 * Matched pieces need no action here.
	 */
	@Override
	public void matched(Piece piece) {

	}

}
