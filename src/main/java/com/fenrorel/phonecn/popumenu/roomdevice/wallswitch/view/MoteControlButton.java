/*
 * A compound button that inflates a two-line layout into itself and exposes a main label, an
 * optional minor label and a background. XML attributes from the MoteControlButton styleable are
 * applied once, in the two-argument constructor, after the child views have been looked up. The
 * public setters later change the same child views directly.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DimenRes;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;

public class MoteControlButton extends ConstraintLayout {
    TextView tvMain, tvMinor;
    ConstraintLayout moteButton;

    public MoteControlButton(Context context) {
        super(context);
        initView(context);
    }

    public MoteControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run before the attribute loop because every case writes to tvMain, tvMinor
        // or moteButton, which stay null until the layout is inflated.
        initView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoteControlButton);
        // getIndexCount and getIndex visit only the attributes actually set in XML, so unset ones
        // keep whatever the inflated layout already defines.
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            // attribute indices within R.styleable.MoteControlButton
            switch (attr) {
                case 0:
                    tvMain.setText(typedArray.getString(attr));
                    break;
                case 1:
                    tvMain.setTextColor(typedArray.getColorStateList(attr));
                    break;
                case 2:
                    // getDimension already returns pixels, so the size is applied in
                    // COMPLEX_UNIT_PX to avoid scaling it a second time.
                    tvMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(attr, 19));
                    break;
                case 3:
                    tvMinor.setText(typedArray.getString(attr));
                    break;
                case 4:
                    int color = context.getResources().getColor(R.color.oomi_auxiliary_light_grey);
                    tvMinor.setTextColor(typedArray.getColor(attr, color));
                    break;
                case 5:
                    tvMinor.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(attr, 17));
                    break;
                case 6:
                    // The raw int is passed straight to setVisibility, so the attribute value must
                    // match View.VISIBLE, INVISIBLE or GONE; GONE is the fallback.
                    tvMinor.setVisibility(typedArray.getInt(attr, GONE));
                    break;
                case 7:
                    moteButton.setBackground(typedArray.getDrawable(attr));
                    break;

            }
        }
        // Recycling returns the TypedArray to the shared pool; it must not be read after this.
        typedArray.recycle();
    }

    private void initView(Context context) {
        // With attachToRoot true, the inflated content is added under this layout and the returned
        // view is this button, so the lookups below search its own children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.mote_control_button_layout, this, true);
        tvMain = rootView.findViewById(R.id.tvMain);
        tvMinor = rootView.findViewById(R.id.tvMinor);
        moteButton = rootView.findViewById(R.id.mote_control_button);
    }

    public void setMainText(CharSequence text) {
        tvMain.setText(text);
    }

    public void setMainText(@StringRes int res) {
        tvMain.setText(res);
    }

    public void setMainTextSize(@DimenRes int dimen) {
        tvMain.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dimen);
    }

    public void setMinorText(@StringRes int res) {
        tvMinor.setText(res);
    }

    public void setMinorVisibility(int visibility) {
        tvMinor.setVisibility(visibility);
    }

    /**
     * Sets the text before making the line visible, so the minor label appears already holding the
     * new string.
     */
    public void showMinorTextView(@StringRes int res) {
        tvMinor.setText(res);
        tvMinor.setVisibility(VISIBLE);
    }

    public void hideMinorTextView() {
        tvMinor.setVisibility(GONE);
    }


}
