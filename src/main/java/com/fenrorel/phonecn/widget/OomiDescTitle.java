/*
 * Renders a centered heading, a title above a subtitle, as a vertical LinearLayout with two
 * TextViews. The constructor runs four steps in fixed order. First come resource defaults for
 * margins, sizes and colours, then XML attributes that supply the texts and may override the two
 * text sizes. Next this layout's own params and orientation are set, and last the child views are
 * built from the resulting fields. Swapping the first two steps would let the resource defaults
 * overwrite sizes set in XML.
 */
package com.fenrorel.phonecn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.phonecn.R;

public class OomiDescTitle extends LinearLayout {
    /**
     * Pixel values taken from dimension resources and truncated to int.
     */
    private int bigTitleSidesMargin;
    private int subtitleSidesMargin;
    private int bigTitleTopMargin;
    private int subtitleTopMargin;
    private int subtitleTextSize;
    private int bigTitleTextSize;
    private int bigTitleColor;
    private int subtitleColor;
    private String bigTitleText;
    private String subtitleText;
    private TextView tvBigTitle,tvSubtitle;

    public OomiDescTitle(Context context) {
        // Delegates so the children are built the same way as when inflated from XML.
        this(context, null);
    }

    public OomiDescTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayoutParams(context);
        loadAttributes(context,attrs);
        initGlobalView();
        initView(context);
    }

    private void initLayoutParams(Context context) {
        // Both side margins come from the same resource, so the title and subtitle share one
        // horizontal inset.
        bigTitleSidesMargin = (int) context.getResources().getDimension(R.dimen.oomi_content_margin_sides);
        bigTitleTopMargin = (int) context.getResources().getDimension(R.dimen.oomi_title_margin);
        bigTitleTextSize = (int) context.getResources().getDimension(R.dimen.oomi_title_text_size);
        bigTitleColor = context.getResources().getColor(R.color.oomi_normal_black);

        subtitleSidesMargin = (int) context.getResources().getDimension(R.dimen.oomi_content_margin_sides);
        subtitleTopMargin = (int) context.getResources().getDimension(R.dimen.oomi_title_content_margin);
        subtitleTextSize = (int) context.getResources().getDimension(R.dimen.oomi_normal_text_size);
        subtitleColor = context.getResources().getColor(R.color.oomi_normal_deep_grey);
    }

    private void loadAttributes(Context context, @Nullable AttributeSet attrs) {
        // Indices follow the styleable's attribute order: 0 is the title text, 1 the title size, 2
        // the subtitle text and 3 the subtitle size. With attrs null, as from the one-argument
        // constructor, both texts are null and the sizes keep their resource defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OomiDescTitle);
        bigTitleText = typedArray.getString(0);
        subtitleText = typedArray.getString(2);

        bigTitleTextSize = typedArray.getDimensionPixelSize(1, bigTitleTextSize);
        subtitleTextSize = typedArray.getDimensionPixelSize(3, subtitleTextSize);
        typedArray.recycle();
    }

    private void initGlobalView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
    }

    private void initView(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(bigTitleSidesMargin, bigTitleTopMargin, bigTitleSidesMargin, 0);
        tvBigTitle = new TextView(context);
        tvBigTitle.setLayoutParams(layoutParams);
        // The sizes are already in pixels, so COMPLEX_UNIT_PX keeps them from being scaled a
        // second time.
        tvBigTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTitleTextSize);
        tvBigTitle.setGravity(Gravity.CENTER);
        tvBigTitle.setText(bigTitleText);
        tvBigTitle.setTextColor(bigTitleColor);
        // Explicit indices keep the title first and the subtitle second, ahead of any children
        // added after construction.
        addView(tvBigTitle, 0);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(subtitleSidesMargin, subtitleTopMargin, subtitleSidesMargin, 0);
        tvSubtitle = new TextView(context);
        tvSubtitle.setLayoutParams(layoutParams2);
        tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize);
        tvSubtitle.setGravity(Gravity.CENTER);
        tvSubtitle.setText(subtitleText);
        tvSubtitle.setTextColor(subtitleColor);
        addView(tvSubtitle, 1);
    }

    /**
     * Updates only the TextView; the field read from XML keeps its old value.
     */
    public void setBigTitleText(String bigTitleText){
        tvBigTitle.setText(bigTitleText);
    }

    public void setSubtitleText(String subtitleText){
        tvSubtitle.setText(subtitleText);
    }
}
