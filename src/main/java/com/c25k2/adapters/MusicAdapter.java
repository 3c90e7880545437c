/*
 * Turns the rows of a cursor into playlist list rows, where two reserved row names stand for music
 * popups and every other row shows its own name. getItemViewType decides from a row's position and
 * the two active flags whether it is a link row. newView reads the cursor's current position to
 * inflate the matching layout, and bindView then fills it by the row's name. The popups, flags and
 * font are fixed at construction and shared by every row.
 */
package com.c25k2.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.c25k2.R;
import com.c25k2.music_popup.MusicPopup;
import com.c25k2.utils.BitmapManager;

public class MusicAdapter extends CursorAdapter {
	
	/**
	 * View type codes returned by getItemViewType; they must stay between 0 and getViewTypeCount()
	 * minus one.
	 */
	public static final int SIMPLE_VIEW = 0;
	public static final int AUDIO_VIEW = 1;
	private BitmapManager bitmapManager;
	private boolean musicPopup1Active = false;
	private boolean musicPopup2Active = false;
	private MusicPopup musicPopup1;
	private MusicPopup musicPopup2;
	/**
	 * Stays null when the activity or its assets are null, and plain rows then keep the layout's
	 * font.
	 */
	private Typeface typeface;
	
	public MusicAdapter(Activity activity, Cursor c, BitmapManager bitmapManager,
			boolean musicPopup1Active, boolean musicPopup2Active, 
			MusicPopup musicPopup1, MusicPopup musicPopup2) {
		// The third argument turns on auto-requery, so the adapter refreshes when the cursor's
		// content changes.
		super(activity, c, true);
		this.bitmapManager = bitmapManager;
		this.musicPopup1Active = musicPopup1Active;
		this.musicPopup2Active = musicPopup2Active;
		this.musicPopup1 = musicPopup1;
		this.musicPopup2 = musicPopup2;
		
        if (activity != null  && activity.getAssets() != null)
        {
        	typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/BankGothicCLtBT-Light.otf");
        }
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		int column_index;
		// If the cursor has neither "name" nor "playlist_name", the second lookup throws
		// IllegalArgumentException out of bindView.
		try
		{
			column_index = cursor.getColumnIndexOrThrow("name");
		}
		catch (IllegalArgumentException e)
		{
			// playlist cursors have no "name" column
			column_index = cursor.getColumnIndexOrThrow("playlist_name");
		}
		String name = cursor.getString(column_index);
		
		// A row with a null name is left as inflated or recycled.
		if (name != null)
		{
			// Reserved names are matched exactly and case-sensitively; a popup row whose popup
			// object is null is left untouched.
			if (name.equals("MUSIC_POPUP_1"))
			{
				if (musicPopup1 != null)
				{
					TextView categoryText = (TextView) view.findViewById(R.id.categoryText);
					categoryText.setText(musicPopup1.getTitle());
					
					ImageView categoryImage = (ImageView) view.findViewById(R.id.imageView);
					// Popup 1 shows getIconZenPowerPlaylist while popup 2 shows getIconPlaylist;
					// with no icon the image view keeps what it had.
					if (musicPopup1.getIconZenPowerPlaylist() != null)
					{
						// The view's tag is set to the same value passed to displayImage just
						// after.
						categoryImage.setTag(musicPopup1.getIconZenPowerPlaylist());
						bitmapManager.displayImage(musicPopup1.getIconZenPowerPlaylist(), categoryImage, null);
					}
				}
			}
			else if (name.equals("MUSIC_POPUP_2"))
			{
				if (musicPopup2 != null)
				{
					TextView categoryText = (TextView) view.findViewById(R.id.categoryText);
					categoryText.setText(musicPopup2.getTitle());
					
					ImageView categoryImage = (ImageView) view.findViewById(R.id.imageView);
					if (musicPopup2.getIconPlaylist() != null)
					{
						categoryImage.setTag(musicPopup2.getIconPlaylist());
						bitmapManager.displayImage(musicPopup2.getIconPlaylist(), categoryImage, null);
					}
				}
			}
			else
			{
				// Plain rows cast categoryText to CheckedTextView, so layout_row_playlist must
				// declare it as one.
				CheckedTextView t = (CheckedTextView) view.findViewById(R.id.categoryText);
		    	t.setText(name);
		    	
		    	if (typeface != null)
		    	{
		    		t.setTypeface(typeface);
		    	}
			}
	    }
	}

	@Override
	public int getCount() {
		// use this number to increase to add 
		// additional rows at end of cursor
		return super.getCount();
	}
	
	@Override
	public int getItemViewType(int position) {
		
		// Popup rows sit right after position 0: both active gives 1 and 2, only popup 2 active
		// gives 1, and none active leaves -1, which no position matches. Position 0 is always
		// SIMPLE_VIEW.
		int MUSIC_POPUP_1_POSITION = -1;
		int MUSIC_POPUP_2_POSITION = -1;
		
		if (musicPopup1Active)
		{
			MUSIC_POPUP_1_POSITION = 1;
			if (musicPopup2Active)
			{
				MUSIC_POPUP_2_POSITION = 2;
			}
		}
		else
		{
			if (musicPopup2Active)
			{
				MUSIC_POPUP_2_POSITION = 1;
			}
		}
		
		int result;
        if (position == MUSIC_POPUP_2_POSITION || position == MUSIC_POPUP_1_POSITION)
        {
        	result = AUDIO_VIEW;
        }
        else
        {
        	result = SIMPLE_VIEW;
        }
		return result;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Relies on the cursor already being on the row being created. bindView still picks
		// content by name, so popup rows must sit at the positions getItemViewType computes.
		int currentPosition = cursor.getPosition();
		int itemViewType = getItemViewType(currentPosition);
		
		View v;
        switch (itemViewType) {  
        	case AUDIO_VIEW:
        		v = inflater.inflate(R.layout.layout_row_playlist_link, parent, false);
        		break;
        	case SIMPLE_VIEW:
        		v = inflater.inflate(R.layout.layout_row_playlist, parent, false);
        		break;
        	default:
        		v = inflater.inflate(R.layout.layout_row_playlist, parent, false);
        		break;
        }
    	return v;
	}
	
}
