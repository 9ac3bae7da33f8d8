/*
 * Builds a horizontally scrolling bottom navigation bar in two steps. First, addNavChild queues
 * item data in temDataList. Then finishAddView inflates one item per entry, splits the screen
 * width evenly among the items, and records each item's normal and selected icons in mImgStates at
 * the same index as its child view. Clicking an item calls setSelected, which swaps icons and text
 * colors for the old and new positions and reports the change to the registered listener.
 * setRedpoint attaches one badge per item for showRedpoint and hideRedpoint, while insertNavChild
 * and removeNavChild edit the queued data and then clear and rebuild the views, icon states and
 * badges.
 */
package com.rendatro.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatro.R;

import java.util.ArrayList;
import java.util.List;

public class BottomTabBar extends ElasticHScrollView {
    private Context mContext;
    private LinearLayout mNavLayout;
    /**
     * Holds one entry per child of mNavLayout, in the same order. setSelected and finishAdd index
     * it by child position, so the two must be cleared and rebuilt together.
     */
    private ArrayList<ImageState> mImgStates;

    private Rect mBgDrawablePadding;
    //导航按钮背景
    private int mSelectedBgRes;
    //是否需要展示默认高亮图标
    private boolean mShowIndexImg;

    /**
     * True means finishAdd may run. finishAdd clears the flag on its first pass, so later calls
     * return at once until reset sets it again.
     */
    private boolean mFinishAdd;

    /**
     * Zero-based index of the highlighted item. insertNavChild and removeNavChild set it to -1 so
     * that the next setSelected is not skipped.
     */
    private int mCurSelected;
    private int mNormalTextColor;
    private int mFocusTextColor;

    private OnTabSelectedListener mOnBottomTabBarSelectListener;

    /**
     * Queued item data. The order of this list, not NavItemData.index, fixes each item's position.
     */
    private ArrayList<NavItemData> temDataList;//数据仓库

    /**
     * Badges created by setRedpoint, one per item in child order. While the list is empty,
     * showRedpoint and hideRedpoint do nothing.
     */
    private List<BadgeView> bads;

    public LinearLayout getmNavLayout() {
        return mNavLayout;
    }

    public BottomTabBar(Context context) {
        super(context);

        mFinishAdd = true;
        mCurSelected = 0;
        mImgStates = new ArrayList<ImageState>();

        mSelectedBgRes = R.drawable.transparent;
        mBgDrawablePadding = new Rect();
        mShowIndexImg = true;

        // Both colors start as the same opaque grey, so until setTextState supplies different
        // values the selected item differs only by its icon.
        mNormalTextColor = 0xFF949494;
        mFocusTextColor = 0xFF949494;

        temDataList = new ArrayList<NavItemData>();
        bads = new ArrayList<>();
        // Adds the empty item container as the scroll view's content; items appear only after
        // addNavChild and finishAddView.
        init();
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mFinishAdd = true;
        mCurSelected = 0;
        mImgStates = new ArrayList<ImageState>();

        mSelectedBgRes = R.drawable.transparent;
        mBgDrawablePadding = new Rect();
        mShowIndexImg = true;

        mNormalTextColor = 0xFF949494;
        mFocusTextColor = 0xFF949494;

        temDataList = new ArrayList<NavItemData>();
        bads = new ArrayList<>();
        init();
    }

    /**
     * 导航栏条目添加方法
     */
    private void addNavChildView(View childView) {
        mNavLayout.addView(childView);
        // The tag is the item's zero-based position, read back on click. It stays correct because
        // views are only appended in order and insert/remove rebuild the whole row.
        childView.setTag(mNavLayout.getChildCount() - 1);
        childView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int postion = (Integer) v.getTag();
                setSelected(postion, true);
            }
        });
    }

    private void init() {
        mContext = getContext();
        // This LinearLayout is the scroll view's content and receives every item view.
        mNavLayout = (LinearLayout) LinearLayout.inflate(mContext, R.layout.component_bottombar_layout, null);
        addView(mNavLayout);
    }

    /**
     * 添加导航的子元素
     *
     * @param title
     * @param index
     * @param normalImgRes
     * @param selectedImgRes
     */
    public void addNavChild(String title, int index, int normalImgRes, int selectedImgRes) {
        // Only queues the data; nothing appears until finishAddView. The index argument is stored,
        // but the item's position follows the order of the calls.
        NavItemData data = new NavItemData(title, index, normalImgRes, selectedImgRes);
        temDataList.add(data);
    }

    /**
     * 完成属性添加, 并设置各item的宽度和图标状态
     *
     * @param selectedBgRes
     */
    public void finishAdd(int selectedBgRes) {
        // Runs at most once per reset. The flag is cleared below, before the empty and overflow
        // checks, so an early return also uses up the pass.
        if (!mFinishAdd) {
            return;
        }

        // A value of 0 keeps the current background, which starts as the transparent drawable.
        if (selectedBgRes != 0) {
            mSelectedBgRes = selectedBgRes;
        }
        mFinishAdd = false;

        final int nChildren = mNavLayout.getChildCount();
        if (nChildren == 0) {
            return;
        }

        //根据子元素总数计算总长度,如果超出屏幕则不再进行修改
        if (getNavChildView(nChildren - 1).getRight() > getRight()) {
            return;
        }

        // Items are resized only when the last one ends within this view's right edge. Example: a
        // 1080 px screen with 4 items gives each item 270 px; with 7 items, integer division gives
        // 154 px each and 2 px stay unused.
        for (int i = 0; i < nChildren; i++) {
            View childView = getNavChildView(i);
            //获取手机屏幕宽度信息单位px
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            //设置布局参数属性(布局宽度,布局高度)
            childView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / nChildren, LayoutParams.MATCH_PARENT));

            ImageView mixImage = (ImageView) childView.findViewById(R.id.bottombar_image);
            TextView navBtn = (TextView) childView.findViewById(R.id.bottombar_text);

            // Gives mCurSelected the selected icon and focus color and the rest the normal ones.
            // The initial position 0 gets its selected icon only here, because finishAddView draws
            // every item with its normal icon and setSelected(0, …) returns early while
            // mCurSelected is already 0.
            if (mCurSelected == i) {
                mixImage.setImageResource(mImgStates.get(i).getSelectedImage(mImgStates.get(i)));
                navBtn.setTextColor(mFocusTextColor);
            } else {
                mixImage.setImageResource(mImgStates.get(i).getNormalImage(mImgStates.get(i)));
                navBtn.setTextColor(mNormalTextColor);
            }
        }
    }


    /**
     * Call after finishAddView. It creates one badge per existing item, anchored to that item's
     * image, and appends it to bads, so a second call without clearing leaves extra badges at the
     * end of the list.
     */
    public void setRedpoint() {
        for (int i = 0; i < mNavLayout.getChildCount(); i++) {
            View childView = mNavLayout.getChildAt(i);
            ImageView mixImage = (ImageView) childView.findViewById(R.id.bottombar_image);
            BadgeView badge1 = new BadgeView(mContext, mixImage);
            badge1.setBadgePosition(2);
            badge1.setTextSize(7);
            bads.add(badge1);
        }
    }

    /**
     * Appends one item per queued entry without removing existing children. It is therefore run
     * once after the addNavChild calls, or after the row has been cleared as insertNavChild and
     * removeNavChild do.
     */
    public void finishAddView() {
        /*
         * 将导航栏动态生成按钮
         */
        if (temDataList == null || temDataList.size() == 0) {
            return;
        }

        int ndsize = temDataList.size();

        for (NavItemData ndata : temDataList) {
            String title = ndata.text;
            int normalImgRes = ndata.normalImage;
            int selectedImgRes = ndata.selectedImage;

            /*
             * 添加子元素布局
             */
            final View childView = LinearLayout.inflate(mContext, R.layout.component_bottombar_layout_item, null);

            /**
             * 按数量平分宽度
             */
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Each item's width is the screen width in pixels divided by the entry count, rounded
            // down; its height fills the bar.
            childView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / ndsize, LayoutParams.MATCH_PARENT));
            
            ImageView mixImage = (ImageView) childView.findViewById(R.id.bottombar_image);
            mixImage.setImageResource(normalImgRes);
            // The 30-pixel horizontal padding is in raw pixels, not dp.
            mixImage.setPadding(30, 0, 30, 0);
            TextView navBtn = (TextView) childView.findViewById(R.id.bottombar_text);
            navBtn.setText(title);
            // An empty or null title hides the label, so the item shows only its icon.
            if (TextUtils.isEmpty(title)) {
                navBtn.setVisibility(GONE);
            } else {
                navBtn.setVisibility(VISIBLE);
            }

            // Stored at the same index the child receives in addNavChildView, which keeps icon
            // lookup by position valid.
            ImageState imgState = new ImageState();
            ImageState.setNormalImage(imgState, normalImgRes);
            ImageState.setSelectedImage(imgState, selectedImgRes);
            mImgStates.add(imgState);
            addNavChildView(childView);
        }

    }

    public int getCurrentSelectedPosition() {
        return mCurSelected;
    }

    /**
     * Returns null for an index outside the current children instead of throwing.
     */
    public View getNavChildView(int index) {
        if (index >= 0 && index < mNavLayout.getChildCount()) {
            return mNavLayout.getChildAt(index);
        }

        return null;
    }

    /**
     * Does nothing before setRedpoint. Once badges exist, a position outside them throws
     * IndexOutOfBoundsException.
     */
    public void hideRedpoint(int postion) {
        if (bads.size() > 0) {
            bads.get(postion).hide();
        }

    }

    /**
     * Inserts at index in the queued data and rebuilds every item view, icon state and badge.
     * Following ArrayList.add, index must lie between 0 and the current count. Any exception,
     * including one from an out-of-range index, is caught and ignored, leaving whatever state had
     * been reached.
     */
    public void insertNavChild(String title, int index, int normalImgRes, int selectedImgRes) {
        try {
            /*
             * 将一个新的子任务插入到temDataList中
             */
            NavItemData data = new NavItemData(title, index, normalImgRes, selectedImgRes);
            temDataList.add(index, data);

            /*
             * 删除布局中所有子元素
             */
            mNavLayout.removeAllViews();
            mImgStates.clear();
            bads.clear();

            /*
             * 重新按照temDataList中的信息把子元素创建出来
             */
            finishAddView();
            setRedpoint();

            //!模拟点击!
            mCurSelected = -1;
            // Highlights the item just before the inserted one, without notifying the listener.
            // Example: inserting at 2 selects position 1, while inserting at 0 passes -1, which
            // equals mCurSelected and leaves every item unselected.
            setSelected(index - 1, false);
        } catch (Exception e) {

        }

    }

    public boolean isShowIndexImg() {
        return mShowIndexImg;
    }


    /**
     * Removes the queued entry at index and rebuilds the row the same way insertNavChild does. An
     * out-of-range index throws inside the try and is ignored.
     */
    public void removeNavChild(int index) {

        try {
            temDataList.remove(index);

            mNavLayout.removeAllViews();
            mImgStates.clear();
            bads.clear();

            finishAddView();
            mCurSelected = -1;
            setRedpoint();
            // Selects the item before the removed one, again without notifying the listener.
            // Removing index 3 highlights 2; removing index 0 leaves no item highlighted.
            setSelected(index - 1, false);
        } catch (Exception e) {

        }

    }

    /**
     * Only re-enables finishAdd; it does not clear the items or the selection.
     */
    public void reset() {
        mFinishAdd = true;
    }

    /**
     * Sets the index without changing icons or colors. The new value controls what finishAdd
     * highlights and which item setSelected next resets to normal.
     */
    public void setCurSelected(int selectedIndex) {
        mCurSelected = selectedIndex;
    }

    public void setOnBottomTabSelectedListener(OnTabSelectedListener listener) {
        mOnBottomTabBarSelectListener = listener;
    }

    /**
     * Repaints only the new and previous positions, so it assumes every other item already shows
     * its normal icon.
     */
    public void setSelected(int nIndex, boolean bIsClick) {
        int nSelectedBackUp = mCurSelected;
        // Reselecting the current item does nothing and does not notify the listener.
        if (mCurSelected == nIndex) {
            return;
        }
        mCurSelected = nIndex;
        final int nChildren = mNavLayout.getChildCount();
        for (int i = 0; i < nChildren; i++) {
            View childView = mNavLayout.getChildAt(i);
            ImageView imgBtn = (ImageView) childView.findViewById(R.id.bottombar_image);
            TextView txtView = (TextView) childView.findViewById(R.id.bottombar_text);
            if (i == nIndex) {
                imgBtn.setImageResource(mImgStates.get(i).getSelectedImage(mImgStates.get(i)));
                txtView.setTextColor(mFocusTextColor);
                // The listener hears only user clicks (bIsClick true) and receives the previous
                // position, which may be -1, and the new one. Only the two-argument callback is
                // invoked. A nIndex outside the children is stored but highlights nothing.
                if (bIsClick && mOnBottomTabBarSelectListener != null) {
                    mOnBottomTabBarSelectListener.onTabSelected(nSelectedBackUp, nIndex);
                }
            } else if (i == nSelectedBackUp) {
                imgBtn.setImageResource(mImgStates.get(i).getNormalImage(mImgStates.get(i)));
                txtView.setTextColor(mNormalTextColor);
            }
        }
    }

    public void setShowIndexImg(boolean bShow) {
        mShowIndexImg = bShow;
    }

    /**
     * These values are ARGB colors used directly, not resource ids. They take effect at the next
     * finishAdd or setSelected.
     */
    public void setTextState(int nNormalTextColor, int nFocusTextColor) {
        mNormalTextColor = nNormalTextColor;
        mFocusTextColor = nFocusTextColor;
    }

    /**
     * Follows the same rules as hideRedpoint: it does nothing before setRedpoint and throws for a
     * position outside the badges.
     */
    public void showRedpoint(int postion) {
        if (bads.size() > 0) {
            bads.get(postion).show();
        }

    }

    /**
     * Icon resource pair for one item. The static accessors take the instance as an explicit
     * argument, and the setters return the value they assign.
     */
    public static class ImageState {
        public int normalImage;
        public int selectedImage;

        public static int getNormalImage(ImageState self) {
            return self.normalImage;
        }

        public static int setNormalImage(ImageState self, int value) {
            return self.normalImage = value;
        }

        public static int getSelectedImage(ImageState self) {
            return self.selectedImage;
        }

        public static int setSelectedImage(ImageState self, int value) {
            return self.selectedImage = value;
        }
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its BottomTabBar.
     */
    public class NavItemData {

        public int index;//标示 顺序
        public String text;//导航名称
        public int normalImage;//默认图片资源
        public int selectedImage;//选择图片资源

        public NavItemData(String text, int index, int normalImage, int selectedImage) {
            super();
            this.text = text;
            this.index = index;
            this.normalImage = normalImage;
            this.selectedImage = selectedImage;
        }
    }

    /**
     * Implementers must supply both methods, though this class calls only the two-argument one.
     */
    public interface OnTabSelectedListener {
        public void onTabSelected(int position);

        void onTabSelected(int prePosition, int currentPosition);
    }
}
