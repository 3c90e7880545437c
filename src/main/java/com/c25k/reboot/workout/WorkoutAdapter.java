/*
 * Shows a Realm-backed list of exercises in a RecyclerView, one row per exercise. Unless
 * Utils.isC26KApp() is true, it also adds one trailing "train" row. getItemCount adds that row and
 * onBindViewHolder detects it by position, so the two must agree. The selected row is drawn in
 * bold with its connector lines visible, and setSelectedExerciseId moves the selection and rebinds
 * every row. Clicks and long clicks go to the ExerciseItemClickListener set through
 * setItemClickListener; with none set, touches change nothing.
 */
package com.c25k.reboot.workout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.database.models.Exercise;
import com.c25k.reboot.utils.Utils;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class WorkoutAdapter extends RealmRecyclerViewAdapter<Exercise, WorkoutAdapter.WorkoutViewHolder> {

    /**
     * Holds the id of the highlighted exercise; -1 marks the trailing train row as selected.
     */
    private int selectedExerciseId;
    private ExerciseItemClickListener itemClickListener;

    public WorkoutAdapter(@Nullable OrderedRealmCollection<Exercise> data, int selectedExerciseId) {
        // Passing true makes the base adapter refresh itself when the Realm collection changes.
        super(data, true);
        this.selectedExerciseId = selectedExerciseId;
    }

    @NonNull
    @Override
    public WorkoutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workout, parent, false);
        return new WorkoutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final WorkoutViewHolder holder, int position) {
        // Add additional item of type train
        if (!Utils.isC26KApp() && position >= getItemCount() - 1) {
            // The train row has no exercise id, so -1 is its selection marker. With five exercises
            // getItemCount is 6, position 5 lands here, and positions 0 to 4 bind exercises.
            final boolean selected = selectedExerciseId == -1;
            holder.txtViewWorkoutWeek.setTypeface(selected ?
                    ResourcesCompat.getFont(RunningApp.getApp(), R.font.open_sans_condensed_bold) :
                    ResourcesCompat.getFont(RunningApp.getApp(), R.font.open_sans_condensed_light));

            holder.viewTopLine.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            holder.viewMiddleLine.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

            // The finished icon is always hidden on the train row, since a recycled holder may
            // still show it.
            holder.imgViewWorkoutState.setVisibility(View.INVISIBLE);

            holder.txtViewWorkoutWeek.setText(RunningApp.getApp().getString(R.string.text_train));
            holder.txtViewWorkoutWeek.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
            // Highlights this row right away before notifying; other rows keep their look until
            // setSelectedExerciseId rebinds them.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        holder.txtViewWorkoutWeek.setTypeface(ResourcesCompat.getFont(RunningApp.getApp(), R.font.open_sans_condensed_bold));
                        holder.viewTopLine.setVisibility(View.VISIBLE);
                        holder.viewMiddleLine.setVisibility(View.VISIBLE);
                        itemClickListener.onTrainItemClicked();
                    }
                }
            });

            // A recycled holder may still carry an exercise row's long-click listener, so it is
            // cleared here.
            holder.root.setOnLongClickListener(null);
        } else {
            final Exercise exercise = getItem(position);
            if (exercise != null) {
                String workoutText = RunningApp.getApp().getString(R.string.text_workout,
                        String.valueOf(exercise.getWeek()),
                        String.valueOf(exercise.getDay()));
                // The last exercise in the collection shows the run-5k label instead of its week
                // and day text.
                if (isLatestWorkout(exercise)) {
                    workoutText = getWorkoutText();
                }
                holder.txtViewWorkoutWeek.setText(workoutText);
                // isFinished is stored as an int, and only the value 1 shows the check icon.
                holder.imgViewWorkoutState.setVisibility(exercise.getIsFinished() == 1 ? View.VISIBLE : View.INVISIBLE);

                final boolean selected = exercise.getId() == selectedExerciseId;
                holder.txtViewWorkoutWeek.setTypeface(selected ?
                        ResourcesCompat.getFont(RunningApp.getApp(), R.font.open_sans_condensed_bold) :
                        ResourcesCompat.getFont(RunningApp.getApp(), R.font.open_sans_condensed_light));

                holder.viewTopLine.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                holder.viewMiddleLine.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

                holder.txtViewWorkoutWeek.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
            }

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        holder.txtViewWorkoutWeek.setTypeface(ResourcesCompat.getFont(RunningApp.getApp(), R.font.open_sans_condensed_bold));
                        holder.viewTopLine.setVisibility(View.VISIBLE);
                        holder.viewMiddleLine.setVisibility(View.VISIBLE);
                        itemClickListener.onItemClicked(exercise);
                    }
                }
            });

            holder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (itemClickListener != null) {
                        // The finished icon appears immediately, before any data change the
                        // listener may cause is reported back through Realm.
                        holder.imgViewWorkoutState.setVisibility(View.VISIBLE);
                        itemClickListener.onItemLongClicked(exercise);
                    }
                    // Returning true consumes the long press, so the click listener does not
                    // fire on release.
                    return true;
                }
            });
        }
    }

    /**
     * The switch is on a fixed string that matches its only case, so this always returns the
     * run-5k text.
     */
    private String getWorkoutText() {
        String workoutText = "";
        switch ("com.c25k2") {
            case "com.c25k2":
                workoutText = RunningApp.getApp().getString(R.string.text_run_5k);
                break;
        }

        return workoutText;
    }

    @Override
    public long getItemId(int position) {
        // Exercise ids become the item ids; when getItem yields no exercise, the base class id is
        // used instead.
        Exercise exercise = getItem(position);
        return exercise != null ? exercise.getId() : super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the train row: 5 exercises give 6 items, or 5 when isC26KApp() is
        // true.
        return super.getItemCount() + (Utils.isC26KApp() ? 0 : 1);
    }

    /**
     * Returns true only when the collection is non-empty and the exercise has the same id as its
     * last element.
     */
    private boolean isLatestWorkout(Exercise exercise) {
        return getData() != null && !getData().isEmpty()
                && getData().last() != null
                && exercise.getId() == getData().last().getId();
    }

    class WorkoutViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtViewWorkoutWeek)
        TextView txtViewWorkoutWeek;

        @BindView(R.id.root)
        ConstraintLayout root;

        @BindView(R.id.viewTopLine)
        View viewTopLine;

        @BindView(R.id.viewMiddleLine)
        View viewMiddleLine;

        @BindView(R.id.viewBottomLine)
        View viewBottomLine;

        @BindView(R.id.imgViewWorkoutState)
        ImageView imgViewWorkoutState;

        WorkoutViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the annotated fields from the inflated item_workout view, so they
            // are usable once the constructor returns.
            ButterKnife.bind(this, itemView);
        }
    }

    public void setItemClickListener(ExerciseItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedExerciseId(int selectedExerciseId) {
        this.selectedExerciseId = selectedExerciseId;
        // Every row is rebound so that the previously selected row loses its bold font and lines.
        notifyDataSetChanged();
    }

    public interface ExerciseItemClickListener {
        void onItemClicked(Exercise exercise);

        void onTrainItemClicked();

        void onItemLongClicked(Exercise exercise);
    }

}
