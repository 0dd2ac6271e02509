/*
 * Small working replacement for the rating-dialog library com.stepstone.apprating, which no
 * registry here serves: own code written from the app's calls, with only the members that it calls.
 */
package com.stepstone.apprating;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.List;

/**
 * A dialog with a title, a description, five stars, the note of the chosen number of stars, a
 * comment field and two buttons, whose answer goes to the activity that created it.
 */
public class AppRatingDialog {
    private final Activity activity;
    private final Builder builder;

    private AppRatingDialog(Activity activity, Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    public void show() {
        RatingDialogListener listener = (RatingDialogListener) activity;
        TextView description = new TextView(activity);
        description.setText(builder.description);
        RatingBar stars = new RatingBar(activity);
        stars.setNumStars(5);
        stars.setStepSize(1);
        TextView note = new TextView(activity);
        stars.setOnRatingBarChangeListener((bar, rating, fromUser) ->
                note.setText(rating >= 1 ? builder.noteDescriptions.get((int) rating - 1) : ""));
        stars.setRating(builder.defaultRating);
        EditText comment = new EditText(activity);
        comment.setHint(builder.hint);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, 0);
        content.addView(description);
        content.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(note);
        content.addView(comment);

        new AlertDialog.Builder(activity)
                .setTitle(builder.title)
                .setView(content)
                .setPositiveButton(builder.positiveButtonText, (dialog, which) ->
                        listener.onPositiveButtonClicked((int) stars.getRating(), comment.getText().toString()))
                .setNegativeButton(builder.negativeButtonText, (dialog, which) ->
                        listener.onNegativeButtonClicked())
                .show();
    }

    public static class Builder {
        private int positiveButtonText, negativeButtonText, title, description, hint, defaultRating;
        private List<String> noteDescriptions;

        public Builder setPositiveButtonText(int positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder setNegativeButtonText(int negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public Builder setNoteDescriptions(List<String> noteDescriptions) {
            this.noteDescriptions = noteDescriptions;
            return this;
        }

        public Builder setDefaultRating(int defaultRating) {
            this.defaultRating = defaultRating;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(int description) {
            this.description = description;
            return this;
        }

        public Builder setHint(int hint) {
            this.hint = hint;
            return this;
        }

        public AppRatingDialog create(Activity activity) {
            return new AppRatingDialog(activity, this);
        }
    }
}
