package com.fenrorel.phonecn.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A single-line TextView that always scrolls (marquee) a text too long for it, focused or not.
 */
public class ForcedTextView extends TextView {

    public ForcedTextView(Context context) {
        this(context, null);
    }

    public ForcedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
