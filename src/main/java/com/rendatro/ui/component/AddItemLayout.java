/*
 * Builds a list whose rows are inflated from one item layout in two styles: a single text line, or
 * a text plus a second line with the divider and icon hidden. Each row is tagged with its child
 * position, and a click reports that position to the registered OnItemClickListener2, if one is
 * set. Rows go into the inner additem_layout of an inflated container that init adds to this view.
 */
package com.rendatro.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatro.R;

// 加入监听器自定义列表布局
public class AddItemLayout extends LinearLayout {
	private LinearLayout mAddItem;

	private Context mContext;

	private OnItemClickListener2 mOnItemClickListener = null;

	/**
	 * Both constructors only run init; no custom attributes are read.
	 */
	public AddItemLayout(Context context) {
		super(context);
		init();
	}

	public AddItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化布局
	 */
	private void init() {
		RelativeLayout mAddLayout = null;

		mContext = getContext();
		mAddLayout = (RelativeLayout) inflate(mContext,
				R.layout.component_additem_layout, null);

		mAddItem = (LinearLayout) mAddLayout
				.findViewById(R.id.additem_layout);
		addView(mAddLayout);
	}

	/**
	 * 加载添加列表的子元素（textview）
	 * 
	 * @param text
	 *            文字内容
	 */
	public void addNavChildText(String text) {
		View view = inflate(mContext, R.layout.component_additem_item_layout,
				null);

		TextView textTop = (TextView) view
				.findViewById(R.id.additem_item_text);
		TextView textBottom = (TextView) view
				.findViewById(R.id.additem_item_text2);

		textTop.setText(text);
		// The second line is removed from the layout, leaving only the given text.
		textBottom.setVisibility(View.GONE);

		addNavChildView(view);
	}

	/**
	 * 加载添加列表的子元素（textview）
	 * 
	 * @param text
	 *            文字内容
	 * @param price
	 *            第二行文字内容
	 */
	public void addNavChildText(String text, String price) {
		View view = inflate(mContext, R.layout.component_additem_item_layout,
				null);

		View lineView = view.findViewById(R.id.additem_item_line);
		ImageView iconView = (ImageView) view
				.findViewById(R.id.additem_item_img);
		TextView textTop = (TextView) view
				.findViewById(R.id.additem_item_text);
		TextView textBottom = (TextView) view
				.findViewById(R.id.additem_item_text2);

		// The divider and icon are hidden and the top text is recoloured, so the two-line style
		// looks different from the one-line style.
		lineView.setVisibility(View.GONE);
		iconView.setVisibility(View.GONE);
		textTop.setText(text);
		textTop.setTextColor(getResources().getColor(R.color.text_dark));
		textBottom.setText(price);

		addNavChildView(view);
	}

	/**
	 * 在加载线性布局的同时加入图片，文本的子布局
	 * 
	 * @param view
	 */
	private void addNavChildView(View view) {
		mAddItem.addView(view);
		// With no spacers between rows, the tag equals the row's index; for example, the third row
		// added gets 2.
		view.setTag(mAddItem.getChildCount() - 1);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a listener, clicks do nothing.
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick((Integer) v.getTag());
				}
			}

		});
	}

	public interface OnItemClickListener2 {
		public void onItemClick(int index);
	}

	public void setOnAddItemClickListener(OnItemClickListener2 listener) {
		this.mOnItemClickListener = listener;
	}
}
