/*
 * Square-cornered number cell for a lottery grid, styled from XML attributes. Its text must be the
 * number it stands for. The cell keeps four flags: selected, highlighted, found and view mode.
 * These pick the fill and text colour of one GradientDrawable, which is built once and then
 * recoloured in place. Taps toggle selection and post a NumberToggleEvent on the default EventBus.
 * The public setters change state and colours without posting events.
 */
package com.draretra.lotterylibrary.presentation.view.number;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.draretra.lotto649germany.R;

import org.greenrobot.eventbus.EventBus;

import ticket.Draw;

public class GridNumberView extends AppCompatTextView implements View.OnClickListener {

    /**
     * Parsed once from the view's text. It is sent in every toggle event.
     */
    private final short number;
    private GradientDrawable background;
    /**
     * These flags may be overwritten by readAttributes before the background is built.
     */
    private boolean numberSelected = false;
    private boolean numberHighlighted = false;
    private float cornerRadius;
    private float strokeWidth;
    private int strokeColor;
    private int defaultColor;
    private int defaultTextColor;
    private int selectedColor;
    private int highlightColor;
    private int selectedTextColor;
    private boolean inViewMode = false;
    private boolean numberFound = false;
    private Draw lotteryType;

    public GridNumberView(final Context context,
                          final AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before applyBackground, because createBackground uses the
        // colours, sizes and flags they set.
        readAttributes(context, attrs);
        applyBackground();
        // Non-numeric text or a value outside the short range throws NumberFormatException here.
        number = Short.valueOf(getText().toString());
        if (!inViewMode)
            setOnClickListener(this);
    }

    private GradientDrawable createBackground() {
        final GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(cornerRadius);
        shape.setStroke((int) strokeWidth, strokeColor);
        // Precedence is found, then highlighted, then selected, then default. The highlighted
        // branch leaves the text colour unchanged.
        if (numberFound) {
            shape.setColor(ContextCompat.getColor(getContext(), R.color.number_found));
            this.setTextColor(selectedTextColor);
        } else if (numberHighlighted) {
            shape.setColor(highlightColor);
        } else if (numberSelected) {
            shape.setColor(selectedColor);
            this.setTextColor(selectedTextColor);
        } else {
            shape.setColor(defaultColor);
            this.setTextColor(defaultTextColor);
        }
        return shape;
    }

    private void readAttributes(final Context context, final AttributeSet attrs) {
        TypedArray style = null;
        try {
            style = context.obtainStyledAttributes(attrs, R.styleable.GridNumberView);
            strokeColor = style.getColor(R.styleable.GridNumberView_strokeColor, 0);
            defaultColor = style.getColor(R.styleable.GridNumberView_defaultColor, 0);
            numberSelected = style.getBoolean(R.styleable.GridNumberView_numberSelected, false);
            selectedColor = style.getColor(R.styleable.GridNumberView_selectedColor, 0);
            selectedTextColor = style.getColor(R.styleable.GridNumberView_selectedTextColor, Color.BLACK);
            // Records the text colour from the layout before any style changes it, so
            // showDefaultStyle can restore it.
            defaultTextColor = getCurrentTextColor();
            numberHighlighted = style.getBoolean(R.styleable.GridNumberView_numberHighlighted, false);
            highlightColor = style.getColor(R.styleable.GridNumberView_highlightColor, 0);
            strokeWidth =
                style.getDimension(R.styleable.GridNumberView_strokeWidth,
                                   getResources().getDimension(R.dimen.grid_number_stroke_width));
            cornerRadius =
                style.getDimension(R.styleable.GridNumberView_cornerRadius,
                                   getResources().getDimension(R.dimen.grid_number_corner_radius));
            // Stored as an int attribute and converted with Draw.fromValue. It defaults to
            // Draw.NORMAL.
            lotteryType =
                Draw.fromValue((short) style.getInt(R.styleable.GridNumberView_lotteryType, Draw.NORMAL.getValue()));
            inViewMode = style.getBoolean(R.styleable.GridNumberView_inViewMode, false);
            numberFound = style.getBoolean(R.styleable.GridNumberView_numberFound, false);
        } finally {
            if (style != null) {
                // TypedArray is a pooled object and must be recycled, even when reading throws.
                style.recycle();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyBackground() {
        background = createBackground();
        this.setBackground(background);
    }

    private void showDefaultStyle() {
        background.setColor(defaultColor);
        this.setTextColor(defaultTextColor);
    }

    private void showFoundStyle() {
        background.setColor(ContextCompat.getColor(getContext(), R.color.number_found));
        // Found numbers of the special draw get white text. All others use selectedTextColor.
        if (lotteryType == Draw.SPECIAL)
            this.setTextColor(Color.WHITE);
        else
            this.setTextColor(selectedTextColor);
    }

    private void showSelectedStyle() {
        background.setColor(selectedColor);
        this.setTextColor(selectedTextColor);
    }

    /**
     * Has no effect on a selected or found cell, so highlighting never hides those colours.
     */
    public void highlight() {
        if (!numberSelected && !numberFound) {
            numberHighlighted = true;
            background.setColor(highlightColor);
        }
    }

    public boolean getGnv_isNumberSelected() {
        return numberSelected;
    }

    /**
     * Also skips selected or found cells. Otherwise the default fill would overwrite their colour.
     */
    public void unhighlight() {
        if (!numberSelected && !numberFound) {
            numberHighlighted = false;
            background.setColor(defaultColor);
        }
    }

    @Override
    public void onClick(final View v) {
        // Highlighted, view-mode and found cells ignore taps. For the others, the selection flips,
        // and a SELECT or DESELECT event carrying the draw type and number is posted.
        if (!numberHighlighted && !inViewMode && !numberFound) {
            numberSelected = !numberSelected;
            if (numberSelected) {
                showSelectedStyle();
                EventBus.getDefault().post(new NumberToggleEvent(NumberToggleEvent.ToggleAction.SELECT, lotteryType, number));
            } else {
                showDefaultStyle();
                EventBus.getDefault().post(new NumberToggleEvent(NumberToggleEvent.ToggleAction.DESELECT, lotteryType, number));
            }
        }
    }

    /**
     * Detaches the click listener, so taps no longer reach onClick.
     */
    public void setGnv_isInViewMode(boolean isInViewMode) {
        this.inViewMode = isInViewMode;
        this.setOnClickListener(null);
    }

    /**
     * Clearing the flag restores the default style even when the cell is still marked selected.
     */
    public void setGnv_isNumberFound(boolean isFound) {
        this.numberFound = isFound;
        if (numberFound)
            showFoundStyle();
        else
            showDefaultStyle();
    }

    /**
     * Unlike onClick, this posts no event. It also leaves the found and highlighted flags
     * untouched.
     */
    public void setGnv_isNumberSelected(boolean isSelected) {
        this.numberSelected = isSelected;
        if (numberSelected)
            showSelectedStyle();
        else
            showDefaultStyle();
    }

}
