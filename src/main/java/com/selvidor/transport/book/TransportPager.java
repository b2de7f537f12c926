/*
 * Full-screen activity that pages through the Pages catalogue, narrating each page by playing its
 * raw sound and animating its text in a Typewriter view. It implements GameInterface so that page
 * creation and taps in the adapter call back into narration and the autoplay control. The speech
 * flag guards one MediaPlayer at a time: speech sets it, and completion or stopCurrentSppech
 * clears it. Autoplay uses a Timer whose ticks hop to the UI thread to advance and narrate pages
 * until the last one.
 */
package com.selvidor.transport.book;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quart;

import com.selvidor.transport.R;
import com.selvidor.transport.util.SystemInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TransportPager extends Activity implements GameInterface
{
	private static final String LOG_TAG = "KidsPager";
	protected CustomPager viewPager;
	protected List<Transport> images;
	/**
	 * Selects narration mode: pages are spoken when shown; otherwise only their text is set.
	 */
	private boolean onload = true;
	private Typewriter textView;
	private final TweenManager tweenManager = new TweenManager();
	private boolean isAnimationRunning = true;
	private boolean autoplay;
	Timer timer = null;
	/**
	 * Makes the first autoplay tick narrate the current page instead of advancing; stopAutoPlay
	 * resets it.
	 */
	boolean firstTime = true;
	MediaPlayer mp;
	ImageView autoView = null;
	/**
	 * Set while a sound is playing or starting; speech returns early while it is true.
	 */
	boolean speech;

	public TransportPager()
	{
		super();
		loadImages();
	}

	public void loadImages()
	{
		images = Pages.getImages();
	}

	private void textDrawer()
	{
		isAnimationRunning = true;
		// Relative tween over 3 seconds eased with Quart.OUT; nothing moves until
		// tweenManager.update runs, which the loop in initTween drives.
		Tween.to(textView, 3, 3.0f).targetRelative(0, textView.getHeight())
				.ease(Quart.OUT).start(tweenManager);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.transportpager);
		textView = (Typewriter) findViewById(R.id.content);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
		// Fits a 1600:1000 image to the screen and aligns the text view with it. Portrait
		// 800x1280: ratio 0.625 < 1.6, so the drawn height is 0.625/1.6*1280 = 500 and the top
		// margin is (1280-500)/2 = 390.
		double deviceRatio = (double) SystemInfo.getWidth()
				/ SystemInfo.getHeight();
		double imageViewRatio = 1600d / 1000d;
		if (imageViewRatio > deviceRatio)
		{
			double drawHeight = deviceRatio / imageViewRatio
					* SystemInfo.getHeight();
			double drawTop = (SystemInfo.getHeight() - drawHeight) / 2;
			layoutParams.topMargin = (int) drawTop;
		}
		else
		{
			double drawWidth = imageViewRatio / deviceRatio
					* SystemInfo.getWidth();
			double drawLeft = ((SystemInfo.getWidth()) - drawWidth) / 2;
			layoutParams.leftMargin = (int) drawLeft;
			layoutParams.width = (int) drawWidth;
		}
		CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(images, this);

		viewPager = (CustomPager) findViewById(R.id.transportviewpager);

		viewPager.setAdapter(pagerAdapter);

		if (onload)
		{
			speech(images.get(0));
		}
		else
		{
			textView.setText(images.get(0));
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			public void onPageScrollStateChanged(int state)
			{
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			public void onPageSelected(int position)
			{
				stopCurrentSppech();
				final Transport transport = images.get(viewPager
						.getCurrentItem());

				if (onload)
				{
					// The Handler binds to the UI thread running this callback, so speech starts
					// 150 ms later on that thread, after stopCurrentSppech has cleared the flag.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							speech(images.get(viewPager.getCurrentItem()));

						}
					}, 10 * 15);
				}
				else
				{
					textView.setText(transport.getBookText());
				}
			}
		});

		int size = (int) getResources().getDimension(R.dimen.play_button);
		autoView = new ImageView(this);
		autoView.setImageResource(R.drawable.arrows_4);
		((FrameLayout) textView.getParent()).addView(autoView,
				new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT));
		play();
	}

	private void startAutoPlay()
	{
		viewPager.setSwipe(false);
		autoplay = true;
		// A new Timer is made for each start because stopAutoPlay cancels it, and a cancelled
		// Timer cannot be rescheduled.
		timer = new Timer();
		TimerTask task = new TimerTask()
		{
			public void run()
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						// With 22 pages and a start at index 0, the ticks at 0, 6400 and 12800 ms
						// narrate pages 0, 1 and 2, and the tick at 134400 ms reaches index 21 and
						// stops autoplay.
						int pos = viewPager.getCurrentItem();
						stopCurrentSppech();
						if (!firstTime)
						{

							viewPager.setCurrentItem(pos + 1);
						}
						else
						{
							viewPager.setCurrentItem(pos);
							firstTime = false;
						}

						speech(images.get(viewPager.getCurrentItem()));

						if ((images.size() - 1) == viewPager.getCurrentItem())
						{
							autoView.setTag("play");
							stopAutoPlay();
						}
						
						autoView.setVisibility(View.INVISIBLE);
					}

				});
			}
		};
		// The first tick runs immediately, then every 6400 ms on the Timer thread; runOnUiThread
		// moves the work to where view calls are allowed.
		timer.schedule(task, 0, 6400);
	}

	public boolean onload()
	{
		return onload;
	}

	private void stopAutoPlay()
	{
		viewPager.setSwipe(true);
		autoplay = false;
		firstTime = true;
		timer.cancel();
	}

	public void play()
	{
		// The tag holds the toggle state; autoView must already be set, or this call throws
		// NullPointerException.
		autoView.setTag("play");
		autoView.setClickable(true);

		autoView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (autoView.getTag().toString().equals("play"))
				{
					Toast.makeText(getApplicationContext(), "Playing",
							Toast.LENGTH_SHORT).show();
					autoView.setTag("pause");
					autoView.setVisibility(View.INVISIBLE);
					startAutoPlay();
				}
				else if (autoView.getTag().toString().equals("pause"))
				{
					Toast.makeText(getApplicationContext(), "Paused",
							Toast.LENGTH_SHORT).show();
					autoView.setTag("play");
					stopAutoPlay();
				}

			}
		});

	}

	/**
	 * Ignores both arguments and only re-shows the autoplay control if there is one.
	 */
	public void setBackGround(final View view, int resId)
	{
		if (autoView != null)
		{
			autoView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume()
	{
		try
		{
			super.onResume();

		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void onPause()
	{
		try
		{
			super.onPause();
			// Exceptions from stop, such as stopping a player the completion listener already
			// released, are swallowed.
			if (mp != null)
			{
				mp.stop();
			}
		}
		catch (Exception e)
		{
		}
	}

	public void stopCurrentSppech()
	{
		try
		{

			if (textView != null)
			{
				textView.stopAnimation();
			}
			speech = false;
			if (mp != null)
			{

				mp.stop();
				mp.release();
			}
		}
		catch (Exception e)
		{
			
		}
	}

	private void animate(Transport transport)
	{
		if (textView != null)
		{
			textView.animateText(transport);
		}
	}

	public void speech(final Transport transport)
	{

		if (!speech)
		{

			long delay = 0;
			try
			{

				speech = true;

				// MediaPlayer.create returns null on failure; the flag then stays true until
				// stopCurrentSppech clears it, and later speech calls do nothing.
				mp = MediaPlayer.create(getApplicationContext(),
						transport.getSoundId());
				if (mp != null)
				{
					mp.start();

					mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
					{

						@Override
						public void onPrepared(MediaPlayer mp)
						{
							animate(transport);
						}
					});
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer mp)
						{
							// Releases the finished player and reopens speech for the next page.
							mp.release();
							speech = false;
						}
					});
				}

			}
			catch (Exception e)
			{

			}
		}
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			super.onDestroy();
			stopCurrentSppech();
			if (timer != null)
			{
				timer.cancel();
			}
		}
		catch (Exception e)
		{
		}
	}

	public boolean isAutoPlay()
	{
		return autoplay;
	}

	public void initTween()
	{

		// Background loop that runs about every 16 ms. Its first pass only records the time; later
		// passes send the elapsed seconds (about 0.016) to tweenManager.update on the UI thread.
		// It runs until isAnimationRunning becomes false.
		new Thread(new Runnable()
		{
			private long lastMillis = -1;

			@Override
			public void run()
			{
				while (isAnimationRunning)
				{
					if (lastMillis > 0)
					{
						long currentMillis = System.currentTimeMillis();
						final float delta = (currentMillis - lastMillis) / 1000f;
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								tweenManager.update(delta);
							}
						});

						lastMillis = currentMillis;
					}
					else
					{
						lastMillis = System.currentTimeMillis();
					}

					try
					{
						Thread.sleep(16);
					}
					catch (InterruptedException e)
					{
					}
				}
			}
		}).start();
	}

}
