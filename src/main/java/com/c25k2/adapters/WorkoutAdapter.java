/*
 * Shows a list of exercises as week/day rows with a finished check mark and skin colours.
 * Config.WORK_OUT_DATABASE decides both the row count and the fixed labels on the final rows:
 * c10k, c13k and c25k get one extra row after the exercises, while c26k shows the list as is.
 * getView builds each row through a recycled ViewHolder, and setExercises swaps the list and
 * triggers a redraw.
 */
package com.c25k2.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.c25k2.R;
import com.c25k2.database.Exercise;
import com.c25k2.skins.SkinsManager;
import com.c25k2.utils.Config;

import java.util.List;

public class WorkoutAdapter extends BaseAdapter
{
	private List<Exercise> exercises;
	private LayoutInflater inflater;
	
	public WorkoutAdapter(Context context, List<Exercise> exercises)
	{
		this.exercises = exercises;
		
		inflater = (LayoutInflater) context
	        	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	/**
	 * With 30 exercises, c26k gives 30 rows and every other database gives 31.
	 */
	@Override
	public int getCount()
	{
		/*
		 * add one additional view at end for the last train item
		 */
		if (Config.WORK_OUT_DATABASE.equals("c26k.sqlite"))
		{
			return exercises.size();
		}
		else
		{
			return exercises.size()+1;
		}
	}

	@Override
	public Object getItem(int index)
	{
		// The appended row has no exercise, so it returns null.
		if (index < exercises.size())
		{
			return exercises.get(index);
		}
		else
		{
			return null;
		}
	}

	@Override
	public long getItemId(int index)
	{
		if (index < exercises.size())
		{
			return exercises.get(index).getId();
		}
		else
		{
			// The appended row reports its own index as its id.
			return index;
		}
	}
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		
		// A new row keeps its looked-up views in a ViewHolder stored as the view's tag, so
		// recycled rows skip findViewById.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_workout_item, parent, false);
			holder.week = (TextView) convertView.findViewById(R.id.week);
			holder.day = (TextView) convertView.findViewById(R.id.day);
			holder.check = (ImageView) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Focused rows draw white text and all others the skin colour; the empty state set matches
		// anything, so it must stay last.
		int states[][] = {{android.R.attr.state_focused}, {}};
        int colors[] = {Color.WHITE, SkinsManager.getTextColor()};
        ColorStateList myList = new ColorStateList(states, colors);
        
        // Rows past the list, such as the appended one, use a newly constructed Exercise.
        Exercise exercise = new Exercise();
        if (index < exercises.size())
        {
        	exercise = exercises.get(index);
        }
		
        // A database matching none of the four names leaves the text as inflated or recycled.
        if (Config.WORK_OUT_DATABASE.equals("c10k.sqlite"))
        {
			// Example for c10k with 30 exercises: getCount is 31, index 30 shows "13.1 Train" and
			// index 29 shows "10k Run", so the last real exercise loses its week and day text but
			// keeps its check mark.
			if (index == this.getCount()-1)
			{
				// last item
				holder.day.setText("13.1");
				holder.week.setText("Train");
			}
			else
			{
				if (index == this.getCount()-2)
				{
					// second to last item
					holder.day.setText("10k");
					holder.week.setText("Run");
				}
				else
				{
					holder.week.setText("WEEK "+exercise.getWeek());
					holder.day.setText("DAY "+exercise.getDay());
				}
			}
        }
        
        if (Config.WORK_OUT_DATABASE.equals("c13k.sqlite"))
        {
			if (index == this.getCount()-1)
			{
				// last item
				holder.day.setText("26.2");
				holder.week.setText("Train");
			}
			else
			{
				if (index == this.getCount()-2)
				{
					// second to last item
					holder.day.setText("Day!");
					holder.week.setText("Run");
				}
				else
				{
					holder.week.setText("WEEK "+exercise.getWeek());
					holder.day.setText("DAY "+exercise.getDay());
				}
			}
        }
        
        if (Config.WORK_OUT_DATABASE.equals("c25k.sqlite"))
        {
			if (index == this.getCount()-1)
			{
				// last item
				holder.day.setText("10k");
				holder.week.setText("Train");
			}
			else
			{
				if (index == this.getCount()-2)
				{
					// second to last item
					holder.day.setText("5k");
					holder.week.setText("Run");
				}
				else
				{
					holder.week.setText("WEEK "+exercise.getWeek());
					holder.day.setText("DAY "+exercise.getDay());
				}
			}
        }
        
        // c26k has no appended row, so its label replaces the week and day of the last real
        // exercise.
        if (Config.WORK_OUT_DATABASE.equals("c26k.sqlite"))
        {
			if (index == this.getCount()-1)
			{
				// last item
				holder.day.setText("Day!");
				holder.week.setText("Run");
			}
			else
			{
				holder.week.setText("WEEK "+exercise.getWeek());
				holder.day.setText("DAY "+exercise.getDay());
			}
        }
        
		holder.week.setTextColor(myList);
        holder.day.setTextColor(myList);
        holder.check.setImageResource(SkinsManager.getCheckMarkDrawable());
        
		// The check mark shows only when getIs_finished returns exactly 1; INVISIBLE keeps its
		// space in the row.
		if(exercise.getIs_finished() == 1)
		{
			holder.check.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.check.setVisibility(View.INVISIBLE);
		}
		
		holder.week.setTextColor(myList);
		holder.day.setTextColor(myList);
				
        View layout_workout_item = (View) convertView.findViewById(R.id.workout_item);
        // Background, check drawable and colours are reapplied on every bind, so recycled rows
        // pick up the current skin.
        layout_workout_item.setBackgroundResource(SkinsManager.getGalleryItemDrawable());
  
		return convertView;
	}
	
	private class ViewHolder
	{
		public TextView week;
		public TextView day;
		public ImageView check;
	}
	
	public List<Exercise> getExercises()
	{
		return exercises;
	}

	/**
	 * notifyDataSetChanged makes the list call getCount again, so the extra row follows the new
	 * size.
	 */
	public void setExercises(List<Exercise> exercises)
	{
		this.exercises = exercises;
		this.notifyDataSetChanged();
	}
}
