/*
 * A horizontal tab strip whose tabs are inflated into an inner LinearLayout, with each tab's index
 * stored as its tag. The intended order is: set colors and sizes, add every tab with
 * addNavChildText, then call finishAdd once to size and style them; reset clears the tabs and
 * allows finishAdd again. A tap calls setSelected with the tab's index. setSelected restyles the
 * old and new tabs, scrolls the new tab into view, slides the shared indicator image and notifies
 * the listener. mCurSelected is the shared state that adding, finishing and selecting all read.
 */
package com.rendatro.ui.component;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatro.R;

public class NavTabBar extends LinearLayout {
	private Context mContext;
	private LinearLayout mNavLayout;
	private ImageView mSelctedIndexImg;

	/**
	 * True while finishAdd may still run; finishAdd sets it false and only reset sets it back.
	 */
	private boolean mFinishAdd = true;
	/**
	 * Index of the selected tab; setSelected reads it as the old tab before replacing it.
	 */
	private int mCurSelected = 0;
	/**
	 * Index 0 is the unselected text color and index 1 the selected color, both ARGB.
	 */
	private int[] mTextColorState = new int[] { 0xFF666666, 0xFF36ceff };
	private int mSelectedBgRes = R.color.white;
	private boolean mShowIndexImg = true;
	/**
	 * -1 means unset; the first addNavChildText call fills both sizes together (18/20 or 16/18)
	 * only if mTextSize is still -1.
	 */
	private int mTextSize=-1;
	private int mChoiceTextSize=-1;
	/**
	 * Extra pixels added to the measured text width when finishAdd is not sizing tabs equally.
	 */
	private int mTextPadding = 80;

	public interface OnTabSelectedListener {
		public void onTabSelected(int index);
	}

	//UI界面联动侦听器
	private OnTabSelectedListener mOnNavTabBarSelectListener;

	public NavTabBar(Context context) {
		super(context);
		init();
	}

	public NavTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Also sets mContext as a side effect; mSelctedIndexImg is the single indicator shared by
		// all tabs and moved by setSelected.
		RelativeLayout navInflate = (RelativeLayout) LinearLayout.inflate(mContext = this.getContext(), R.layout.component_navbar_layout, null);
		mSelctedIndexImg = (ImageView) navInflate.findViewById(R.id.navbar_selected_index_image);
		mNavLayout = (LinearLayout) navInflate.findViewById(R.id.navbar_layout);
		this.addView(navInflate);
	}

	private void addNavChildView(View child) {
		mNavLayout.addView(child);
		// The tag equals the tab's position because it is read right after adding; this holds only
		// while tabs are added through here and removed all at once by reset.
		child.setTag(mNavLayout.getChildCount() - 1);
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelected((Integer) v.getTag(), true, false);
			}
		});
	}

	/**
	 * imageRes, when non-zero, becomes the text's right-hand drawable; imageRes1 is used for this
	 * tab's indicator and replaces the shared indicator image, so the last tab added decides it.
	 */
	public void addNavChildText(String title,  int imageRes,int imageRes1) {
		View item = LinearLayout.inflate(mContext, R.layout.component_navbar_tab_item, null);

		TextView textView = (TextView) item.findViewById(R.id.item_text);
		textView.setText(title);
		if (mTextSize==-1) {
			mTextSize = 18;
			mChoiceTextSize = 20;
		}
		textView.setTextSize(mTextSize);
		
		ImageView imgView = (ImageView) item.findViewById(R.id.selected_index_image);
		imgView.setImageDrawable(getResources().getDrawable(imageRes1));
		mSelctedIndexImg.setImageDrawable(getResources().getDrawable(imageRes1));
		if (imageRes!=0) {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, imageRes, 0);
		}
		textView.setPadding(0, 0, 0, 0);
		
		addNavChildView(item);
		// The tab count equals mCurSelected + 1 only when the tab just added sits at the selected
		// index; for example, with mCurSelected 0 the first tab is styled as selected at once.
		if (mNavLayout.getChildCount() == mCurSelected + 1 && mShowIndexImg) {
			item.findViewById(R.id.selected_index_image).setVisibility(View.VISIBLE);
			textView.setTextColor(mTextColorState[1]);
			textView.setTextSize(mChoiceTextSize);
		}

	}
	/**
	 * Same as the three-argument form but with no side drawable; imageRes serves as both the tab
	 * indicator and the shared indicator image.
	 */
	public void addNavChildText(String title,  int imageRes) {
		View item = LinearLayout.inflate(mContext, R.layout.component_navbar_tab_item, null);

		TextView textView = (TextView) item.findViewById(R.id.item_text);
		textView.setText(title);
		if (mTextSize==-1) {
			mTextSize = 16;
			mChoiceTextSize = 18;
		}
		textView.setTextSize(mTextSize);
		
		ImageView imgView = (ImageView) item.findViewById(R.id.selected_index_image);
		imgView.setImageDrawable(getResources().getDrawable(imageRes));
		mSelctedIndexImg.setImageDrawable(getResources().getDrawable(imageRes));
		
		addNavChildView(item);
		if (mNavLayout.getChildCount() == mCurSelected + 1 && mShowIndexImg) {
			item.findViewById(R.id.selected_index_image).setVisibility(View.VISIBLE);
			textView.setTextColor(mTextColorState[1]);
			textView.setTextSize(mChoiceTextSize);
		}

	}

	/**
	 * 完成分类添加
	 * 
	 * @param navbarWidth
	 *            导航条宽度
	 * @param selectedBgRes
	 *            选中项背景图片
	 * @param isequal
	 *            是否等分宽度
	 * @param allNumer
	 *            等分的份数
	 */
	public void finishAdd(int navbarWidth, int selectedBgRes,boolean isequal,int allNumer) {
		// The flag is cleared before the empty check, so calling this with no tabs still uses up
		// the single run until reset.
		if (!mFinishAdd) {
			return;
		}
		if (selectedBgRes != 0) {
			mSelectedBgRes = selectedBgRes;
		}
		mFinishAdd = false;
		int navChildCount = mNavLayout.getChildCount();

		if (navChildCount == 0) {
			return;
		}

		for (int i = 0; i < navChildCount; ++i) {
			View item = getNavChildView(i);
			TextView textView = (TextView) item.findViewById(R.id.item_text);
			// Measures the title width in pixels; for example, 60 px of text plus the default
			// padding of 80 gives a 140 px tab when widths are not equal.
			int padding = (int)textView.getPaint().measureText((String) textView.getText());
			// 设置宽度
			if (isequal) {
				// Integer division gives each tab navbarWidth/allNumer; for example, 1080/4 = 270
				// px. allNumer must be non-zero when isequal is true.
				item.setLayoutParams(new LayoutParams(navbarWidth/allNumer, LayoutParams.MATCH_PARENT));
			}else {
				item.setLayoutParams(new LayoutParams(padding+mTextPadding,LayoutParams.MATCH_PARENT));
			}
			// 设置选中项和未选中项的图片和文本颜色
			if (mCurSelected == i) {
				textView.setTextColor(mTextColorState[1]);
				textView.setBackgroundResource(mSelectedBgRes);
				textView.setTextSize(mChoiceTextSize);
			} else {
				textView.setTextColor(mTextColorState[0]);
				textView.setBackgroundResource(0);
			}
			
			// 除了最后一项都加上分割线
			if (i == navChildCount - 1) {
				// Removes the right-hand drawable set by the three-argument addNavChildText from
				// the last tab only.
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			}

		}

	}

	public int getCurrentSelectedPosition() {
		return mCurSelected;
	}

	public View getNavChildView(int chidPosition) {
		// Returns null for any position outside the current tab range.
		if (chidPosition < 0 || chidPosition >= mNavLayout.getChildCount()) {
			return null;
		}
		return mNavLayout.getChildAt(chidPosition);
	}

	public LinearLayout getmNavLayout() {
		return mNavLayout;
	}

	public boolean isShowIndexImg() {
		return mShowIndexImg;
	}

	/**
	 * Restores the state before any tabs were added: selection at 0, shared indicator hidden, and
	 * finishAdd allowed to run again.
	 */
	public void reset() {
		mFinishAdd = true;
		mCurSelected = 0;
		mSelctedIndexImg.setVisibility(View.INVISIBLE);
		if (mNavLayout.getChildCount() > 0) {
			mNavLayout.removeAllViews();
		}
		requestLayout();
	}

	public void setChoiceTextSize(int mChoiceTextSize) {
		this.mChoiceTextSize = mChoiceTextSize;
	}

	/**
	 * Changes only the index, with no restyling; use it before adding tabs or calling finishAdd so
	 * that they style the right tab.
	 */
	public void setCurSelected(int curSelected) {
		mCurSelected = curSelected;
	}

	public void setOnNavTabSelectedListener(OnTabSelectedListener l) {
		mOnNavTabBarSelectListener = l;
	}

	/**
	 * Attaches a new BadgeView to the text of tab p on every call; a p outside the tab range does
	 * nothing.
	 */
	public void setRedpoint(int p) {
		TextView textView = null;
		for (int i = 0; i < mNavLayout.getChildCount(); i++) {
			View v = mNavLayout.getChildAt(i);
			textView = (TextView) v.findViewById(R.id.item_text);
			if (i== p) {
				BadgeView badView = new BadgeView(mContext, textView);
				badView.setBadgePosition(2);
				badView.setTextSize(7);
				badView.toggle();
			}
		}
		
	}

	/**
	 * 设置选中项
	 * 
	 * @param position
	 *            选中位置
	 * @param callSelectedCallback
	 *            是否调用侦听器
	 * @param showIndicator
	 *            是否立即显示选中指示图片
	 */
	@SuppressLint("NewApi")
	public void setSelected(int position, boolean callSelectedCallback,
			boolean showIndicator) {
		// Selecting the current tab again returns at once, so no scroll, restyle or callback
		// happens.
		if (mCurSelected == position) {
			return;
		}
		for (int i = 0; i < mNavLayout.getChildCount(); ++i) {
			View child = mNavLayout.getChildAt(i);

			if (i == position) {
				// 选中状态
				TextView textView = (TextView) child.findViewById(R.id.item_text);
				final ImageView indexImg = (ImageView) child.findViewById(R.id.selected_index_image);

				// 滑到右边外面，向左滚动
				if (child.getRight() > getScrollX() + getWidth()) {
					// Example: with the tab's right edge at 900, scrollX 0 and width 720, this
					// scrolls 180 px right so the tab's right edge is visible.
					scrollBy(child.getRight() - getScrollX() - getWidth(), 0);
				}
				// 滑到左边外面，向右滚动
				else if (child.getLeft() < getScrollX()) {
					scrollBy(child.getLeft() - getScrollX(), 0);
				}
				// Still the previous tab, because mCurSelected is updated only after the loop; the
				// indicator takes its width.
				View oldchild = mNavLayout.getChildAt(mCurSelected);
				if (mShowIndexImg) {
					mSelctedIndexImg.setVisibility(View.VISIBLE);
					mSelctedIndexImg.getLayoutParams().width = oldchild.getWidth();

					textView.setTextColor(mTextColorState[1]);
					textView.setTextSize(mChoiceTextSize);
					if (showIndicator) {
						indexImg.setVisibility(View.VISIBLE);
					}

					// 设置选中项背景图片平滑过渡
					ObjectAnimator anim = ObjectAnimator.ofFloat(mSelctedIndexImg, "translationX", oldchild.getLeft(), child.getLeft()).setDuration(150);
					
					anim.start();
					anim.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							indexImg.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}
					});
				} else {
					textView.setTextColor(mTextColorState[1]);
					textView.setTextSize(mChoiceTextSize);
					textView.setSelected(true);
					textView.setBackgroundResource(mSelectedBgRes);
					indexImg.setVisibility(View.VISIBLE);
				}

				// 调用侦听器
				if (callSelectedCallback && mOnNavTabBarSelectListener != null) {
					mOnNavTabBarSelectListener.onTabSelected(position);
				}
			} else {
				// The previous tab reverts to the unselected color, size and background; other
				// tabs only have their indicator hidden.
				if (i == mCurSelected) {
					// 未选中状态
					child.setSelected(false);
					TextView textView = (TextView) child.findViewById(R.id.item_text);
					textView.setTextColor(mTextColorState[0]);
					textView.setTextSize(mTextSize);
					textView.setSelected(false);
					textView.setBackgroundResource(0);
					child.findViewById(R.id.selected_index_image).setVisibility(View.INVISIBLE);
				} else {
					child.findViewById(R.id.selected_index_image).setVisibility(View.INVISIBLE);
				}

			}
		}

		// Updated last so that the loop above could still find the old tab by its index.
		mCurSelected = position;
	}

	public void setShowIndexImg(boolean showIndexImg) {
		mShowIndexImg = showIndexImg;
	}

	public void setTextColor(int notSelectedColor, int selectedColor) {
		// Writes into the current array, which after setTextColorState is the caller's own array.
		mTextColorState[0] = notSelectedColor;
		mTextColorState[1] = selectedColor;
	}

	public void setTextColorState(int[] textColorState) {
		mTextColorState = textColorState;
	}

	/**
	 * 设置当使用导航栏自适应时文本的内边距
	 * 
	 * @param padding
	 *            文本内边距
	 */
	public void setTextPadding(int padding) {
		mTextPadding = padding;
	}

	public void setTextSize(int textSize) {
		// Affects tabs added afterwards and the restyling of a tab when it becomes unselected;
		// existing tabs keep their size until then.
		mTextSize = textSize;
	}


}
