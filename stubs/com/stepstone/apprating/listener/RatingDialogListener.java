/*
 * Small working replacement for the rating-dialog library com.stepstone.apprating, which no
 * registry here serves: own code written from the app's calls, with only the members that it calls.
 */
package com.stepstone.apprating.listener;

public interface RatingDialogListener {
    void onPositiveButtonClicked(int rate, String comment);

    void onNegativeButtonClicked();

    void onNeutralButtonClicked();
}
