/*
 * Collects a user's evaluation of a school and submits it. The evaluation has an overall 1–5
 * rating picked from five tiles, optional per-aspect star ratings, an anonymity flag and a note.
 * Each tile click records its level in lastImg, flips the star image from the previous pick to the
 * new one, darkens only that tile, reveals the detail panel on the first pick, and sets
 * generalStar. Submit copies each aspect rating, falling back to generalStar for any left at 0,
 * and calls doSubmit only once an overall rating exists. A successful submission returns result
 * code 1, while both back paths return RESULT_OK.
 */
package com.qx.student.activity.student;

import app.api.StudentInfoBiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anim.ExpandAnimation;

import app.net.ApiRequests;

import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.MyRatingBar;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.bean.NetBaseBean;

import app.util.AppPreferences;

import app.util.ViewFlip;

public class SchoolEvaluationActivity extends BaseActivity implements OnClickListener
{
	private TitleBar eTitleBar;
	private LinearLayout back;
	private LinearLayout veryBad;
	private LinearLayout bad;
	private LinearLayout normal;
	private LinearLayout good;
	private LinearLayout veryGood;
	private LinearLayout detailsLevel;
	private ImageView starOne;
	private ImageView starTwo;
	private ImageView starThree;
	private ImageView starFour;
	private ImageView starFive;
	private ImageView starNo;
	private MyRatingBar attitudeStar;
	private MyRatingBar abilityStar;
	private MyRatingBar practiceStar;
	private MyRatingBar groomingStar;
	private MyRatingBar carconditionStar;
	private LinearLayout carconditionLayout;
	private TextView attitudeText;
	private TextView abilityText;
	private TextView practiceText;
	private TextView groomingText;
	private TextView submit;
	private CheckBox anonymous;
	private EditText contentEdit;
	
	/**
	 * Per-aspect ratings are kept as strings for the request. They are refilled on every submit
	 * click.
	 */
	private String star1 = "";
	private String star2 = "";
	private String star3 = "";
	private String star4 = "";
	private String star5 = "";
	private String evalNote = "";
	private String isAnonymous = "N";
	/**
	 * generalStar stays null until a tile is picked, and the submit branch refuses to send while
	 * it is null.
	 */
	private String generalStar;
	/**
	 * Holds 0 before any pick and 1–5 afterwards, matching the tiles from very bad to very good.
	 */
	private int lastImg = 0;

	/**
	 * With no stored student, this opens login and returns before any request, leaving the form as
	 * filled. Otherwise it sends schoolId and schoolLabel from the launching Intent's extras,
	 * together with the student's name and avatar URL.
	 */
	private void doSubmit()
	{
		StudentBean student = AppPreferences.getStudentInfo(this);
		if (student == null)
		{
			Intent intent = new Intent(SchoolEvaluationActivity.this, LoginActivity.class);
			startActivity(intent);
			return;
		}
		StudentInfoBiz biz = new StudentInfoBiz();

		biz.submitEvaluation(getIntent().getExtras().getString("schoolId"),
				getIntent().getExtras().getString("schoolLabel"), isAnonymous, generalStar,
				student.getFullName(), student.getHeadUrl(), star1, star2, star3, star4, evalNote,
				new ApiRequests.ResultCallback<NetBaseBean>()
				{

					@Override
					public void onError()
					{
						reqDialogDismiss();
						showToast(getString(R.string.net_error));
					}

					@Override
					public void callback(NetBaseBean bean)
					{
						reqDialogDismiss();
						if (bean.isSuccess())
						{
							showToast(bean.getMsg());
							Intent intent = new Intent();
							setResult(1, intent);
							finish();
						}
						else
						{
							if (bean.getCode() == -3)
							{
								loginOut(bean.getMsg());
							}
							else
							{
								showToast(bean.getMsg());
							}
						}

					}
				});
		reqDialogShow();
		// The progress text is set only after reqDialogShow, so the dialog it changes is already
		// open.
		reqDialog.setProgressText(getString(R.string.is_being_send));
	}

	private void init()
	{
		initView();
		initData();
	}

	/**
	 * All five stars start hidden, the detail panel is collapsed, and the car-condition row is
	 * hidden. The row labels are reassigned: abilityText shows the practice label, practiceText
	 * the car-condition label, and groomingText the ability label.
	 */
	private void initData()
	{
		eTitleBar.bindActivity(this);
		starOne.setVisibility(View.INVISIBLE);
		starTwo.setVisibility(View.INVISIBLE);
		starThree.setVisibility(View.INVISIBLE);
		starFour.setVisibility(View.INVISIBLE);
		starFive.setVisibility(View.INVISIBLE);
		detailsLevel.setVisibility(View.GONE);
		attitudeText.setText(getString(R.string.teaching_attitude_colon));
		abilityText.setText(getString(R.string.teaching_practice_colon));
		practiceText.setText(getString(R.string.car_condition_colon));
		groomingText.setText(getString(R.string.teaching_ability_colon));
		carconditionLayout.setVisibility(View.GONE);
		veryBad.setOnClickListener(this);
		bad.setOnClickListener(this);
		normal.setOnClickListener(this);
		good.setOnClickListener(this);
		veryGood.setOnClickListener(this);
		submit.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void initView()
	{
		this.eTitleBar = (TitleBar) findViewById(R.id.evaluation_title);
		this.back = (LinearLayout) findViewById(R.id.title_left);
		this.veryBad = (LinearLayout) findViewById(R.id.evaluation_verybad);
		this.bad = (LinearLayout) findViewById(R.id.evaluation_bad);
		this.normal = (LinearLayout) findViewById(R.id.evaluation_normal);
		this.good = (LinearLayout) findViewById(R.id.evaluation_good);
		this.veryGood = (LinearLayout) findViewById(R.id.evaluation_verygood);
		this.detailsLevel = (LinearLayout) findViewById(R.id.evaluation_details_level);
		this.starOne = (ImageView) findViewById(R.id.evaluation_star_one);
		this.starTwo = (ImageView) findViewById(R.id.evaluation_star_two);
		this.starThree = (ImageView) findViewById(R.id.evaluation_star_three);
		this.starFour = (ImageView) findViewById(R.id.evaluation_star_four);
		this.starFive = (ImageView) findViewById(R.id.evaluation_star_five);
		this.starNo = (ImageView) findViewById(R.id.evaluation_star_no);
		this.attitudeStar = (MyRatingBar) findViewById(R.id.evaluation_attitude_star_level);
		this.abilityStar = (MyRatingBar) findViewById(R.id.evaluation_ability_star_level);
		this.practiceStar = (MyRatingBar) findViewById(R.id.evaluation_practice_star_leve);
		this.groomingStar = (MyRatingBar) findViewById(R.id.evaluation_grooming_star_level);
		this.carconditionStar = (MyRatingBar) findViewById(R.id.evaluation_carcondition_star_level);
		this.attitudeText = (TextView) findViewById(R.id.evaluation_attitude_text);
		this.abilityText = (TextView) findViewById(R.id.evaluation_ability_text);
		this.practiceText = (TextView) findViewById(R.id.evaluation_practice_text);
		this.groomingText = (TextView) findViewById(R.id.evaluation_grooming_textl);
		this.carconditionLayout = (LinearLayout) findViewById(R.id.evaluation_carcondition_layout);
		this.submit = (TextView) findViewById(R.id.evaluation_release);
		this.anonymous = (CheckBox) findViewById(R.id.evaluation_anonymous);
		this.contentEdit = (EditText) findViewById(R.id.evaluation_content_edit);
	}

	/**
	 * Whitens all five tiles, so the caller can then darken only the one just chosen.
	 */
	private void resetBack()
	{
		veryBad.setBackgroundColor(getResources().getColor(R.color.white));
		bad.setBackgroundColor(getResources().getColor(R.color.white));
		normal.setBackgroundColor(getResources().getColor(R.color.white));
		good.setBackgroundColor(getResources().getColor(R.color.white));
		veryGood.setBackgroundColor(getResources().getColor(R.color.white));
	}

	/**
	 * Expands the detail panel only while it is GONE. It measures with UNSPECIFIED specs to get
	 * the panel's natural height, then animates to that height over 500 ms.
	 */
	private void setImgShow()
	{
		if (detailsLevel.getVisibility() == View.GONE)
		{
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			detailsLevel.measure(w, h);
			Animation animation = new ExpandAnimation(detailsLevel, detailsLevel.getMeasuredHeight(), true);
			animation.setDuration(500);
			detailsLevel.startAnimation(animation);
		}
	}

	/**
	 * Maps lastImg to its star view. A value of 0, or any value outside 1–5, returns starNo, so
	 * the first pick flips from starNo.
	 */
	private ImageView setLastImg()
	{
		if (lastImg == 1)
		{
			return starOne;
		}
		else if (lastImg == 2)
		{
			return starTwo;
		}
		else if (lastImg == 3)
		{
			return starThree;
		}
		else if (lastImg == 4)
		{
			return starFour;
		}
		else if (lastImg == 5)
		{
			return starFive;
		}
		else
		{
			return starNo;
		}
	}

	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent();
		// Back reports RESULT_OK. Callers must test for 1 to detect a completed submission.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
			case R.id.title_left:
				setResult(RESULT_OK, intent = new Intent());
				finish();
				break;
			// Tapping the tile that is already chosen does nothing, because setLastImg returns
			// that same star. For example, with lastImg 3, tapping "bad" flips starThree to
			// starTwo and sets lastImg to 2 and generalStar to "2".
			case R.id.evaluation_verybad:
				if (setLastImg() != starOne)
				{
					ViewFlip.flip(setLastImg(), starOne);
					resetBack();
					veryBad.setBackgroundColor(getResources()
							.getColor(R.color.imageview_background_dark));
					lastImg = 1;
					setImgShow();
					generalStar = "1";
				}
				break;
			case R.id.evaluation_bad:
				if (setLastImg() != starTwo)
				{
					ViewFlip.flip(setLastImg(), starTwo);
					resetBack();
					bad.setBackgroundColor(getResources().getColor(R.color.imageview_background_dark));
					lastImg = 2;
					setImgShow();
					generalStar = "2";
				}
				break;
			case R.id.evaluation_normal:
				if (setLastImg() != starThree)
				{
					ViewFlip.flip(setLastImg(), starThree);
					resetBack();
					normal.setBackgroundColor(getResources()
							.getColor(R.color.imageview_background_dark));
					lastImg = 3;
					setImgShow();
					generalStar = "3";
				}
				break;
			case R.id.evaluation_good:
				if (setLastImg() != starFour)
				{
					ViewFlip.flip(setLastImg(), starFour);
					resetBack();
					good.setBackgroundColor(getResources().getColor(R.color.imageview_background_dark));
					lastImg = 4;
					setImgShow();
					generalStar = "4";
				}
				break;
			case R.id.evaluation_verygood:
				if (setLastImg() != starFive)
				{
					ViewFlip.flip(setLastImg(), starFive);
					resetBack();
					veryGood.setBackgroundColor(getResources().getColor(
							R.color.imageview_background_dark));
					lastImg = 5;
					setImgShow();
					generalStar = "5";
				}
				break;
			// Any aspect left at choice 0 takes the overall rating. For example, with generalStar
			// "4", an attitude choice of 0 gives star1 "4", and an ability choice of 2 gives star2
			// "2".
			case R.id.evaluation_release:
				if (attitudeStar.getChoice() == 0)
				{
					star1 = generalStar;
				}
				else
				{
					star1 = String.valueOf(attitudeStar.getChoice());
				}
				if (abilityStar.getChoice() == 0)
				{
					star2 = generalStar;
				}
				else
				{
					star2 = String.valueOf(abilityStar.getChoice());
				}
				if (practiceStar.getChoice() == 0)
				{
					star3 = generalStar;
				}
				else
				{
					star3 = String.valueOf(practiceStar.getChoice());
				}
				if (groomingStar.getChoice() == 0)
				{
					star4 = generalStar;
				}
				else
				{
					star4 = String.valueOf(groomingStar.getChoice());
				}
				if (carconditionStar.getChoice() == 0)
				{
					star5 = generalStar;
				}
				else
				{
					star5 = String.valueOf(carconditionStar.getChoice());
				}
				// The anonymity flag is sent as "Y" or "N".
				if (anonymous.isChecked())
				{
					isAnonymous = "Y";
				}
				else
				{
					isAnonymous = "N";
				}
				evalNote = contentEdit.getText().toString();
				if (generalStar != null)
				{
					doSubmit();
				}
				else
				{
					showToast(getString(R.string.evaluation_cannot_null));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		init();
	}
}
