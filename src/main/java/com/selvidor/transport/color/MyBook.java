/*
 * Shows the saved drawings from ImageUtil.getFiles as pages of a ViewPager and lets the user share
 * or delete the current page. The images list is the one source for the pager and for both
 * buttons. The delete handler removes the file from the list and from storage, then rebuilds the
 * adapter from the shortened list. With no pictures, a toast explains and both buttons are hidden.
 * The GameInterface methods are empty or return false.
 */
package com.selvidor.transport.color;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.selvidor.transport.R;
import com.selvidor.transport.book.CustomPagerAdapter;
import com.selvidor.transport.book.GameInterface;
import com.selvidor.transport.book.Transport;
import com.selvidor.transport.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class is used to group different colored pics into a Mybook. 
 * Here slide animation is used to slide the pages in the mybook.
 */
public class MyBook extends Activity implements GameInterface {

	/**
	 * Tag for the debug log of the shared file's path.
	 */
	private static final String LOG_TAG = "DinosaurPager";
    protected List<File> images;
 	protected ViewPager viewPager;
	
    public void loadImages(){		

    	File files[] = ImageUtil.getFiles(getApplicationContext());
    	// Arrays.asList is fixed-size, so it is copied into an ArrayList that allows remove in the
    	// delete handler. images stays null when getFiles returns null.
    	images = (files == null ? null : new ArrayList<File>(Arrays.asList(files)));
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybook);
        loadImages();
        
        ImageView delete = (ImageView)findViewById(R.id.delete234);
        ImageView share = (ImageView)findViewById(R.id.share);

        // The buttons are wired only when at least one picture exists.
        if(images != null && images.size() != 0){

             CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(images);
        	 viewPager = (ViewPager)findViewById(R.id.mybookpager);
             viewPager.setAdapter(customPagerAdapter);

             share.setClickable(true);
             share.setOnClickListener(new OnClickListener() { 
            		@Override
         			public void onClick(View arg0) {
            			try{
            				int curInd = viewPager.getCurrentItem();
            				// Shares a temporary copy made by saveToTemp rather than the saved
            				// file itself; a null or missing copy shows the error toast.
            				File fc = ImageUtil.saveToTemp(getApplicationContext(), images.get(curInd));
            				if(fc != null && fc.exists()){
		            			Uri pictureUri = Uri.fromFile(fc);	            			 
	               				Log.d(LOG_TAG, "File Path "+pictureUri);
	        					Intent share = new Intent();
	        					share.setAction(Intent.ACTION_SEND);
	        					share.putExtra(Intent.EXTRA_STREAM, pictureUri);
	        					share.putExtra(Intent.EXTRA_SUBJECT, "Dinosaur Color drawing");
	        					share.setType("image/*");
	               				startActivity(Intent.createChooser(share, "Share Image"));
               				}else{

                	 			Toast.makeText(getApplicationContext(),
            							"Sorry, there is a problem while sharing pic.", 
            							Toast.LENGTH_SHORT).show();
               				}
             			 }catch (Exception e){
                	 			Toast.makeText(getApplicationContext(),
            							"Sorry, there is a problem while sharing pic.", 
            							Toast.LENGTH_SHORT).show();
              	}
            		
            	}
            });
            
        	delete.setClickable(true);
        	delete.setOnClickListener(new OnClickListener() { 

   				@Override
   				public void onClick(View v) {
   	            	try{
   	            		int len = images.size();
   	            		if(len != 0){
                            int ind = viewPager.getCurrentItem();                               
                            // first delete the image and then update the view and page...
                          File f = images.remove(ind);
                          f.delete();       
                                    
                      		viewPager.getAdapter().notifyDataSetChanged();
                      		// A new adapter is built from the shortened list so the pager drops
                      		// the deleted page.
                      		viewPager.setAdapter(new CustomPagerAdapter(images));

                      		int nl = images.size();

                            if(nl == 0){
                            	
                            	delete.setVisibility(View.INVISIBLE);                           	 
	        					Toast.makeText(getApplicationContext(), "All pics deleted", 
	        								Toast.LENGTH_LONG).show();

	        	        }else{
		        	        	Toast.makeText(getApplicationContext(), "Deleted", Toast.LENGTH_SHORT).show();
		        	        	
		        	        	// Moves to the page before the deleted one: deleting index 3 of 5
		        	        	// pictures leaves 4 and shows index 2. Deleting the first page
		        	        	// with more than one picture left stays on index 0.
		        	        	if(ind == 0 && nl > 1){
		        	        		viewPager.setCurrentItem(0);
		        	        	}else{
		        	        		viewPager.setCurrentItem(ind -1);
		        	        	}
	        	        }
            		}
   	            	}catch (Exception e) {
   	            		  Toast.makeText(getApplicationContext(),
   	            				"Oh know!. Some thing went wrong.", Toast.LENGTH_SHORT).show();
   	              }
   		        }
   		    });
   	 
        	}else{
	            Toast.makeText(getApplicationContext(), 
	            		"No pics found.Save your drawings and come back here.", Toast.LENGTH_LONG).show();
	            delete.setVisibility(View.INVISIBLE);           		 
	        	share.setVisibility(View.INVISIBLE);
            }
           
    }

	@Override
	public void setBackGround(View view, int res) {

	}
	
	MediaPlayer mp;
	boolean speech;
	
	/**
	 * Plays res once and releases the player when it finishes; failures are ignored.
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
	
	/**
	 * Stops the player held in mp, if any; onDestroy calls it so playback ends with the screen.
	 */
	public void stopCurrentSppech() {
		try{
			speech = false;
			if(mp != null)
				mp.stop();
		
		}catch (Exception e) {
			 
		}
	}
	@Override
	public void speech(Transport transport) {
		
	}

	@Override
	public boolean onload() {
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopCurrentSppech();
	}
	@Override
	public boolean isAutoPlay() {
		return false;
	}
}
