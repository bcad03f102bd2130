/*
 * Base adapter for a scrolling wheel picker that builds each row as a text view and leaves the row
 * text to subclasses through getItemText. Row views come from resource ids:
 * TEXT_VIEW_ITEM_RESOURCE (-1) creates a plain TextView, NO_RESOURCE (0) creates nothing, and any
 * other id is inflated from layout. When a GetCurrentItemInterface is set, every row gets the
 * adapter's styling, and the row whose index equals its selected item is drawn in the
 * orange_border color. Empty rows use emptyItemResourceId in the same way.
 */
package com.fenrorel.phonecn.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorel.phonecn.R;

/**
 * Abstract Wheel adapter provides common functionality for adapters.
 * 时间滚轮的适配器
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

	/**
	 * 文本框资源的ID
	 */
	public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

	/**
	 * 零
	 */
	protected static final int NO_RESOURCE = 0;

	/**
	 * 默认的文本大小
	 */
	public static final int DEFAULT_TEXT_SIZE = 18;

	/**
	 * 默认的文本颜色
	 */
	public static final int DEFAULT_TEXT_COLOR = 0xFF585858;

    /**
     * 标签的颜色
     */
	public static final int LABEL_COLOR = 0xFF700070;

	/**
	 * 上下文
	 */
	protected Context context;
	/**
	 * inflater：布局填充实例，用于读取布局文件
	 */
	protected LayoutInflater inflater;
	
	/**
	 * 项资源ID
	 */
	protected int itemResourceId;
	
	/**
	 * ItemText资源ID
	 */
	protected int itemTextResourceId;
	
	/**
	 * 空项资源ID
	 */
	protected int emptyItemResourceId;
	
	/**
	 * 文本颜色
	 */
	private int textColor = DEFAULT_TEXT_COLOR;
	
	/**
	 * 文本大小
	 */
	private int textSize = DEFAULT_TEXT_SIZE;

	/**
	 * When null, only rows built as plain TextViews get configured styling; inflated layouts keep
	 * their own.
	 */
	private GetCurrentItemInterface currentItemInterface;


	/**
	 * 构造器
	 */
	protected AbstractWheelTextAdapter(Context context) {
		// With the defaults (-1 item, 0 text), getView creates a bare TextView and getTextView
		// uses that view itself as the text view.
		this(context, TEXT_VIEW_ITEM_RESOURCE);
	}
	
	/**
	 * 适配器的构造函数
	 * @param context 上下文
	 * @param itemResource 项目布局资源
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource) {
		this(context, itemResource, NO_RESOURCE);
	}
	
	/**
	 * 适配器的构造函数
	 * @param context 上下文
	 * @param itemResource 项目布局资源
	 * @param itemTextResource 项目文本资源
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
        itemResourceId = itemResource;
        itemTextResourceId = itemTextResource;
		
		// Fetched once here and reused by getView for every inflated row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * 获取文本颜色
	 * @return 文本颜色
	 */
	public int getTextColor() {
		return textColor;
	}
	
	/**
	 * 设置文本颜色
	 * @param textColor 文本颜色
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	
	/**
	 * 获取文本大小
	 * @return 文本大小
	 */
	public int getTextSize() {
		return textSize;
	}
	
	/**
	 * 设置文本大小
	 * @param textSize 文本大小
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
	
	/**
	 * 获取资源的投Id
	 * @return 资源的投Id
	 */
	public int getItemResource() {
		return itemResourceId;
	}
	
	/**
	 * 设置资源头Id
	 * @param itemResource 资源头Id
	 */
	public void setItemResource(int itemResource) {
        itemResourceId = itemResource;
	}
	
	/**
	 * 获取资源文本Id
	 * @return 资源文本Id
	 */
	public int getItemTextResource() {
		return itemTextResourceId;
	}
	
	/**
	 * 设置资源文本Id
	 * @param itemTextResource 资源文本Id
	 */
	public void setItemTextResource(int itemTextResource) {
		itemTextResourceId = itemTextResource;
	}
	
	/**
	 * 获取空项资源Id
	 * @return 空项资源Id
	 */
	public int getEmptyItemResource() {
		return emptyItemResourceId;
	}
	
	/**
	 * 设置空项资源Id
	 * @param emptyItemResourceId 空项资源Id
	 */
	public void setEmptyItemResource(int emptyItemResourceId) {
		this.emptyItemResourceId = emptyItemResourceId;
	}

	public void setCurrentItemInterface(GetCurrentItemInterface currentItemInterface) {
		this.currentItemInterface = currentItemInterface;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An out-of-range index returns null rather than throwing.
		if (index >= 0 && index < getItemsCount()) {
			if (convertView == null) {
				// A recycled convertView is reused as is; a new view is built only when none is
				// passed in.
				convertView = getView(itemResourceId, parent);
			}
			TextView textView = getTextView(convertView, itemTextResourceId);
			if (textView != null) {
				CharSequence text = getItemText(index);
				// A null item text is shown as an empty string, so a recycled row never keeps its
				// old text.
				textView.setText((text == null) ? "" : text);
				if(currentItemInterface != null){
					// Example: getSelectedItem returns 2, so row 2 gets the orange_border color
					// and rows 0, 1, 3… get textColor; the check runs again on every bind, which
					// lets recycled rows change color.
					if (index == currentItemInterface.getSelectedItem()) {
						configureTextView(textView, textView.getResources().getColor(R.color.orange_border));
					} else {
						configureTextView(textView);
					}
				}else {
					if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
						configureTextView(textView);
					}
				}

			}
			return convertView;
		}
		return null;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			// emptyItemResourceId defaults to 0, for which getView returns null, so empty rows are
			// null until setEmptyItemResource is called.
			convertView = getView(emptyItemResourceId, parent);
		}
		// Only a built-in TextView empty row is styled; inflated empty layouts are returned
		// untouched.
		if (emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE && convertView instanceof TextView) {
			configureTextView((TextView)convertView);
		}
		
		return convertView;
	}

	/**
	 * 获取项目文本
	 * @param index 项目索引
	 * @return 项目文本
	 */
	protected abstract CharSequence getItemText(int index);

	/**
	 * 文本视图配置
	 * @param view
	 */
	protected void configureTextView(TextView view) {
		// setTextSize with an int uses sp units, and the padding values are raw pixels, with the
		// wider 15 on the left.
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setLines(1);
		view.setPadding(15, 5, 5, 5);
	}

	/**
	 * 文字视图配置
	 * @param view
	 * @param color
	 */
	protected void configureTextView(TextView view,int color) {
		// Same styling as the one-argument version, except that the given color replaces
		// textColor.
		view.setTextColor(color);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setLines(1);
		view.setPadding(15, 5, 5, 5);
	}

	/**
	 * 获取文本视图
	 * @param view
	 * @param id
	 * @return
	 */
	private TextView getTextView(View view, int id) {
		// Three cases: id 0 with a TextView uses the view itself, a nonzero id looks up a child by
		// id (null if absent), and id 0 with a non-TextView gives null.
		try {
			if (id == NO_RESOURCE && view instanceof TextView) {
				return (TextView)view;
			} else if (id != NO_RESOURCE) {
				return (TextView) view.findViewById(id);
			} else {
				return null;
			}
			
		} catch (ClassCastException e) {
			Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
			// A child found by id that is not a TextView causes a ClassCastException, which is
			// rethrown as IllegalStateException.
			throw new IllegalStateException(
					"AbstractWheelAdapter requires the resource ID to be a TextView", e);
		}
	}
	
	/**
	 * 获取视图
	 * @param id 资源ID
	 * @param parent 父容器
	 * @return 视图
	 */
	private View getView(int id, ViewGroup parent) {
		// -1 builds a TextView in code, 0 yields no view, and any other value is treated as a
		// layout id and inflated without attaching to parent.
		switch (id) {
		case NO_RESOURCE:
			return null;
		case TEXT_VIEW_ITEM_RESOURCE:
			return new TextView(context);
		default:
			return inflater.inflate(id, parent, false);
		}
	}

	/**
	 * Supplies the index to highlight; getItem calls it for every row it binds.
	 */
	public interface GetCurrentItemInterface {
		int getSelectedItem();
	}

}
