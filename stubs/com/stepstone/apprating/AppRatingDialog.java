/*
 * Stores each setting in the builder and resolves resource ids only in create, which builds a
 * plain AlertDialog around a vertical layout.
 */
package com.stepstone.apprating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the app-rating library: an AlertDialog with the texts, stars, the rating's
 * note, a comment field and buttons that close it. Texts and colours are resource ids.
 */
public class AppRatingDialog {

    public static class Builder {

        private int positive, negative, neutral, title, description, rating, animation;
        private int starColor, noteColor, titleColor, descriptionColor, commentColor, commentBackground;
        private List<String> notes;
        private boolean comment, cancelable, canceledOnTouchOutside;

        public Builder setPositiveButtonText(int text) { positive = text; return this; }

        public Builder setNegativeButtonText(int text) { negative = text; return this; }

        public Builder setNeutralButtonText(int text) { neutral = text; return this; }

        public Builder setNoteDescriptions(List<String> notes) { this.notes = notes; return this; }

        public Builder setDefaultRating(int rating) { this.rating = rating; return this; }

        public Builder setTitle(int text) { title = text; return this; }

        public Builder setDescription(int text) { description = text; return this; }

        public Builder setCommentInputEnabled(boolean enabled) { comment = enabled; return this; }

        public Builder setStarColor(int color) { starColor = color; return this; }

        public Builder setNoteDescriptionTextColor(int color) { noteColor = color; return this; }

        public Builder setTitleTextColor(int color) { titleColor = color; return this; }

        public Builder setDescriptionTextColor(int color) { descriptionColor = color; return this; }

        public Builder setCommentTextColor(int color) { commentColor = color; return this; }

        public Builder setCommentBackgroundColor(int color) { commentBackground = color; return this; }

        public Builder setWindowAnimation(int style) { animation = style; return this; }

        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        public Builder setCanceledOnTouchOutside(boolean cancel) { canceledOnTouchOutside = cancel; return this; }

        public AlertDialog create(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(text(new TextView(context), context.getString(title), titleColor));
            layout.addView(text(new TextView(context), context.getString(description), descriptionColor));
            RatingBar stars = new RatingBar(context);
            stars.setNumStars(notes.size());
            stars.setStepSize(1);
            stars.setProgressTintList(ColorStateList.valueOf(context.getColor(starColor)));
            layout.addView(stars, new LinearLayout.LayoutParams(-2, -2));
            final TextView note = text(new TextView(context), "", noteColor);
            layout.addView(note);
            stars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    note.setText(rating < 1 ? "" : notes.get((int) rating - 1));
                }
            });
            stars.setRating(rating);
            if (comment) {
                TextView commentText = text(new EditText(context), "", commentColor);
                commentText.setBackgroundColor(context.getColor(commentBackground));
                layout.addView(commentText);
            }
            // Null listeners mean every button only closes this dialog, whereas the library's
            // dialog reports the rating and comment to the host activity's RatingDialogListener.
            AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).setCancelable(cancelable)
                    .setPositiveButton(positive, null).setNegativeButton(negative, null).setNeutralButton(neutral, null)
                    .create();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.getWindow().setWindowAnimations(animation);
            return dialog;
        }

        private static TextView text(TextView view, String text, int color) {
            view.setText(text);
            view.setTextColor(view.getContext().getColor(color));
            return view;
        }
    }
}
