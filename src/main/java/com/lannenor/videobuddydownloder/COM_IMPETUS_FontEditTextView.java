package com.lannenor.videobuddydownloder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The link field that the link screen's layout inflates.
 */
public class COM_IMPETUS_FontEditTextView extends EditText {
    public COM_IMPETUS_FontEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
