/*
 * Keeps a floating index label in step with the first visible rows of an index list while it
 * scrolls, and fades the row letters as sections change. The list must be handed in with
 * setRecyclerView first; until then onScrolled does nothing. Each scroll first aligns the stored
 * list with the list that moved. It then reads the sticky_row_index texts of the first two visible
 * rows to decide whether the floating label or the row's own letter is shown. Any exception during
 * this work, such as fewer than two rows or empty text, is caught and that scroll is ignored.
 */
package com.sb.app.contact;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.aero.godirectvoice.R;

public class StickyIndexUpdater implements StickyScrollCallback {

    private final TextView indexView;
    private RecyclerView recyclerView;

    public StickyIndexUpdater(RelativeLayout stickyContainerView) {
        this.indexView = stickyContainerView.findViewById(com.honeywell.aero.godirectvoice.R.id.sticky_index);
    }

    /**
     * Returns the text's first char when it is an ASCII letter and '#' otherwise. Empty text
     * throws, and onScrolled catches it.
     */
    private char getLetter(TextView tv) {
        String tempFirstLetter = String.valueOf(tv.getText().charAt(0));

        if(tempFirstLetter.matches("[a-zA-Z]"))
            return tv.getText().charAt(0);
        else
            return '#';
    }
    /*
    Returns true if the first letters of the two views' texts differ
     */
    private Boolean isDiffFirstLetters(TextView tv1, TextView tv2){
        if(isSameLetter(tv1.getText().charAt(0), tv2.getText().charAt(0)))
            return false;
        else
            return true;
    }

    /**
     * Follows the same rule as CharIndexAdapter: letters compare ignoring case, a letter after a
     * non-letter differs, and a non-letter second char always matches.
     */
    private Boolean isSameLetter(char letter1, char letter2){
        String tempLetter1 = String.valueOf(letter1);
        String tempLetter2 = String.valueOf(letter2);

        if (tempLetter1.matches("[a-zA-Z]") && tempLetter2.matches("[a-zA-Z]")) {
            letter1 = Character.toLowerCase(letter1);
            letter2 = Character.toLowerCase(letter2);

            if (letter1 == letter2)
                return true;
            return false;
        } else if(tempLetter2.matches("[a-zA-Z]")){
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads the first visible row of the list that scrolled, then moves the stored list's
     * LinearLayoutManager so that adapter position sits at the same top offset. When both are the
     * same list, this keeps the row where it already is.
     */
    private void alignFirstRow(RecyclerView recyclerView) {

        View stickyView = recyclerView.getChildAt(0);
        int rowNumber = recyclerView.getChildAdapterPosition(stickyView);

        // aligning first visible row
        if (stickyView != null) {
            ((LinearLayoutManager) this.recyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(rowNumber, stickyView.getTop());
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, float dx, float dy) {

        try {
            if (this.recyclerView != null) {
                alignFirstRow(recyclerView);

                View stickyView = this.recyclerView.getChildAt(0);
                View nextChild = this.recyclerView.getChildAt(1);

                TextView stickyIndexView = stickyView.findViewById(com.honeywell.aero.godirectvoice.R.id.sticky_row_index);
                TextView nextIndexView = nextChild.findViewById(com.honeywell.aero.godirectvoice.R.id.sticky_row_index);

                int childCount = this.recyclerView.getChildCount();
                int firstRowOffset = this.recyclerView.getChildAdapterPosition(stickyView);

                int nextView = firstRowOffset + 1;
                int lastRowOffset = firstRowOffset + childCount;

                // Letters become uppercase, and a non-letter row gets '#' both in the row and in
                // the floating label.
                String stickyIndexTxt = (String.valueOf(getLetter(stickyIndexView))).toUpperCase();

                if(stickyIndexTxt.matches("[a-zA-Z]"))
                    this.indexView.setText(stickyIndexTxt);
                else{
                    stickyIndexView.setText("#");
                    this.indexView.setText("#");
                }


                // is only header visible
                this.indexView.setVisibility(View.VISIBLE);
                // Alpha is reset on every scroll so that a row faded earlier returns to full
                // opacity.
                stickyIndexView.setAlpha(1f);

                // if scrolling down
                if (dy >= 0) {

                    if (nextView <= lastRowOffset) {
                        stickyIndexView.setVisibility(View.INVISIBLE);
                        if(!isDiffFirstLetters(stickyIndexView, nextIndexView)){
                            stickyIndexView.setVisibility(View.INVISIBLE);
                            this.indexView.setVisibility(View.VISIBLE);
                        }else{
                            this.indexView.setVisibility(View.INVISIBLE);
                            stickyIndexView.setVisibility(View.VISIBLE);
                            // The fade follows how far the first row has slid above the top. For
                            // example, a y of -30 with a 60-pixel label gives 0.5, so the outgoing
                            // letter is half transparent as the next section's letter comes in.
                            float alpha = Math.abs(stickyView.getY()) / stickyIndexView.getHeight();
                            stickyIndexView.setAlpha(1 - alpha);
                            nextIndexView.setVisibility(View.VISIBLE);
                        }
                    }

                } else {

                    //if scrolling up
                    if(nextView <= lastRowOffset){
                        stickyIndexView.setVisibility(View.INVISIBLE);
                        // Both sides depend on the same-section check, so the condition is true
                        // exactly when the first two rows share a section. In that case the next
                        // row's letter is hidden.
                        if((isDiffFirstLetters(stickyIndexView,nextIndexView) == false &&
                                getLetter(stickyIndexView) == getLetter(nextIndexView) )|| isDiffFirstLetters(stickyIndexView,nextIndexView) == false) {
                            nextIndexView.setVisibility(View.INVISIBLE);
                        }else {
                            this.indexView.setVisibility(View.INVISIBLE);
                            stickyIndexView.setVisibility(View.VISIBLE);
                            float alpha = Math.abs(stickyView.getY()) / stickyIndexView.getHeight();
                            stickyIndexView.setAlpha(1 - alpha);
                            nextIndexView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // This stops the row letter and the floating label from showing the same letter
                // twice.
                if (this.indexView.getVisibility() == View.VISIBLE)
                    stickyIndexView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    public TextView getIndexView() {
        return indexView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

}
