/*
 * Click handler for a memory-matching game: each click turns a card face up by showing its colour
 * from colors, and two face-up cards join answerList when their colours match. pairIndexes holds
 * the face-up pair, with 99 marking an empty slot, and checked marks a mismatched pair that the
 * next click turns back before showing the new card. Once answerList holds as many entries as
 * colors, finishExercise ends the game.
 */
package com.app.impossibletosleep;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.view.View;

class MemoryCardClickListener implements View.OnClickListener {
    MemoryCardClickListener(final StopMemoryFragment wrapped) {
        this.wrapped = wrapped;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(final View v) {
        // The view id is the index into buttons and colors.
        int index = v.getId();

        int[] attr = {R.attr.backgroundIntro};
        TypedArray ta = wrapped.getActivity().obtainStyledAttributes(attr);

        // Cards already in answerList ignore clicks.
        if (!wrapped.answerList.contains(index)) {
            if (wrapped.checked) {
                //put back old cards
                if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN){
                    // Both cards get the drawable from the style's backgroundIntro attribute; API
                    // levels below JELLY_BEAN use setBackgroundDrawable instead of setBackground.
                    wrapped.buttons.get(wrapped.pairIndexes[0]).setBackgroundDrawable(wrapped.getResources().getDrawable(ta.getResourceId(ta.length()-1, 0)));
                    wrapped.buttons.get(wrapped.pairIndexes[1]).setBackgroundDrawable(wrapped.getResources().getDrawable(ta.getResourceId(ta.length()-1, 0)));
                }else{
                    wrapped.buttons.get(wrapped.pairIndexes[0]).setBackground(wrapped.getResources().getDrawable(ta.getResourceId(ta.length()-1, 0)));
                    wrapped.buttons.get(wrapped.pairIndexes[1]).setBackground(wrapped.getResources().getDrawable(ta.getResourceId(ta.length()-1, 0)));
                }
                wrapped.pairIndexes[0] = 99;
                wrapped.pairIndexes[1] = 99;
                wrapped.checked = false;
            }

            wrapped.buttons.get(index).setBackgroundColor(wrapped.colors.get(index));

            // Clicking the face-up first card again keeps it in slot 0, so a card cannot pair with
            // itself.
            if (wrapped.pairIndexes[0] == 99 || wrapped.pairIndexes[0] == index) {
                wrapped.pairIndexes[0] = index;
            } else if (wrapped.pairIndexes[1] == 99) {
                wrapped.pairIndexes[1] = index;
            }

            if (wrapped.pairIndexes[0] != 99 && wrapped.pairIndexes[1] != 99) {
                // intValue compares the colour values, not the Integer objects.
                if (wrapped.colors.get(wrapped.pairIndexes[0]).intValue() == wrapped.colors.get(wrapped.pairIndexes[1]).intValue()) {
                    wrapped.answerList.add(wrapped.pairIndexes[0]);
                    wrapped.answerList.add(wrapped.pairIndexes[1]);
                    wrapped.pairIndexes[0] = 99;
                    wrapped.pairIndexes[1] = 99;
                } else {
                    wrapped.checked = true;
                }
            }
            if (wrapped.answerList.size() == wrapped.colors.size()) {
                wrapped.finishExercise();
            }
        }
        // The TypedArray is recycled on every path, including clicks on matched cards.
        ta.recycle();
    }

    private final StopMemoryFragment wrapped;
}
