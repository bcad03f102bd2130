/*
 * Backs the spinner's ListView. Each row is a single-line centered TextView showing convert(item),
 * tinted orange for the selected index and grey otherwise. A row click or addData runs
 * notifyItemSelect, which records the index, redraws the rows and calls the subclass's
 * onItemSelected. It then passes the converted text to the listener that OomiSpinner installs.
 */
package com.fenrorel.phonecn.widget;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.DimenUtils;

import java.util.List;

public abstract class OomiSpinnerAdapter<T> extends BaseAdapter {

    private int currentSelectIndex = 0;
    private OnItemSelected onItemSelected;

    /**
     * Keeps the given list itself and selects item 0 at once when the list is non-empty. An empty
     * list leaves the previous index.
     */
    public void addData(@NonNull List<T> data) {
        this.data = data;
        if (data.size() > 0) {
            currentSelectIndex = 0;
            notifyItemSelect(data.get(0), 0);
        }
    }

    /**
     * Only moves the highlight index; it neither redraws rows nor fires any callback.
     */
    public void updateSelected(int index) {
        currentSelectIndex = index;
    }

    private List<T> data;

    List getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View getView(int position, View convertView, ViewGroup parent) {

        T o = data.get(position);
        TextView view;
        // Reused views already carry their size, text style and gravity. Only the text, colour,
        // padding and click handler are set on each call.
        if (convertView != null) view = (TextView) convertView;
        else {
            view = new TextView(parent.getContext());

            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(parent.getContext(), 55)));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            view.setLines(1);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setGravity(Gravity.CENTER);
        }
        // Rebind on every call so recycled views select their current item
        view.setOnClickListener(v -> {
            notifyItemSelect(o, position);
        });

        int padding = DimenUtils.dp2px(parent.getContext(), 16);
        view.setPadding(padding, padding / 2, padding, padding / 2);

        if (currentSelectIndex == position) {
            view.setTextColor(parent.getContext().getResources().getColor(R.color.oomi_normal_orange));
        } else view.setTextColor(parent.getContext().getResources().getColor(R.color.oomi_normal_deep_grey));

        view.setText(convert(o));

        return view;
    }

    private void notifyItemSelect(T o, int position) {
        currentSelectIndex = position;
        // Invalidating makes the ListView rebuild its rows, so the colour highlight moves to the
        // new index before the callbacks run.
        notifyDataSetInvalidated();

        onItemSelected(o, position);
        if (onItemSelected != null) {
            onItemSelected.onSelect(convert(o));
        }
    }

    void setOnItemSelected(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public abstract String convert(T item);

    public abstract void onItemSelected(T item, int position);

    interface OnItemSelected {
        void onSelect(String text);
    }
}
