/*
 * Coloring view that stacks full-screen bitmaps sized from the display metrics taken at
 * construction. Strokes are committed to rgbMainBitmap, which starts white. onDraw copies that
 * bitmap plus the live path into rgbDrawPathBitmap, composites it with the picture layers into
 * rgbBufferBitmap, and shows the buffer. Touches right of x = 100 go through touch_start,
 * touch_move and touch_up. These build a smoothed path, keep the last ten points for a star
 * effect, and switch m_nDrawMode between live drawing (0) and full redraw (1). SetColor, SetEraser
 * and SetMagicColor change how the next stroke affects rgbMainBitmap. After Destroy the view must
 * not be drawn, since onDraw uses the bitmaps it recycles.
 */
package com.selvidor.transport.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.selvidor.transport.R;

import java.util.ArrayList;

public class Test extends View {
	private Context m_hContext;
	
	private Bitmap tempBitmap		= null;
	private Bitmap rgbMainBitmap	= null;
	private Bitmap rgbBufferBitmap = null;
	private Bitmap rgbDrawPathBitmap = null;
	private Bitmap realBitmap	= null;
	private Bitmap starBitmap	= null;
	private Bitmap backgroundBitmap	= null;

	private Canvas canvasMain;
	private Canvas canvasBuffer;
	private Canvas canvasDrawPath;
	
	private Path myPath;
	
	private Paint m_hBitmapPaint;
	private Paint rgbFilterBitmap;
	private Paint effectPaint;
	private Paint pathPaint;
	
	private int m_nDrawMode 		= 1; // 0: 그리기 모드, 1: 그림자 모드
	private int m_nHeight 			= 0;
	private int m_nWidth 			= 0;
	
	MediaPlayer sound;
	
	private ArrayList<Vertex> drawList;
	
	private float mX, mY;
	private float sX, sY;
	
	private static final float TOUCH_TOLERANCE = 1;
	
	public int m_nLayerCnt = 0;
	public int DATA_MAX = 1;
	int m_arrLayer1[] = new int[DATA_MAX];
	int m_arrLayer2[] = new int[DATA_MAX];
	
	// 화면 터치 포인트 삽입
	public class Vertex{
		  float x;            
		  float y;
		  boolean Draw;
		  Vertex(float x, float y,boolean Draw)
		  {
		    this.x = x;
		    this.y = y;
		    this.Draw = Draw;
		  }
	}

	@SuppressWarnings("deprecation")
	public Test(Context context) {
		super(context);
		m_hContext = context;
		
		// These deprecated display sizes are only logged; the metrics read below overwrite them.
		Display d = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width = d.getWidth();
		@SuppressWarnings("deprecation")
		int height = d.getHeight();
		
		m_nWidth = width;
		m_nHeight = height;
		
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		
		Log.d("p_width", Integer.toString(width));
		Log.d("p_height", Integer.toString(height));
		
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		
		m_nWidth = width;
		m_nHeight = height;
		
		Log.d("p_width", Integer.toString(width));
		Log.d("p_height", Integer.toString(height));
		
		Log.d("p_height", Float.toString(metrics.density));
		Log.d("p_wpx", Integer.toString(metrics.widthPixels));
		Log.d("p_hpx", Integer.toString(metrics.heightPixels));
		
		m_arrLayer1[0] = R.drawable.ambulance_1280;
		m_arrLayer2[0] = R.drawable.ambulance_512;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 1 decodes at full resolution. onDraw stretches every layer to the full
		// width × height anyway.
		options.inSampleSize = 1;
		backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dumptruck_1024, options);
		tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ambulance_1280, options);
		realBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ambulance_512, options);
		
		starBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dumptruck8);
		
		rgbMainBitmap = Bitmap.createBitmap(m_nWidth, m_nHeight, Bitmap.Config.ARGB_8888 );
		rgbDrawPathBitmap = Bitmap.createBitmap(m_nWidth, m_nHeight, Bitmap.Config.ARGB_8888 );
		rgbBufferBitmap = Bitmap.createBitmap(m_nWidth, m_nHeight, Bitmap.Config.ARGB_8888 );
		
		canvasMain = new Canvas( rgbMainBitmap );
		canvasDrawPath = new Canvas( rgbDrawPathBitmap );
		canvasBuffer = new Canvas( rgbBufferBitmap );
		
		myPath = new Path();
		m_hBitmapPaint = new Paint(Paint.DITHER_FLAG);
		rgbFilterBitmap = new Paint(Paint.FILTER_BITMAP_FLAG);
		
		effectPaint = new Paint(Paint.DITHER_FLAG);
		pathPaint = new Paint();
		pathPaint.setAntiAlias( true );
		pathPaint.setDither( true );
		pathPaint.setColor( Color.RED );
		pathPaint.setStyle( Paint.Style.STROKE );
		pathPaint.setStrokeJoin( Paint.Join.ROUND );
		pathPaint.setStrokeCap( Paint.Cap.ROUND );
		pathPaint.setStrokeWidth( 22 );
		pathPaint.setAlpha( 80 );
		// Starts in CLEAR mode, so the first strokes erase rgbMainBitmap to transparent rather
		// than painting color, until SetColor or SetEraser changes this.
		pathPaint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.CLEAR ) );
		
		canvasMain.drawColor(Color.WHITE);

		 drawList = new ArrayList<Vertex>();
		 sound = MediaPlayer.create(context, R.anim.cycle);
	}

	// 터치 시작
	private void touch_start( float x, float y )
	{
		myPath.reset();
		myPath.moveTo(x, y);
		mX = x;
		sX = x;
		mY = y;
		sY = y;		
		
		// Mode 0 is entered only when the sound loaded, so without a sound the first move frame is
		// what switches modes.
		if( sound != null )
		{
			sound.start();
			m_nDrawMode = 0;
		}
	}

	// 이동 중
	private void touch_move( float x, float y )
	{
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE)
		{
			// Same midpoint smoothing as the move handler: each segment ends halfway to the new
			// point.
			myPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
			mX = x;
			mY = y;
			
			// Keeps only the ten most recent points; onDraw draws the star at the oldest, so it
			// trails behind the finger.
			drawList.add( new Vertex( mX, mY, false ) );
			if( drawList.size() > 10 )
			{
				drawList.remove( 0 );	
			}
			m_nDrawMode = 0;
			invalidate();
		}

	}
	
	private void touch_up( float x, float y )
	{  
	    // Moves a tap's end one pixel so the path has length and still leaves a mark.
	    if( sY == y && sX == x ) 
	    {  
	        x += 1;
	    }
		myPath.lineTo(x, y);
		// commit the path to our offscreen		
		canvasMain.drawPath( myPath, pathPaint);
		
	    // kill this so we don't double draw
		myPath.reset();
		drawList.clear();
		
		// Returning to mode 1 makes the next onDraw rebuild the composite with the committed
		// stroke.
		m_nDrawMode = 1;
	}

	public void Destroy()
	{	
		// Each reference is set to null after release, so a second call skips it.
		if( backgroundBitmap != null )
		{
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		
		if( tempBitmap != null )
		{
			tempBitmap.recycle();
			tempBitmap = null;
		}
		
		if( realBitmap != null )
		{
			realBitmap.recycle();
			realBitmap = null;
		}
		
		if( starBitmap != null )
		{
			starBitmap.recycle();
			starBitmap = null;
		}

		if( rgbMainBitmap != null )
		{
			rgbMainBitmap.recycle();
			rgbMainBitmap = null;
		}
		
		if( rgbDrawPathBitmap != null )
		{
			rgbDrawPathBitmap.recycle();
			rgbDrawPathBitmap = null;
		}
		
		if( rgbBufferBitmap != null )
		{
			rgbBufferBitmap.recycle();
			rgbBufferBitmap = null;
		}
		
		if(  sound != null )
		{
			sound.release();
			sound = null;
		}
	}
	
	public int GetCurrentPage()
	{
		return m_nLayerCnt;
	}
	
	public void NextImage()
	{
		// Wraps within DATA_MAX. With DATA_MAX at 1, the index goes 0 → 1 → 0, so it always
		// returns to the single entry.
		m_nLayerCnt++;
		if( m_nLayerCnt>= DATA_MAX ) 
		{
			m_nLayerCnt = 0;
		}		
		
		// Wipes every stroke before the layers are replaced.
		canvasMain.drawColor(Color.WHITE);
		
		tempBitmap = BitmapFactory.decodeResource(m_hContext.getResources(), m_arrLayer1[m_nLayerCnt]);
		realBitmap = BitmapFactory.decodeResource(m_hContext.getResources(), m_arrLayer2[m_nLayerCnt]);
		
		invalidate();
	}
	
	public void PrevImage()
	{
		m_nLayerCnt--;
		if( m_nLayerCnt< 0) 
		{
			m_nLayerCnt  = DATA_MAX-1;
		}			
		
		canvasMain.drawColor(Color.WHITE);
		tempBitmap = BitmapFactory.decodeResource(m_hContext.getResources(), m_arrLayer1[m_nLayerCnt]);
		realBitmap = BitmapFactory.decodeResource(m_hContext.getResources(), m_arrLayer2[m_nLayerCnt]);
		
		invalidate();
	}

	// 색 지정
	public void SetColor( int nColor )
	{
		// setColor also replaces the paint's alpha, so the alpha has to be set afterwards. The
		// null xfermode makes strokes paint color instead of erasing.
		pathPaint.setColor( nColor );
		pathPaint.setXfermode( null );
		pathPaint.setAlpha( 125 );
	}
	
	// 지우개
	public void SetEraser()
	{
		// Opaque white restores the base that rgbMainBitmap starts with.
		pathPaint.setColor( Color.rgb(255, 255, 255) );
		pathPaint.setXfermode( null );
		pathPaint.setAlpha( 255 ); 
	}
	
	public void SetMagicColor()
	{
		// Only the mode changes; CLEAR ignores the paint's color, so stroked pixels become
		// transparent.
		pathPaint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.CLEAR ) );
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		// 다시 그리기 할 때 필요한 이미지를 위해서 버퍼에 색상 모두 지우고 두고 시작
		Rect rectDraw = new Rect( 0, 0, m_nWidth, m_nHeight );
		// Clearing first stops earlier frames' live paths from piling up in this bitmap.
		canvasDrawPath.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		
		canvasDrawPath.drawBitmap(rgbMainBitmap, null, rectDraw, m_hBitmapPaint);
 		// The live path is drawn only here, so it appears on screen without being committed to
 		// rgbMainBitmap.
 		canvasDrawPath.drawPath(myPath, pathPaint);
 		
		// Each layer is drawn over the ones before it, so realBitmap shows only where the three
		// layers drawn after it are transparent.
		if( m_nDrawMode == 1 )
		{
			canvasBuffer.drawBitmap(realBitmap, null, rectDraw, rgbFilterBitmap);
			canvasBuffer.drawBitmap(rgbDrawPathBitmap, null, rectDraw, rgbFilterBitmap);
			canvasBuffer.drawBitmap(tempBitmap, null, rectDraw, rgbFilterBitmap);
			canvasBuffer.drawBitmap(backgroundBitmap, null, rectDraw, rgbFilterBitmap);
		}
				
		if( m_nDrawMode != 1 )
		{
			// In mode 0 the buffer is not rebuilt, so the screen keeps the last composite. The
			// live path in rgbDrawPathBitmap reaches the screen only on a mode-1 frame.
			canvas.drawBitmap(rgbBufferBitmap, null, rectDraw, rgbFilterBitmap );
		} 
		else
		{	
			canvasBuffer.drawBitmap(realBitmap, null, rectDraw, m_hBitmapPaint);
			canvasBuffer.drawBitmap(rgbDrawPathBitmap, null, rectDraw, m_hBitmapPaint);
			canvasBuffer.drawBitmap(tempBitmap, null, rectDraw, m_hBitmapPaint);
			canvasBuffer.drawBitmap(backgroundBitmap, null, rectDraw, m_hBitmapPaint);
		}
		
		effectPaint.setAlpha( 255 );
		if( drawList.size() > 0 )
		{
			// Stars drawn here stay in rgbBufferBitmap until a later mode-1 pass draws the layers
			// over them. They are offset 30 pixels above the point.
			canvasBuffer.drawBitmap( starBitmap, drawList.get(0).x, drawList.get(0).y - 30, effectPaint);
		}
		canvas.drawBitmap(rgbBufferBitmap, null, rectDraw, m_hBitmapPaint );
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();
		// Touches in the leftmost 100 pixels are not consumed, and the rest of that gesture is not
		// delivered here.
		if( x < 100 ) return false;
		
		switch( event.getAction() )
		{
		case MotionEvent.ACTION_DOWN:
			touch_start( x, y );
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move( x, y );
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up( x, y );
			invalidate();
			break;
		}
		
		return true;
	}
}
