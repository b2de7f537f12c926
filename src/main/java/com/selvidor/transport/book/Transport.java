/*
 * Plain data holder for one page: drawable and raw sound resource ids, the narrated text and short
 * title, a play time, and the text size, color and alignment used for drawing. Only some fields
 * have accessors; the rest are package-private and read directly by code in this package.
 */
package com.selvidor.transport.book;

public class Transport
{

	int imageId;
	int soundId;
	String bookText;
	long textPlayTime;
	int textSize;
	int color;
	ALIGN align;
	String shortText;
	/**
	 * Text placement choices; package-private, so only this package can name them.
	 */
	enum ALIGN {LEFT, RIGHT, BOTTOM, TOP, TOPLEFT, BOTTOMRIGHT, TOPMIDDLE, BOTTOMMIDDLE};

	/**
	 * shortText is the fourth argument but is assigned last; the assignment order has no effect.
	 */
	public Transport(int imageId, int soundId, String bookText,String shortText,
			long textPlayTime, int textSize, int color, ALIGN align
			)
	{
		super();
		this.imageId = imageId;
		this.soundId = soundId;
		this.bookText = bookText;
		this.textPlayTime = textPlayTime;
		this.textSize = textSize;
		this.color = color;
		this.align = align;
		this.shortText = shortText;
	}
	/**
	 * @return the imageId
	 */
	public int getImageId()
	{
		return imageId;
	}
	/**
	 * @param imageId the imageId to set
	 */
	public void setImageId(int imageId)
	{
		this.imageId = imageId;
	}
	/**
	 * @return the soundId
	 */
	public int getSoundId()
	{
		return soundId;
	}
	/**
	 * @param soundId the soundId to set
	 */
	public void setSoundId(int soundId)
	{
		this.soundId = soundId;
	}
	/**
	 * @return the bookText
	 */
	public String getBookText()
	{
		return bookText;
	}
	/**
	 * @param bookText the bookText to set
	 */
	public void setBookText(String bookText)
	{
		this.bookText = bookText;
	}
	/**
	 * @return the textPlayTime
	 */
	public long getTextPlayTime()
	{
		return textPlayTime;
	}
	/**
	 * @param textPlayTime the textPlayTime to set
	 */
	public void setTextPlayTime(long textPlayTime)
	{
		this.textPlayTime = textPlayTime;
	}
	
}
