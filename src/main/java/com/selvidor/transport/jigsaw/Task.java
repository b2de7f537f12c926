/*
 * Holds one puzzle level: the finished image's resource, the outline piece, the pieces, an
 * optional sound and an optional name. PuzzleView1 reads these, stores the scaled finished image
 * here, and sets isTargetPointSet after moving the targets into view coordinates so a later load
 * leaves them alone. recycle frees the bitmaps once the level is no longer shown.
 */
package com.selvidor.transport.jigsaw;

import android.graphics.Bitmap;
import android.util.Log;

public class Task
{
	PieceData layoutPiece;
	PieceData[] pieces;
	int realRes;
	Bitmap realImage;
	boolean isTargetPointSet = false;
	boolean isRefreshed = false;
	String name;
	int audioId;

	public Task(int RealImageRes, PieceData layoutPiece, PieceData[] pieces, int audio, String name)
	{
		super();
		this.name=name;
		this.realRes = RealImageRes;
		this.layoutPiece = layoutPiece;
		this.pieces = pieces;
		this.audioId = audio;
	}
	
	/**
	 * Audio -1 means no sound, since the view plays only positive ids; a null name means no
	 * caption.
	 */
	public Task(int RealImageRes, PieceData layoutPiece, PieceData[] pieces)
	{
		this(RealImageRes, layoutPiece, pieces, -1, null);
	}

	public PieceData getLayoutPiece()
	{
		return layoutPiece;
	}

	public void setLayoutPiece(PieceData layoutPiece)
	{
		this.layoutPiece = layoutPiece;
	}

	public PieceData[] getPieces()
	{
		return pieces;
	}

	public void setPieces(PieceData[] pieces)
	{
		this.pieces = pieces;
	}

	public int getRealRes()
	{
		return realRes;
	}

	public void setRealRes(int realRes)
	{
		this.realRes = realRes;
	}

	public boolean isTargetPointSet()
	{
		return isTargetPointSet;
	}
	
	public boolean isRefreshed()
	{
		return isRefreshed;
	}
	
	public void setRefreshed(boolean isRefreshed)
	{
		this.isRefreshed = isRefreshed;
	}

	public void setTargetPointSet(boolean isTargetPointSet)
	{
		this.isTargetPointSet = isTargetPointSet;
	}

	public Bitmap getRealImage()
	{
		return realImage;
	}

	public void setRealImage(Bitmap realImage)
	{
		this.realImage = realImage;
	}

	public int getAudioId()
	{
		return audioId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setAudioId(int audioId)
	{
		this.audioId = audioId;
	}

	/**
	 * Recycles the outline, finished image and piece bitmaps; only realImage is cleared to null.
	 * Exceptions are logged, not thrown.
	 */
	public void recycle()
	{
		try
		{
			if (layoutPiece != null && layoutPiece.getBitmap() != null)
			{
				layoutPiece.getBitmap().recycle();
			}
			if (realImage != null)
			{
				realImage.recycle();
				realImage = null;
			}
			if (pieces != null)
			{
				for (PieceData pieceData : pieces)
				{
					pieceData.recycle();
				}
			}
		}
		catch (Exception e)
		{
			Log.e("Task", "Failed to recycle " + e);
		}
	}

	
}
