/*
 * Renders five tappable image stars that hold a level from 1 to 5. It follows the same flow as
 * MyRatingBar, but with its own layout, its own default drawables and its own listener interface.
 * Only the two-argument constructor inflates the layout and sets the star fields. A tap repaints
 * the first n stars, stores n and reports n to the listener, and taps are ignored while no
 * listener is set. setChoice repaints without the callback.
 */
package com.rendatro.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendatro.R;

public class MyRatingStarBar extends LinearLayout {

	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	private View view;
	/**
	 * Drawable used for unselected stars and painted on all five by resetRatingBar.
	 */
	private int normalImg = R.drawable.judge_xiaolian_star;

	/**
	 * Drawable painted over the first n stars to show the level.
	 */
	private int choiceImg = R.drawable.judge_normal_star;
	/**
	 * Level stored by the last tap or setChoice; it starts at 0.
	 */
	private int choice = 0;

	/**
	 * Taps are ignored entirely while this is null: nothing is repainted, stored or reported.
	 */
	private OnStarRatingListener onRatingBarClickListener = null;

	public MyRatingStarBar(Context context) {
		super(context);
	}

	@SuppressLint("NewApi")
	public MyRatingStarBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MyRatingStarBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The stars exist only when the view is created through this constructor, so the other two
		// leave every star field null.
		buildRatingBar();
	}

	private void buildRatingBar() {
		// Inflates with a null root, then adds the view and gives it MATCH_PARENT params so the
		// content fills the bar.
		view = LinearLayout.inflate(getContext(),
				R.layout.component_my_star_ratingbar, null);
		this.addView(view);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// These ids must exist in component_my_star_ratingbar for the casts and the listener
		// wiring that follows.
		star1 = (ImageView) findViewById(R.id.rating_star1);
		star2 = (ImageView) findViewById(R.id.rating_star2);
		star3 = (ImageView) findViewById(R.id.rating_star3);
		star4 = (ImageView) findViewById(R.id.rating_star4);
		star5 = (ImageView) findViewById(R.id.rating_star5);
		star1.setOnClickListener(mDefOnClickListener);
		star2.setOnClickListener(mDefOnClickListener);
		star3.setOnClickListener(mDefOnClickListener);
		star4.setOnClickListener(mDefOnClickListener);
		star5.setOnClickListener(mDefOnClickListener);
	}

	private void resetRatingBar() {
		star1.setImageDrawable(getResources().getDrawable(normalImg));
		star2.setImageDrawable(getResources().getDrawable(normalImg));
		star3.setImageDrawable(getResources().getDrawable(normalImg));
		star4.setImageDrawable(getResources().getDrawable(normalImg));
		star5.setImageDrawable(getResources().getDrawable(normalImg));

	}

	/**
	 * One listener serves all stars and branches on view id. Example: tapping rating_star4 paints
	 * stars 1 to 4 with choiceImg, sets choice to 4 and calls getStartLevel(4).
	 */
	private OnClickListener mDefOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.rating_star1) {
				if (onRatingBarClickListener != null) {
					setChoiceImg(1);
					choice = 1;
					onRatingBarClickListener.getStartLevel(1);
				}

			} else if (v.getId() == R.id.rating_star2) {
				if (onRatingBarClickListener != null) {
					setChoiceImg(2);
					choice = 2;
					onRatingBarClickListener.getStartLevel(2);
				}
			} else if (v.getId() == R.id.rating_star3) {
				if (onRatingBarClickListener != null) {
					setChoiceImg(3);
					choice = 3;
					onRatingBarClickListener.getStartLevel(3);
				}
			} else if (v.getId() == R.id.rating_star4) {
				if (onRatingBarClickListener != null) {
					setChoiceImg(4);
					choice = 4;
					onRatingBarClickListener.getStartLevel(4);
				}
			} else if (v.getId() == R.id.rating_star5) {
				if (onRatingBarClickListener != null) {
					setChoiceImg(5);
					choice = 5;
					onRatingBarClickListener.getStartLevel(5);
				}
			}
		}
	};

	/**
	 * Returns the stored level without validation.
	 */
	public int getChoice() {
		return choice;
	}

	/**
	 * Updates the level and redraws it without calling the listener. Values outside 1 to 5 are
	 * stored but leave every star unselected.
	 */
	public void setChoice(int choice) {
		this.choice = choice;
		setChoiceImg(choice);
	}

	/**
	 * Clears all stars first so that a lower level removes higher highlights; for example, going
	 * from 5 to 2 leaves stars 3 to 5 back on normalImg.
	 */
	public void setChoiceImg(int l) {
		resetRatingBar();
		if (l==1) {
			star1.setImageDrawable(getResources().getDrawable(choiceImg));
		}else if (l==2) {
			star1.setImageDrawable(getResources().getDrawable(choiceImg));
			star2.setImageDrawable(getResources().getDrawable(choiceImg));
		}else if (l==3) {
			star1.setImageDrawable(getResources().getDrawable(choiceImg));
			star2.setImageDrawable(getResources().getDrawable(choiceImg));
			star3.setImageDrawable(getResources().getDrawable(choiceImg));
		}else if (l==4) {
			star1.setImageDrawable(getResources().getDrawable(choiceImg));
			star2.setImageDrawable(getResources().getDrawable(choiceImg));
			star3.setImageDrawable(getResources().getDrawable(choiceImg));
			star4.setImageDrawable(getResources().getDrawable(choiceImg));
		}else if (l==5) {
			star1.setImageDrawable(getResources().getDrawable(choiceImg));
			star2.setImageDrawable(getResources().getDrawable(choiceImg));
			star3.setImageDrawable(getResources().getDrawable(choiceImg));
			star4.setImageDrawable(getResources().getDrawable(choiceImg));
			star5.setImageDrawable(getResources().getDrawable(choiceImg));
		}
		
	}

	/**
	 * Turning clickability off stops taps from reaching the shared listener; setChoice still
	 * works.
	 */
	public void setClickAble(boolean action) {

		star1.setClickable(action);
		star2.setClickable(action);
		star3.setClickable(action);
		star4.setClickable(action);
		star5.setClickable(action);
	}

	/**
	 * Swaps both drawables and shows all stars unselected, so the current choice is no longer
	 * drawn until setChoice is called again.
	 */
	public void setImg(int normalImg, int choiceImg) {
		this.normalImg = normalImg;
		this.choiceImg = choiceImg;
		resetRatingBar();
	}

	public void setOnRatingBarClickListener(OnStarRatingListener l) {
		this.onRatingBarClickListener = l;
	}

	/**
	 * Called with the tapped level, 1 to 5, only after the repaint and the choice update.
	 */
	public static interface OnStarRatingListener {
		public void getStartLevel(int level);
	}

}
