/*
 * A custom View that runs one round of a drag-and-drop jigsaw. loadPuzzle decodes the task's
 * bitmaps, places the outline and the piece targets, rescales them if a scale is set, shuffles the
 * starting positions and builds a Puzzle. onTouch picks an unfixed piece under the first finger,
 * drags it by the finger's deltas, and on release sends it back with a sound unless it has become
 * fixed. onDraw paints the outline and pieces while counter is above zero; counter starts at the
 * piece count and drops as each star burst ends, after which the finished image flashes, the
 * listener hears the round ended, and the task name appears. All timing uses mLastTouchTime plus
 * repeated invalidation.
 */
package com.selvidor.transport.jigsaw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.selvidor.transport.R;
import com.selvidor.transport.util.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PuzzleView1 extends View implements View.OnTouchListener
{

	private static String tag=PuzzleView1.class.getSimpleName();
	/**
	 * Number of flash steps for the finished image; animateCnt starts here and counts down to zero
	 * in animateRealImage.
	 */
	static int DEFAULT_CNT=4;
	ActivityListener activityListener;
	Task task;
	PieceData layoutPiece ;
	Bitmap realImage;
	private long mLastTouchTime;
	private float mLastTouchX;
	private float mLastTouchY;
	private static final int INVALID_POINTER_ID = -1;
	private Map<Integer, Pointer> mPointerMap = new HashMap<Integer, Pointer>();
	private GestureDetector gesture;
	private Puzzle puzzle;
	private Piece tapped;
	MediaPlayer mp;
	Bitmap[] starBitmap;
	private boolean animateStarted;
	private float animateX;
	private float animateY;
	/**
	 * Factor that update applies to every bitmap and, on first load, to target points; loadPuzzle
	 * skips rescaling when it is 1 or not positive.
	 */
	public float scale=1;
	private int mActivePointerId = INVALID_POINTER_ID;
	int cnt;
	/**
	 * Pieces still to finish; onDraw switches to the finished image once this is no longer above
	 * zero.
	 */
	int counter;
	int animateCnt = DEFAULT_CNT;
	int width;
	int height;
	private Bitmap[] ballons =null;
	private List<BitMapPointer> prev =null;
	int noOfBallons = 1;
	private boolean bAnimateStarted;
	int ballonX;
	int ballonY;
	/**
	 * When true, loadPuzzle puts the outline 100px from the right edge instead of just right of
	 * centre.
	 */
	public boolean isSmall;
	
	public PuzzleView1(Context context)
	{
		super(context);
	}

	public PuzzleView1(Context context, AttributeSet attr)
	{
		super(context, attr);
		setOnTouchListener(this);
	}

	public PuzzleView1(Context context, AttributeSet attr, int defStyle)
	{
		super(context, attr, defStyle);
	}

	public void loadPuzzle(Context context, Task task, int width, int height, ActivityListener activityListener)
	{
		this.width=width;
		this.height=height;
		this.animateCnt =DEFAULT_CNT;
		this.task=task;
		realImage=ImageUtil.getBitmap(getContext(), task.realRes);
		PieceData layoutPiece = task.getLayoutPiece();
		layoutPiece.setBitmap(ImageUtil.getBitmap(getContext(), layoutPiece.resId));
		// Piece target points start relative to the outline and are shifted into view coordinates
		// here, once per Task; the flag set below stops a reload from shifting them again.
		// Example: width 1280 and an outline 400 wide give targetX = 640 - 200 + 100 = 540, so a
		// piece target of (30, 0) becomes (570, targetY).
		if(!task.isTargetPointSet())
		{
			int targetX=width/2-layoutPiece.getBitmap().getWidth()/2+100;
			if(isSmall)
			{
				targetX = width-layoutPiece.getBitmap().getWidth() - 100;
			}
			int targetY=height/2-layoutPiece.getBitmap().getHeight()/2 - 25;
			layoutPiece.setTargetPoint(new Point(targetX, targetY));
			for (PieceData piece : task.getPieces())
			{
				Point targetPoint = piece.getTargetPoint();
				targetPoint.x+=targetX;
				targetPoint.y+=targetY;
				
			}
		}
		for (PieceData piece : task.getPieces())
		{
			Bitmap img=ImageUtil.getBitmap(getContext(), piece.resId);
			piece.setBitmap(img);
		}
		// Runs after decoding and before random(), which reads the scaled piece sizes; target
		// points are scaled too because the task flag is still false here on first load.
		if(scale>0 && scale!=1)
		{
			update(layoutPiece, realImage, task.getPieces());
		}
		task.setTargetPointSet(true);
		random();
		// Hands over the local layoutPiece; the field of the same name is set only by this
		// overload.
		loadPuzzle(context, layoutPiece, task.getPieces(), activityListener);
	}

	// Lays the pieces out in rows in a random order as their starting positions.
	private void random()
	{
		PieceData[] pieces = task.getPieces();
		int i=0;
		int deltaY=0;
		int h=0;
		int deltaX=0;
		// Each piece's footprint counts as 60% of any side of 100px or more, so a 150px width
		// advances deltaX by 90. After a row break, deltaY moves below the tallest piece of that
		// row. Four pieces give two rows of two, six give three rows of two, and any other count
		// gives rows of three that break after 3, 6 and 9. The first row sits 100px down, later
		// rows 50px below the previous one.
		for (Integer index : get(pieces.length))
		{
			PieceData p = pieces[index];
			i++;	
			int pw=p.getBitmap().getWidth();
			if (pw>=100)
			{
				pw=(int) (pw*.60f);
			}
			int ph=p.getBitmap().getHeight();
			if (ph>=100)
			{
				ph=(int) (ph*.60f); 
			}
			if(ph>h)
				h=ph;
			if(pieces.length==4){
				if(i<=2)
				{
					p.setInitialPoint(new Point(deltaX+60, deltaY+100));
				}
				else
				{
					p.setInitialPoint(new Point(deltaX+50, deltaY+50));
				}
				deltaX=p.getInitialPoint().x+pw;
				if(i==2)
				{
					deltaX=0;
					deltaY=h+p.getInitialPoint().y;
					h = 0;
				}
			}
			else if(pieces.length==6){
				if(i<=2)
				{
					p.setInitialPoint(new Point(deltaX+60, deltaY+100));
				}
				else if(i>3 && i<=4){
					p.setInitialPoint(new Point(deltaX+50, deltaY+50));
				}
				else{
					p.setInitialPoint(new Point(deltaX+50, deltaY+50));
				}
				deltaX=p.getInitialPoint().x+pw;
				if(i==2 || i==4)
				{
					deltaX=0;
					deltaY=h+p.getInitialPoint().y;
					h = 0;
				}
			}
			else{
				if(i<=3)
				{
					p.setInitialPoint(new Point(deltaX+60, deltaY+100));
				}
				else if(i>3 && i<=6){
					p.setInitialPoint(new Point(deltaX+50, deltaY+50));
				}
				else if(i>6 && i<=9)
				{
					p.setInitialPoint(new Point(deltaX+50, deltaY+50));
				}
				else{
					p.setInitialPoint(new Point(deltaX+60, deltaY+40));
				}
				deltaX=p.getInitialPoint().x+pw;
				if(i==3 || i==6 || i==9)
				{
					deltaX=0;
					deltaY=h+p.getInitialPoint().y;
					h = 0;
				}
			}
			
        }
	}
	
	/**
	 * Restarts the current task without decoding again: restores counter and the flash count,
	 * drops drag state, reshuffles start points and rebuilds Puzzle so pieces return to their
	 * start.
	 */
	public void reset()
	{
		counter=task.getPieces().length;
		mPointerMap.clear();
		tapped = null;
		mLastTouchX = 0;
		mLastTouchY = 0;
		animateCnt =DEFAULT_CNT;
		random();
		puzzle = new Puzzle(getContext(), task.getPieces());
		System.gc();
		invalidate();
	}

	/**
	 * Returns a random order of 0..count-1 by drawing until every index has been added; count 0
	 * gives an empty list.
	 */
	private static List<Integer> get(int count)
	{
		List<Integer> numbers = new ArrayList<Integer>();
		Random randomGenerator = new Random();
		while (numbers.size() < count)
		{
			int random = randomGenerator.nextInt(count);
			if (!numbers.contains(random))
			{
				numbers.add(random);
			}
		}
		return numbers;
	}

	/**
	 * Must run before the first onDraw, which uses layoutPiece, puzzle and the star frames set
	 * here.
	 */
	public void loadPuzzle(Context context, PieceData layoutPiece, PieceData[] pieces, ActivityListener activityListener)
	{
		this.layoutPiece = layoutPiece;
		this.counter = pieces.length;
		starBitmap = getStar();
		ballons = getBallons();
		this.activityListener = activityListener;
		puzzle = new Puzzle(context, pieces);
	}

	/**
	 * Each bitmap is replaced by a copy scaled by scale, truncated to int, and the old one
	 * recycled, so earlier references become unusable. Example: scale 0.5 turns 300x200 into
	 * 150x100. Target points scale only while the task's flag is unset.
	 */
	public void update(PieceData layoutPiece, Bitmap realImage, PieceData[] pieces)
	{
		if (layoutPiece != null)
		{
			Bitmap image=layoutPiece.getBitmap();
			Bitmap scaled = Bitmap.createScaledBitmap(image, (int)(image.getWidth()*this.scale), (int)(image.getHeight()*this.scale), true);
			image.recycle();
			layoutPiece.setBitmap(scaled);
			if(!task.isTargetPointSet)
			{
				Point p=layoutPiece.getTargetPoint();
				p.x= (int) (p.x*this.scale);
				p.y= (int) (p.y*this.scale);
			}
		}
		if (realImage != null)
		{
			Bitmap image=realImage;
			Bitmap scaled = Bitmap.createScaledBitmap(image, (int)(image.getWidth()*this.scale), (int)(image.getHeight()*this.scale), true);
			image.recycle();
			this.realImage=scaled;
			task.setRealImage(this.realImage);
		}
		for (PieceData piece : pieces)
		{
			Bitmap image=piece.getBitmap();
			Bitmap scaled = Bitmap.createScaledBitmap(image, (int)(image.getWidth()*this.scale), (int)(image.getHeight()*this.scale), true);
			image.recycle();
			piece.setBitmap(scaled);
			if(!task.isTargetPointSet)
			{
				Point p=piece.getTargetPoint();
				p.x= (int) (p.x*this.scale);
				p.y= (int) (p.y*this.scale);
			}
		}
		

	}
	

	@Override
	protected void onDraw(Canvas canvas)
	{
		invalidate();
		super.onDraw(canvas);

		if (this.counter > 0)
		{
			canvas.drawBitmap(this.layoutPiece.getBitmap(), this.layoutPiece.getTargetPoint().x, this.layoutPiece.getTargetPoint().y, null);
			puzzle.draw(canvas);
		}
		else
		{
			animateRealImage(canvas);
		}
		// A burst is drawn while one is running, or when the piece just dragged has become fixed.
		if (animateStarted || (tapped!=null && tapped.isFixed()))
		{
			animateStar(canvas);
		}
	}

	/**
	 * The first call (animateCnt equal to DEFAULT_CNT) plays the task audio if its id is positive,
	 * tells the listener once, and draws the image. After that the image is drawn only when 250ms
	 * have passed, and animateCnt drops each time; frames in between draw nothing, which makes it
	 * flash. With 4 that is one step at once and three timed steps, then the image stays up with
	 * its caption.
	 */
	public void animateRealImage(Canvas canvas)
	{
		if (realImage != null && animateCnt >0)
		{
			if (animateCnt == DEFAULT_CNT)
			{
				if (task.getAudioId() > 0)
				{
					play(task.getAudioId());
				}
				animateCnt-- ;
				mLastTouchTime = System.currentTimeMillis();
				canvas.drawBitmap(realImage, layoutPiece.targetPoint.x, layoutPiece.targetPoint.y, null);
				this.activityListener.ended();
			}
			if (System.currentTimeMillis() - mLastTouchTime > 250)
			{
				mLastTouchTime = System.currentTimeMillis();
				canvas.drawBitmap(realImage, layoutPiece.targetPoint.x, layoutPiece.targetPoint.y, null);
				animateCnt--;
			}
			invalidate();
		}
		else if(animateCnt == 0){
			canvas.drawBitmap(realImage, layoutPiece.targetPoint.x, layoutPiece.targetPoint.y, null);
			addText(canvas);
		}
	}
	
	public void addText(Canvas canvas){
		if(task.getName() != null){
			Paint paint=new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(5);
			paint.setColor(Color.WHITE);
			paint.setTextSize(60);
			// Caption sits 50px from the left and 100px above the height passed to loadPuzzle.
			canvas.drawText(task.getName(), 50, height-100, paint);
			
		}
		
	}
	/**
	 * The first call picks noOfBallons random bitmaps from ballons, where (int)(random*length)+1
	 * minus one gives an index from 0 to length-1. Later calls check every 300ms and mark balloons
	 * at or above the top as removed. Once removed ones, by position or by a tap in onTouch, reach
	 * the list size, counter becomes -1.
	 */
	public void animateBallons(Canvas canvas){
		if(!bAnimateStarted){
			bAnimateStarted = true;
			mLastTouchTime = System.currentTimeMillis();
			ballonY = canvas.getHeight();
			prev = new ArrayList<PuzzleView1.BitMapPointer>(noOfBallons);
			for(int i=0;i<noOfBallons;i++){
				int index = (int) (Math.random()*ballons.length)+1;
				int x= (int) ((Math.random()*250)+100);

				prev.add(new BitMapPointer(ballons[index-1], 100, 200));
			}
			invalidate();
			return;
		}
		if(bAnimateStarted){
			if(System.currentTimeMillis() - mLastTouchTime > 300)
			{
				mLastTouchTime = System.currentTimeMillis();
				for (BitMapPointer bitMapPointer : prev) {
					if(bitMapPointer.y<=0){
						bitMapPointer.removed = true;
						cnt++;
					}
				}
			}
			if(cnt == prev.size()){
				counter = -1;
			}else{
				for (BitMapPointer bitMapPointer : prev) {
					if(!bitMapPointer.removed){
						canvas.drawBitmap(bitMapPointer.bitmap, bitMapPointer.x, bitMapPointer.y, null);
					}
				}
			}
		}
		invalidate();
	}
	/**
	 * A balloon bitmap with its position; removed stops drawing it and is counted once in cnt.
	 */
	class BitMapPointer{
		Bitmap bitmap;
		float x;
		float y;
		boolean removed;
		
		BitMapPointer(Bitmap bitmap, float x, float y){
			this.bitmap = bitmap;
			this.x = x;
			this.y = y;
		}
	}
	
	/**
	 * Current star step; set to -1 when a burst ends and back to 0 on the next burst's first
	 * frame.
	 */
	private int index = 0;
	/**
	 * The first call plays the chime and centres the burst on the fixed piece. Then index rises
	 * every 200ms and twelve copies of the smallest star frame move outward by 20, 10 and 6px per
	 * step; at index 2 the offsets are 40, 20 and 12. When index reaches the frame count, 3, the
	 * burst ends and counter drops.
	 */
	public void animateStar(Canvas canvas)
	{
		if (!animateStarted)
		{
			play(R.raw.magic_chime);
			animateStarted = true;
			mLastTouchTime = System.currentTimeMillis();
			animateX = tapped.x + tapped.image.getWidth() / 2;
			animateY = tapped.y + tapped.image.getHeight() / 2;
			postInvalidate();
		}
		else
		{
			if (animateStarted && System.currentTimeMillis() - mLastTouchTime > 200)
			{
				mLastTouchTime = System.currentTimeMillis();
				index++;
			}
			if (index >= starBitmap.length)
			{
				mLastTouchTime = 0;
				animateStarted = false;
				tapped = null;
				index = -1;
				counter--;
			}
			else
			{
				if (index == -1)
				{
					index = 0;
				}
				Bitmap img = starBitmap[0];
				float x1 = animateX - img.getWidth() / 2;
				float y1 = animateY - img.getHeight() / 2;
				canvas.drawBitmap(img, x1 - (index * 20), y1, null);
				canvas.drawBitmap(img, x1 + (index * 20), y1, null);
				canvas.drawBitmap(img, x1, y1 - (index * 20), null);
				canvas.drawBitmap(img, x1, y1 + (index * 20), null);

				canvas.drawBitmap(img, x1 - (index * 10), y1 + (index * 10), null);
				canvas.drawBitmap(img, x1 + (index * 10), y1 + (index * 10), null);
				canvas.drawBitmap(img, x1 - (index * 10), y1 - (index * 10), null);
				canvas.drawBitmap(img, x1 + (index * 10), y1 - (index * 10), null);

				canvas.drawBitmap(img, x1 - (index * 6), y1 + (index * 6), null);
				canvas.drawBitmap(img, x1 + (index * 6), y1 + (index * 6), null);
				canvas.drawBitmap(img, x1 - (index * 6), y1 - (index * 6), null);
				canvas.drawBitmap(img, x1 + (index * 6), y1 - (index * 6), null);

				postInvalidate();
			}
		}
	}

	/**
	 * A new player is made for each sound and released when it completes; any exception is
	 * swallowed so a sound failure does not stop the game.
	 */
	private void play(int musicResource)
	{
		try
		{
			mp = MediaPlayer.create(getContext(), musicResource);
			if (mp != null)
			{
				mp.start();
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					@Override
					public void onCompletion(MediaPlayer mp)
					{
						mp.release();

					}
				});
			}
		}
		catch (Exception e)
		{

		}
	}
	
	private Bitmap[] getBallons()
	{
		return new Bitmap[0];
	}

	/**
	 * The number of frames returned here sets how many 200ms steps a star burst lasts.
	 */
	private Bitmap[] getStar()
	{
		Bitmap real = ImageUtil.getBitmap(getContext(), R.drawable.star2);
		Bitmap resize1 = Bitmap.createScaledBitmap(real, real.getWidth() / 4, real.getHeight() / 4, false);
		Bitmap resize2 = Bitmap.createScaledBitmap(real, real.getWidth() / 3, real.getHeight() / 3, false);
		Bitmap resize3 = Bitmap.createScaledBitmap(real, real.getWidth() / 2, real.getHeight() / 2, false);
		
		
		return new Bitmap[] { resize1, resize2, resize3 };
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}

	/**
	 * Returns the first unfixed piece in Puzzle order that contains the point, or null.
	 */
	public Piece checkPiece(float x, float y)
	{
		for (Piece piece : puzzle.getPieces())
		{
			if (!piece.isFixed() && piece.inMe(x, y))
			{
				return piece;
			}
		}
		return null;
	}

	/**
	 * Takes effect only if called before loadPuzzle.
	 */
	public void setScalingRatio(float scaling)
	{
		this.scale=scaling;
	}
	
	/**
	 * Registered only by the two-argument constructor. Returns true except for a down that misses
	 * every piece; any exception is logged and the event still counts as handled.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		try
		{
		final int action = event.getAction();
		
		switch (action)
		{
			case MotionEvent.ACTION_MOVE:
			{	
				// During the balloon phase moves only redraw.
				if(bAnimateStarted){
					invalidate();
					break;
				}
				final int pointerIndex = event.findPointerIndex(mActivePointerId);
				final float x = event.getX(pointerIndex);
				final float y = event.getY(pointerIndex);

				final float dx = x - mLastTouchX;
				final float dy = y - mLastTouchY;
				Pointer pointer = mPointerMap.get(mActivePointerId);

				if (pointer != null && pointer.getmDraggedPiece() != null)
				{
					if(!pointer.getmDraggedPiece().isFixed())
					{
						// The piece moves by the finger delta while check() is false; once it is
						// true and the piece is fixed, it is stored in tapped so onDraw starts the
						// star burst.
						if(!pointer.mDraggedPiece.check()){
							pointer.mDraggedPiece.x+=dx;
							pointer.mDraggedPiece.y+=dy;
							pointer.mDraggedPiece.setPosition(pointer.mDraggedPiece.x, pointer.mDraggedPiece.y);
						}else if(pointer.mDraggedPiece.isFixed()){
							this.tapped = pointer.mDraggedPiece;
						}
					}
				}

				// Updated even when nothing is dragged, so the next delta is measured from here.
				mLastTouchX = x;
				mLastTouchY = y;

				invalidate();
				break;
			}
			case MotionEvent.ACTION_DOWN:
			{
				final float x = event.getX();
				final float y = event.getY();
				// Hit tests use the first pointer's coordinates.
				float tx = event.getX(0);
				float ty = event.getY(0);
				//check if ballons
				if(bAnimateStarted){
					for (BitMapPointer bitMapPointer : prev) {
						boolean inside = tx >= bitMapPointer.x && tx<=bitMapPointer.x+bitMapPointer.bitmap.getWidth() && ty >= bitMapPointer.y && ty<=bitMapPointer.y+bitMapPointer.bitmap.getHeight();
						if(!bitMapPointer.removed && inside){
							bitMapPointer.removed = true;
							cnt++;
							break;
						}
					}
					invalidate();
					break;
				}
				
				final int pointerId = event.getPointerId(0);
				// Entries stay in the map across gestures until reset clears it; each down
				// replaces the dragged piece.
				if (!mPointerMap.containsKey(pointerId))
				{
					mPointerMap.put(pointerId, new Pointer(tx, ty));
				}
				Pointer pointer = mPointerMap.get(pointerId);
				Piece piece = checkPiece(tx, ty);
				if (piece != null)
				{
					piece.pieceMoving = true;
					pointer.mDraggedPiece = piece;
				}
				else
				{
					// Missing every piece returns false, so the rest of this gesture is not sent
					// here.
					return false;
				}
				mActivePointerId = pointerId;

				mLastTouchX = x;
				mLastTouchY = y;
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				if(bAnimateStarted){
					invalidate();
					break;
				}
				// Releasing a piece that did not fix plays the fail sound and sends it back to its
				// start.
				Pointer pointer = mPointerMap.get(mActivePointerId);
				if (pointer != null && pointer.getmDraggedPiece() != null)
				{
					pointer.mDraggedPiece.pieceMoving = false;
					if (!pointer.mDraggedPiece.isFixed())
					{
						play(R.raw.fail1);
						pointer.mDraggedPiece.reset();
					}
				}
				mActivePointerId = INVALID_POINTER_ID;
				break;
			}
			case MotionEvent.ACTION_POINTER_UP:
			{
				if(bAnimateStarted){
					invalidate();
					break;
				}
				// If the dragging finger lifts, the other one takes over using its own
				// coordinates, so the next delta does not jump; when index 0 lifts, index 1 takes
				// over.
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == mActivePointerId)
				{
					// This was our active pointer going up. Choose a new
					// active pointer and adjust accordingly.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					mLastTouchX = event.getX(newPointerIndex);
					mLastTouchY = event.getY(newPointerIndex);
					mActivePointerId = event.getPointerId(newPointerIndex);
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			{
				if(bAnimateStarted){
					invalidate();
					break;
				}
				mActivePointerId = INVALID_POINTER_ID;
				break;
			}
		}
		}
		catch(Exception e )
		{
			Log.e("View","Move "+e,e);
		}
		return true;
	}

	/**
	 * Per-pointer-id record of the down position and the piece being dragged.
	 */
	class Pointer
	{
		private float mX;
		private float mY;
		private Piece mDraggedPiece;

		public Pointer(float x, float y)
		{
			mX = x;
			mY = y;
		}

		public Piece getmDraggedPiece()
		{
			return mDraggedPiece;
		}

	}
}
