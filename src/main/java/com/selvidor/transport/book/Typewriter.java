/*
 * Shows a transport's book text, then " - " and its short text, with that tail drawn large and
 * magenta. animateText splits the book text into words, adds the short text as a last word, and
 * posts characterAdder on a Handler. Each run paints the next word red and re-posts itself after a
 * delay sized to that word's share of transport.textPlayTime. Runs share mIndex, prevIndex and
 * stop, and read mText and transport, which init(Transport) sets first.
 */
package com.selvidor.transport.book;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Arrays;

/**
 * This class is used to show the text in animation
 */
public class Typewriter extends TextView {

    
    private String[] words;
    private int mIndex;
    private String mText;
    /**
     * Offset in mText where the search for the next word starts, so a repeated word is found at
     * its next occurrence rather than its first.
     */
    private int prevIndex;
    private Handler mHandler = new Handler();
    private Runnable characterAdder = new Runnable() {
        @Override
        public void run() {


            if (!stop) {

                if (words.length > 0) {
                    // for each word
                    if (mIndex < words.length) {
                    	Spannable WordtoSpan = new SpannableString(mText);
                    	String word = words[mIndex++];
                    	
                        int start = 0;
                        if(mIndex != 1){
                        	start =	mText.indexOf(word, prevIndex);                          
                        }
                        // continue the next search after the current word
                        prevIndex = start + word.length();
                        
                        // The book text ends where " - " begins, so pos marks the start of the
                        // short-text tail, which keeps its large magenta style on every frame.
                        int pos = transport.getBookText().length();
                        
                        if(pos != -1){
                        	
                            WordtoSpan.setSpan(new TextAppearanceSpan(getContext(),
                                    android.R.style.TextAppearance_Large), pos,
                                    mText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            
                        	WordtoSpan.setSpan(new ForegroundColorSpan(Color.MAGENTA), pos,
                        			mText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // The last word is the appended short text, and its red starts at pos+3 to
                        // skip " - ". The 400 ms re-post makes the next run find mIndex ==
                        // words.length and restore the unhighlighted view through setText().
                        if(mIndex == words.length){
                        	//This code is used to show short story at last
                        	WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), pos+3,
                        			mText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	                        	
                        	setText(WordtoSpan);
                            mHandler.postDelayed(characterAdder, 400);
                        }else{
                        	WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), start,
                        			start+word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	                        	
                        	setText(WordtoSpan);
                        	// The word after this one is the short text, so the final book word is
                        	// held for a fixed 1500 ms instead of a length-based delay.
                        	if(mIndex == words.length-1){
                                mHandler.postDelayed(characterAdder, 1500);                        		
                        	}else{
                                mHandler.postDelayed(characterAdder, getTime(words[mIndex]));                        		
                        	}

                        }
                    } else {
                        setText();
                    }

                } else {
                    // Character mode shows one more character per tick and stops re-posting once
                    // all of mText is visible.
                    setText(mText.subSequence(0, mIndex++));
                    if (mIndex <= mText.length()) {
                        mHandler.postDelayed(characterAdder, transport.textPlayTime);
                    }

                }
            }

        }
    };


    Transport transport;


    public void setText() {

    	Spannable WordtoSpan = new SpannableString(mText);

    	int pos = transport.getBookText().length();
    	
    	if(pos != -1){
    		
	        WordtoSpan.setSpan(new TextAppearanceSpan(getContext(),
	                android.R.style.TextAppearance_Large), pos,
	        		mText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        
	        
	    	WordtoSpan.setSpan(new ForegroundColorSpan(Color.MAGENTA), pos,
	    			mText.length(), Spanned.SPAN_COMPOSING);
    	}

        setText(WordtoSpan);

    }
     

    public Typewriter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Typewriter(Context context) {
        super(context);
        init(context);
    }

    private boolean stop;

    /**
     * Splits textPlayTime over the book text by character count. For example, with textPlayTime
     * 6000 and a 60-character book text, "truck" (5 characters) waits 6000*5/60 = 500 ms. Math.max
     * keeps an empty book text from dividing by zero.
     */
    private long getTime(String text) {
    	return transport.textPlayTime*text.length()/Math.max(1, transport.getBookText().length());
    }


    /**
     * Setting stop makes a run that was already dequeued do nothing, and removeCallbacks drops the
     * queued one.
     */
    public void stopAnimation() {
        stop = true;
        setText("");
        mHandler.removeCallbacks(characterAdder);
    }

    private void init(Transport transport) {

        stop = false;
        prevIndex=0;
        this.transport = transport;

        setTextColor(transport.color);
    	  
        mText = transport.getBookText() + " - "  + transport.shortText;
        
        setText();
    }
    
    static <T> T[] append(T[] arr, T element) {
        final int N = arr.length;
        arr = Arrays.copyOf(arr, N + 1);
        arr[N] = element;
        return arr;
    }



    public void setText(Transport transport) { 
        this.init(transport);
    }


    /**
     * this is used to show the text below the image until all the words appeared and then after it
     * shows the short text in different color
     */
    public void animateText(Transport transport) {

        // init restores the static text and clears stop before the word list is rebuilt. Removing
        // pending callbacks keeps an earlier animation from running alongside this one.
        this.init(transport);
        mIndex = 0;
        words = transport.getBookText().split("\\s+"); // split words
        
        words = append(words, transport.shortText);

        mHandler.removeCallbacks(characterAdder);
        mHandler.postDelayed(characterAdder, getTime(words[0]));
    }

    public void init(Context context) {
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/myfont.TTF");
        if (myTypeface != null) {
            setTypeface(myTypeface);
        }
    }
}
