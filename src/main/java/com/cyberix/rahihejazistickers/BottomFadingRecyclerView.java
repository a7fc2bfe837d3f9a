/*
 * A RecyclerView that reports zero strength for its top fading edge while keeping RecyclerView's
 * bottom edge. Its three constructors pass through unchanged, so it can be built in code or
 * inflated from layout XML with a style.
 */
package com.cyberix.rahihejazistickers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class BottomFadingRecyclerView extends RecyclerView {

    // disables the top fading edge, so only the bottom edge fades
    @Override
    protected float getTopFadingEdgeStrength() {
        return 0f;
    }

    public BottomFadingRecyclerView(Context context) {
        super(context);
    }

    public BottomFadingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomFadingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
