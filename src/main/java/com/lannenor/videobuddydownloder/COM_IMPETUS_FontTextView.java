package com.lannenor.videobuddydownloder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view that the grid's tiles and the player's layout inflate.
 */
public class COM_IMPETUS_FontTextView extends TextView {
    public COM_IMPETUS_FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
