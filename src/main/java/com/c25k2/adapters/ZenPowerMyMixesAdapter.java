/*
 * Shows a list of Mix objects in a RecyclerView, one row per mix with its title and a BPM line,
 * and passes the tapped mix to a selection callback. Rows are inflated from layout_my_mixes_item
 * and their views are bound into ViewHolder fields through ButterKnife. Each bind rewrites the two
 * texts and replaces the click listener on the row's parent layout.
 */
package com.c25k2.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.c25k2.R;
import com.c25k2.utils.IOnItemSelectedCallback;
import com.quamevio.sdk.models.Mix;

import java.util.ArrayList;

public class ZenPowerMyMixesAdapter extends RecyclerView.Adapter<ZenPowerMyMixesAdapter.ViewHolder>
{

    private static final String TAG = ZenPowerMyMixesAdapter.class.getSimpleName();

    private Activity activity;
    /**
     * Held by reference, so getItemCount and binding read the caller's list as it is at the time
     * of each call.
     */
    private ArrayList<Mix> mixesList;
    private IOnItemSelectedCallback mixItemSelectedCallback;

    /**
     * Constructor.
     *
     * @param activity                   The activity
     * @param mixesList             		 List of mixes
     */
    public ZenPowerMyMixesAdapter(Activity activity, ArrayList<Mix> mixesList, IOnItemSelectedCallback mixItemSelectedCallback)
    {
        this.activity = activity;
        this.mixesList = mixesList;
        this.mixItemSelectedCallback = mixItemSelectedCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Passing parent supplies the layout params for the row, and attachToRoot false leaves
        // attaching the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_mixes_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The BPM line is the text_bpm string in upper case, then ": ", then the mix's bpm, so a bpm
     * of 120 makes the line end in ": 120".
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {


        //Set mix title
        holder.txtMusicTitle.setText(mixesList.get(position).getTitle());
        //Set mix BPM
        holder.txtMusicBpm.setText(activity.getString(R.string.text_bpm).toUpperCase() + ": " + mixesList.get(position).getBpm());

        // A recycled row gets a new listener on each bind, which replaces the earlier one. The
        // listener keeps this bind's position and looks up the mix in the list again when it is
        // tapped.
        holder.layoutMyMixesParent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With a null callback the list still shows, and taps do nothing.
                if(mixItemSelectedCallback != null)
                {
                    mixItemSelectedCallback.onItemSelected(mixesList.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount()
    {
        return mixesList.size();
    }


    /**
     * ZenPowerMyMixesAdapter's ViewHolder class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {

        @BindView(R.id.layout_parent_my_mixes_item)
        LinearLayout layoutMyMixesParent;
        @BindView(R.id.txt_view_music_title_my_mixes)
        TextView txtMusicTitle;
        @BindView(R.id.txt_view_music_bpm_my_mixes)
        TextView txtMusicBpm;


        public ViewHolder(View view)
        {
            super(view);

            // This fills the @BindView fields from the row view. It has to run in the constructor,
            // because onBindViewHolder reads those fields.
            ButterKnife.bind(this, view);


        }
    }

}
