/*
 * Builds a list of course package items inside an inflated container; each item shows an image
 * loaded by URL, a label and a price, and is followed by a coloured spacer. Callers add items with
 * addNavChildText and register an OnItemClickListener2, which receives the item's position among
 * the items rather than among the child views. The spacer height comes from the blank_height
 * attribute and is 0 when the view is built without attributes.
 */
package com.rendatro.ui.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatro.R;
import com.rendatro.bean.PackageBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

// 课程套餐自定义列表布局，子项之间插入空白间隔
public class AddCourseSetLayout extends LinearLayout {

	private static final int DEFAULT_BLANK_HEIGHT = 0;

	private LinearLayout mAddItem;

	private Context mContext;

	private OnItemClickListener2 mOnItemClickListener = null;

	/**
	 * Spacer height in pixels; it stays 0 under the single-argument constructor, which reads no
	 * attributes.
	 */
	private int mBlankHeight = 0;
	
	public DisplayImageOptions mOptions;
	
	public AddCourseSetLayout(Context context) {
		super(context);
		init();
	}

	public AddCourseSetLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@TargetApi(11)
	public AddCourseSetLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Reads blank_height as a pixel dimension and falls back to 0; the array is recycled right
		// after.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.AddCourseSetLayout, defStyle, 0);
		mBlankHeight = array.getDimensionPixelSize(
				R.styleable.AddCourseSetLayout_blank_height,
				DEFAULT_BLANK_HEIGHT);
		array.recycle();
		init();
	}

	/**
	 * 初始化布局
	 */
	private void init() {
		RelativeLayout mAddLayout = null;

		mContext = getContext();
		// Items go into the inner additem_layout rather than into this view directly, and the
		// inflated container is added to this view at the end of init.
		mAddLayout = (RelativeLayout) inflate(mContext,
				R.layout.component_additem_layout, null);

		mAddItem = (LinearLayout) mAddLayout.findViewById(R.id.additem_layout);
		
		// Shared image options: the default course drawable is shown while loading and when the
		// URL is empty, with memory and disk caching on.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		mOptions = builder.showStubImage(R.drawable.course_set_default)
				.showImageForEmptyUri(R.drawable.course_set_default)
				.cacheInMemory(true).cacheOnDisc(true).build();
		
		
		addView(mAddLayout);
	}

	/**
	 * 加载添加列表的子元素（图片、名称和价格）
	 * 
	 * @param p
	 *            课程套餐数据
	 */
	public void addNavChildText(PackageBean p) {
		View view = inflate(mContext, R.layout.component_add_course_set_layout, null);

		TextView courseSetName = (TextView) view.findViewById(R.id.course_set_name);
		TextView coursePrice = (TextView) view.findViewById(R.id.course_set_price);
		TopCircleImageView courseSetImg = (TopCircleImageView) view.findViewById(R.id.course_set_img);
		// The image URL is the configured base URL followed by the package's image path, joined
		// with no separator.
		String url = app.config.AppConfig.imgBaseUrl;
    	url = String.format("%s%s",url,p.getImageUrl());
    	ImageLoader.getInstance().displayImage(url, courseSetImg, mOptions);
		
    	courseSetName.setText(p.getLabel());
    	// The price is cast to int first, which drops any fraction; for example, 99.9 shows as 99.
    	coursePrice.setText(String.format("\uffe5 %s", (int)p.getRechargePrice()));

		addNavChildView(view);
	}

	/**
	 * 在加载线性布局的同时加入图片，文本的子布局
	 * 
	 * @param view
	 */
	private void addNavChildView(View view) {
		// Example: after two item-spacer pairs, the third item lands at child index 4, so its tag
		// is 4 / 2 = 2. This holds only while mAddItem contains nothing but item-spacer pairs.
		mAddItem.addView(view);
		// 每个子项后面都有一个空白间隔，所以下标要除以2
		view.setTag((mAddItem.getChildCount() - 1) / 2);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks made before a listener is set are ignored.
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick((Integer) v.getTag());
				}
			}

		});

		// 布局中间的空间
		RelativeLayout reLayout = new RelativeLayout(mContext);
		// Full width and mBlankHeight tall; with the default height of 0, the spacer takes no
		// space.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, mBlankHeight);
		reLayout.setBackgroundColor(mContext.getResources().getColor(R.color.school_details_bg_dark));
		mAddItem.addView(reLayout, params);
	}

	public interface OnItemClickListener2 {
		public void onItemClick(int index);
	}

	public void setOnAddItemClickListener(OnItemClickListener2 listener) {
		this.mOnItemClickListener = listener;
	}
}
