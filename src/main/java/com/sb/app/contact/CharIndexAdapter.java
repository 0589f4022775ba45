/*
 * Feeds a RecyclerView with one row per char of an index column, and each row shows its char only
 * when it opens a new section of that sequence. Sections are found by comparing each char with the
 * one before it: ASCII letters compare ignoring case, and non-letters that follow a char fold into
 * that char's run. Rows are inflated from contact_list_sticky_row_details and can be restyled from
 * a StickyStyle, whose fields use -1 to mean "keep the layout value". setChars only swaps the
 * array, so the rows change once the caller notifies the adapter.
 */
package com.sb.app.contact;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.aero.godirectvoice.R;

public class CharIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private char[] chars;
    private final StickyStyle style;

    public CharIndexAdapter(char[] chars, StickyStyle style) {
        this.chars = chars;
        this.style = style;
    }

    /**
     * Position 0 always opens a section, and any other row opens one when isSameLetter says it
     * differs from the row before. Example for {'A','a','B','#','1'}: rows 0 and 2 open sections,
     * while rows 1, 3 and 4 do not, because a non-letter after 'B' or '#' counts as the same.
     */
    private Boolean isFirstOfSection(int position){
        if (position == 0)
            return true;

        if (isSameLetter(chars[position - 1], chars[position]))
            return false;
        else
            return true;
    }

    /**
     * The test is asymmetric. Two ASCII letters compare ignoring case, and a letter after a
     * non-letter differs. A non-letter second char always matches, so ('B','#') and ('#','1')
     * return true while ('#','B') returns false.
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

    private View createStickyView(ViewGroup parent) {
        View vw = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_list_sticky_row_details, parent, false);
        if (this.style != null) {

            // applying style
            if (this.style.getHeight() != -1f) {

                // applying height and width
                ViewGroup.LayoutParams params = vw.getLayoutParams();
                // Width is only applied inside this height check, so a width is never set without
                // a height.
                params.height = this.style.getHeight().intValue();
                params.width = this.style.getWidth().intValue();
                vw.setLayoutParams(params);
            }

            TextView txtView = vw.findViewById(com.honeywell.aero.godirectvoice.R.id.sticky_row_index);

            if (this.style.getTextColor() != -1) {
                txtView.setTextColor(this.style.getTextColor().intValue());
            }

            if (this.style.getTextSize().intValue() != -1) {
                // The size is in dip, and onBindViewHolder sets 20 dip on every bind, which
                // replaces this value on bound rows.
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.style.getTextSize());
            }

            if (this.style.getTextStyle() != -1) {
                // A null typeface keeps the default family and applies only the style flags.
                txtView.setTypeface(null, this.style.getTextStyle());
            }

            // returning the view
            return vw;

        } else {
            return vw;
        }
    }

    public void setChars(char[] chars){
        this.chars = chars;
    }
    @Override
    public int getItemCount() {
        return chars.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickyRowViewHolder stickyRowViewHolder = (StickyRowViewHolder) holder;
        char currentChar = chars[position];

        String currentCharStr = Character.toString(currentChar);

        stickyRowViewHolder.indexView.setText(currentCharStr);
        stickyRowViewHolder.indexView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);

        if (isFirstOfSection(position))
            stickyRowViewHolder.indexView.setVisibility(View.VISIBLE);
        else
            stickyRowViewHolder.indexView.setVisibility(View.INVISIBLE);

        // Row 0's char is always hidden, which overrides the section result above.
        if (position == 0)
            stickyRowViewHolder.indexView.setVisibility(View.INVISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickyRowViewHolder(createStickyView(parent));
    }

    /**
     * Style applied to the sticky index rows.
     */
    public static class StickyStyle {

        // fields
        Float height;
        Float width;
        Integer textColor;
        Float textSize;
        Integer textStyle;

        /**
         * Public constructor.
         */
        public StickyStyle(Float height, Float width, Integer textColor,
                           Float textSize, Integer textStyle) {
            this.height = height;
            this.width = width;
            this.textColor = textColor;
            this.textSize = textSize;
            this.textStyle = textStyle;
        }

        /**
         * Getters
         */
        public Float getHeight() {
            return height;
        }

        public Float getWidth() {
            return width;
        }

        public Integer getTextColor() {
            return textColor;
        }

        public Float getTextSize() {
            return textSize;
        }

        public Integer getTextStyle() {
            return textStyle;
        }
    }
}
