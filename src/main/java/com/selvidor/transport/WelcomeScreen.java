package com.selvidor.transport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WelcomeScreen extends Activity {
    /** Called when the activity is first created. */
	 
	  
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
		  
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.loadingscreen);
	    
		 Thread splashThread = new Thread() {
	         @Override
	         public void run() {
	            try {
	               int waited = 0;
	               // Splash screen pause time
	               while (waited < 2000) {
	                  sleep(200);
	                  waited += 200;
	               }
	          } catch (InterruptedException e) {
	               // an interrupted wait still goes on to the main menu
	         } finally {
	               finish();
	               Intent i = new Intent();
	               i.setClass(getApplicationContext(), 
	                     MainActivity.class);
	               startActivity(i);           
	         }
	      }
	   };

	   splashThread.start();
		  
	  }  
	}
