/*
 * Runs a full-screen coloring screen in which a MyView shows one picture from a list chosen by
 * screen size. A single Paint is handed to MyView, and the on-screen buttons and the options menu
 * all change it. Brush, eraser and fill are kept mutually exclusive through isBrushSelected and
 * isEraserSelected, which also decide which icon gets a circle behind it. cnt indexes res and is
 * advanced by the next button. The camera button saves MyView's bitmap through ImageUtil, the
 * gallery button opens MyBook, and sounds play through play() on start and on refresh, next and
 * camera taps.
 */
package com.selvidor.transport.color;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.selvidor.transport.R;
import com.selvidor.transport.util.ImageUtil;

public class FingerPaint extends GraphicsActivity {

	// normal
	private static final int COLOR_MENU_ID = 1;
	// embossed
	private static final int EMBOSS_MENU_ID = 2;
	// blurry
	private static final int BLUR_MENU_ID = 3;
	// erase
	private static final int ERASE_MENU_ID = 4;
	/**
	 * Menu ids 1 to 5 are named here; the Fill item uses the literal id 6 in both menu methods.
	 */
	private static final int SRCATOP_MENU_ID = 5;

	/**
	 * The one Paint shared by MyView and every tool; resetPaint restores its color and stroke
	 * style between tools.
	 */
	private Paint mPaint;
	MyView myView;
	boolean fill = false;
	/**
	 * Index of the current picture in res; the next button wraps it to 0 after the last picture.
	 */
	int cnt = 0;
    /**
     * The last color chosen in the picker; resetPaint applies it again after the eraser's white or
     * a menu effect.
     */
    int color = Color.GREEN;
    int res[];
    static final int DEFAULT_SIZE = 25; 
    /**
     * The 512 and 1024 sets list the same pictures in the same order, so cnt points at the same
     * picture whichever set res holds.
     */
    static final int small[] = {
		R.drawable.airplane_512,
	    R.drawable.bike_512,
	    R.drawable.car_512,
	    R.drawable.crane_512,
	    R.drawable.dumptruck_512,
	    R.drawable.frontloader_512,
	    R.drawable.helicopter_512,
	    R.drawable.kayak_512,
	    R.drawable.mailtruck_512,
	    R.drawable.motorboat_512,
	    R.drawable.police_512,
	    R.drawable.racecar_512,
	    R.drawable.schoolbus_512,
	    R.drawable.suv_512,
	    R.drawable.tractor_512,
	    R.drawable.train_512,
		R.drawable.yacht_512	
	
    };
    
    static final int large[] = {
		R.drawable.airplane_1024,
	    R.drawable.bike_1024,
	    R.drawable.car_1024,
	    R.drawable.crane_1024,
	    R.drawable.dumptruck_1024,
	    R.drawable.frontloader_1024,
	    R.drawable.helicopter_1024,
	    R.drawable.kayak_1024,
	    R.drawable.mailtruck_1024,
	    R.drawable.motorboat_1024,
	    R.drawable.police_1024,
	    R.drawable.racecar_1024,
	    R.drawable.schoolbus_1024,
	    R.drawable.suv_1024,
	    R.drawable.tractor_1024,
	    R.drawable.train_1024,
		R.drawable.yacht_1024	
	
    };
    
    
    ColorPickerView colorPickerView;
    
    DisplayMetrics displayMetrics;
     

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        // Window features have to be requested before setContentView, so these two calls must stay
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.color);
        
        FrameLayout parentFrame = (FrameLayout) findViewById(R.id.parentframe);
        
        DisplayMetrics displayMetrics = new DisplayMetrics();
        
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        // Large and extra-large screens get the 1024 pictures; every other size, including an
        // undefined one, gets the 512 ones.
        if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
    			== Configuration.SCREENLAYOUT_SIZE_XLARGE){
        	res = large;
        }else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
    			== Configuration.SCREENLAYOUT_SIZE_LARGE){
        	res = large;
        }else{
        	res = small;
        }    
        
        // Round joins and caps with a DEFAULT_SIZE stroke make the default brush; STROKE style
        // draws lines rather than filled shapes.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(DEFAULT_SIZE);

        myView = (MyView)findViewById(R.id.myView);
        // MyView gets the shared paint and the full display size before it loads the first
        // picture.
        myView.set(mPaint, displayMetrics.widthPixels, displayMetrics.heightPixels);
        
        myView.load(res[cnt]);
        
        addColorPicker(parentFrame);
        
        play(R.raw.ready_for_coloring);
        
        // addBrush must run before addEraser. It calls setBrush while eraserImage is still null,
        // which is why the selection methods check both views for null.
        addBrush(parentFrame);
        addEraser(parentFrame);
        addPhoto();
        viewPics();
        refresh();
        next();  
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                 FrameLayout.LayoutParams.FILL_PARENT, 150);
        params.gravity = Gravity.BOTTOM;
        
    }
    
    ImageView eraserImage = null;
    boolean isBrushSelected = false, isEraserSelected = false;
    /**
     * This is used to add the eraser image. 
     * 
     * @param parentFrame
     */
    public void addEraser(FrameLayout parentFrame){
    	
        //Erase
        FrameLayout eraserFrame = new FrameLayout(getApplicationContext());
        
        eraserImage = new ImageView(getApplicationContext());
        eraserImage.setImageResource(R.drawable.eraser_72);
        
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(72, 72);

	        
        eraserFrame.addView(eraserImage);
         
    	eraserImage.setTag("1");
    	eraserImage.setClickable(true);
    	eraserImage.setOnClickListener(new OnClickListener() {	
			
			@Override
			public void onClick(View v) {
		        
				// resetPaint restores the picked color and stroke style, then white replaces the
				// color. Unlike the brush, the eraser leaves the xfermode and mask filter as they
				// were. Width returns to DEFAULT_SIZE only when switching from another tool; a
				// second tap on the eraser keeps the current width.
				resetPaint();
	            mPaint.setColor(Color.WHITE);
	            if(!isEraserSelected){
	            	setEarser();
	            	mPaint.setStrokeWidth(DEFAULT_SIZE);
	            }else{
	            	setEarser();
	            }
			}
		});
    	// Sits bottom-left with no margin, beside the brush, which is placed 100 pixels in.
    	params.gravity = Gravity.BOTTOM;
    	parentFrame.addView(eraserFrame, params);
    }
    
    ImageView brushImage = null;
    /**
     * Fill mode has neither icon highlighted; it is called from the Fill menu item.
     */
    public void setFill(){
        isBrushSelected = false;
        isEraserSelected = false;
	    if(brushImage != null){
	    	brushImage.setBackgroundColor(Color.TRANSPARENT);
	    }
	    if(eraserImage != null){
	    	eraserImage.setBackgroundColor(Color.TRANSPARENT);
	    }
    }
    public void setBrush(){
        isBrushSelected = true;
        isEraserSelected = false;
	    if(brushImage != null){
	    	brushImage.setBackgroundResource(R.drawable.shape_circle);
	    }
	    if(eraserImage != null){
	    	eraserImage.setBackgroundColor(Color.TRANSPARENT);
	    }
    }
    public void setEarser(){
        isBrushSelected = false;
        isEraserSelected = true;
	    if(eraserImage != null){
	    	eraserImage.setBackgroundResource(R.drawable.shape_circle);
	    }
	    if(brushImage != null){
	    	brushImage.setBackgroundColor(Color.TRANSPARENT);
	    }
    }
    /**
     * This is used to add the brush image
     * 
     * @param parentFrame
     */
    public void addBrush(FrameLayout parentFrame){
    	
        //Brush
        FrameLayout brushFrame = new FrameLayout(getApplicationContext());
        
        brushImage = new ImageView(getApplicationContext());
        brushImage.setImageResource(R.drawable.brush_72);
        
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(72, 72);

	        
        brushFrame.addView(brushImage);
         
    	brushImage.setTag("1");
    	brushImage.setClickable(true);
    	// The brush starts selected, so the default stroke paint matches the highlighted icon.
    	setBrush();
    	brushImage.setOnClickListener(new OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				
	            // Clears any SRC_ATOP mode set from the menu so the brush paints normally.
	            mPaint.setXfermode(null);
	            resetPaint();
	            if(!isBrushSelected){
	            	setBrush();
	            	mPaint.setStrokeWidth(DEFAULT_SIZE);
	            }else{
	            	setBrush();
	            }
			}
		});
    	params.leftMargin = 100;
    	params.gravity = Gravity.BOTTOM;
    	parentFrame.addView(brushFrame, params);
    }
    ImageView refresh = null;
    public void refresh(){
        refresh = (ImageView)findViewById(R.id.refresh);
   		refresh.setClickable(true);
   		refresh.setOnClickListener(new OnClickListener() {	    			
   			@Override public void onClick(View v) {
   				try{
   					play(R.raw.click);
   					// Reloads the current picture by passing the same res[cnt] again.
   					myView.next(res[cnt]);		            		  		        	 		              
   	    		 }catch (Exception e){
   	    			 Log.e("FingerPaint", "Failed to refresh "+e.toString());
   	    			 Toast.makeText(getApplicationContext(),
   							"Failed to refresh ", Toast.LENGTH_SHORT).show();
   	    		}
   	   	  }
   		});
    }

    ImageView next = null;
    public void next(){
        next = (ImageView)findViewById(R.id.next);
    	next.setClickable(true);
   		next.setOnClickListener(new OnClickListener() {	    			
   			@Override public void onClick(View v) {
   				try{
   					play(R.raw.click);
   					// Advance and wrap: with 17 pictures, cnt 16 goes to 17, which equals
   					// res.length, and resets to 0.
   					cnt++;
   					if(res.length == cnt)
   						cnt=0;	
   					myView.next(res[cnt]);		            		  		        	 		              
   	    		 }catch (Exception e){
   	    			 Log.e("FingerPaint", "Failed to refresh "+e.toString());
   	    			 Toast.makeText(getApplicationContext(),
   							"Failed to refresh ", Toast.LENGTH_SHORT).show();
   	    		}
   	   	  }
   		});
        
    }
    
    /**
     * Leaves stroke width, xfermode and mask filter alone; callers clear those they need.
     */
    public void resetPaint(){
    	mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
    }
	/**
	 * Adds the color picker used to choose the paint color
	 * 
	 * @param parentFrame
	 */
    public void addColorPicker(FrameLayout parentFrame){      
        ColorPickerDialog.OnColorChangedListener l = new ColorPickerDialog.OnColorChangedListener() {
            public void colorChanged(int color) {
            	mPaint.setXfermode(null);
                // Stores the pick in the color field as well as on the paint, so resetPaint keeps
                // it.
                mPaint.setColor(FingerPaint.this.color = color);
            }

			@Override
			public void colorPanelTouched() {
				// Touching the panel alone drops SRC_ATOP mode, even if no color is chosen.
				mPaint.setXfermode(null);
			}
        };

        //Color Picker
       colorPickerView = new ColorPickerView(FingerPaint.this, l, mPaint.getColor());
       
       FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 200);
       params.gravity = Gravity.LEFT;
       parentFrame.addView(colorPickerView, params);
       
    }    
    
	/**
	 * This is used to view all the pictures in the mybook. This is used to see all the previously 
	 * saved pictures. 
	 */
    public void viewPics(){
   		final ImageView imageView = (ImageView)findViewById(R.id.gallery);
   		imageView.setClickable(true);
		imageView
				.setOnClickListener(new OnClickListener() { 
	
					@Override
					public void onClick(View v) {
						try{
							startActivity(new Intent(FingerPaint.this, MyBook.class));
			    		 }catch (Exception e){
			    			 Log.e("FingerPaint", "Failed to load "+e.toString());
			    			 Toast.makeText(getApplicationContext(),
									"Failed to load pics", Toast.LENGTH_SHORT).show();
			    		}
					}
				});
   		
   	}
    /**
     * This is used to blink the photo button when it take the picture. photo quickly
     * switches between visible mode and invisible mode to create a blink effect
     */
    
	private void blinkPhoto(){		
		// A 200 ms fade repeated 3 times in reverse makes four passes, about 800 ms in all, and
		// ends fully visible.
		if(photo.getVisibility() != View.INVISIBLE){
	        Animation fadingAnimation = new AlphaAnimation(1.0f, 0.0f);
	        fadingAnimation.setDuration(200);
	        fadingAnimation.setInterpolator(new LinearInterpolator());
	        fadingAnimation.setRepeatCount(3);
	        fadingAnimation.setRepeatMode(Animation.REVERSE);
	        fadingAnimation.setAnimationListener(new AnimationListener() {
	
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
	                // Ending the blink clears save, so the camera button accepts another tap only
	                // after the animation.
	                save = false;
				}
			});    
			photo.startAnimation(fadingAnimation);
		}		
	}
	
	boolean save = false;
	ImageView photo = null;
	/**
	 * This method is used to save the image in the mybook.this is used to accept the picture that is in 
	 * the canvas and interms save in the mybook for later use
	 */
	public void addPhoto(){
	    photo = (ImageView)findViewById(R.id.camera);
    	photo.setClickable(true);
   		photo.setOnClickListener(new OnClickListener() { 
		
				@Override
				public void onClick(View v) {
					
					// save blocks repeated taps while the blink runs, so one tap saves at most one
					// bitmap.
					if(!save){	
						blinkPhoto();
						save = true;
						play(R.raw.camera_click);
						// With no bitmap, nothing is saved and no toast is shown, although the
						// sound and blink still happen.
						if(myView.getmBitmap() != null){
							try{
								if(ImageUtil.savePhoto(getApplicationContext(), 
										myView.getmBitmap())){
									Toast.makeText(getApplicationContext(), "Saved", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(getApplicationContext(), "Faied to save", Toast.LENGTH_SHORT).show();
								}
							}catch (Exception e) {
								Toast.makeText(getApplicationContext(), "Failed to save", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
		});
   	}
	/**
	 * Plays the given sound resource once.
	 */
	MediaPlayer mp = null;
	/**
	 * MediaPlayer.create returns null on failure, so a null player is skipped, and each player
	 * releases itself on completion. mp keeps only the latest player for onDestroy. Errors are
	 * swallowed so a sound failure does not stop the calling action.
	 */
	private void play(int res){
		try{
			mp = MediaPlayer.create(getApplicationContext(), res);
				if(mp != null){
					mp.start();
					mp.setOnCompletionListener(new OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
				}
		}catch(Exception e){
			
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			if(mp != null)
				mp.release();
		}catch (Exception e) {
				 
		}
	}
	
	/**
	 * Unlike the picker listener, this leaves the color field unchanged, so the next resetPaint
	 * brings back the earlier color.
	 */
	public void colorChanged(int color) {
        mPaint.setXfermode(null);
        mPaint.setColor(color);		
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        menu.add(0, COLOR_MENU_ID, 0, "Color").setShortcut('3', 'c');
        menu.add(0, EMBOSS_MENU_ID, 0, "Emboss").setShortcut('4', 's');
        menu.add(0, BLUR_MENU_ID, 0, "Blur").setShortcut('5', 'z');
        menu.add(0, ERASE_MENU_ID, 0, "Erase").setShortcut('5', 'z');
        menu.add(0, SRCATOP_MENU_ID, 0, "SrcATop").setShortcut('5', 'z');
        menu.add(0, 6, 0, "Fill").setShortcut('6', 'f');

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu choice first clears xfermode and mask filter and resets the paint, so effects
        // do not stack: choosing Blur after Emboss leaves only the blur.
        mPaint.setXfermode(null);
        mPaint.setMaskFilter(null);
        resetPaint();
        switch (item.getItemId()) {
            case COLOR_MENU_ID:
                // Color does only the reset above, returning to the plain picked color.
                return true;
            case EMBOSS_MENU_ID:
                mPaint.setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f));
                return true;
            case BLUR_MENU_ID:
                mPaint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
                return true;
            case ERASE_MENU_ID:
                // Runs the eraser button's click listener, so the menu and the button share one
                // code path.
                eraserImage.performClick();
                return true;
            case SRCATOP_MENU_ID:
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                return true;
            case 6:
                setFill();
                // setFill clears both icon highlights, and FILL style makes drawn shapes filled
                // instead of outlined.
                mPaint.setStyle(Paint.Style.FILL);
                return true;
        }
        // Unknown ids fall back to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
