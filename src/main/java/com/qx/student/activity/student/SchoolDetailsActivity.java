/*
 * Shows one school's detail screen: a header image carousel, a tab bar kept in step with a
 * three-page ViewPager (brief, course set, evaluations), and an appointment button. onCreate sets
 * the layout and then runs initView before initData, because initData uses the views, lists and
 * adapter that initView creates. initData reads schoolId from the launching Intent, builds the
 * tabs and fragments, and then sends two requests. The first request fills the carousel. The
 * second passes the school record to pages 0 and 2 and stores it in schoolBean, which the
 * appointment click reads.
 */
package com.qx.student.activity.student;

import app.api.StudentInfoBiz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.net.ApiRequests;

import com.rendatro.bean.ADInfo;
import com.rendatro.bean.SchoolDetailsBean;
import com.rendatro.ui.component.ImageCycleView;
import com.rendatro.ui.component.NavTabBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.fragment.BaseFragment;
import com.qx.student.fragment.CourseSetFragment;
import com.qx.student.fragment.SchoolBriefFragment;
import com.qx.student.fragment.SchoolEvaluationFragment;

import java.util.ArrayList;

import app.adapter.MainPagerAdapter;

import app.config.AppConfig;

import app.config.AppDimens;

import org.json.JSONException;

import app.util.BitmapUtils2;


@SuppressLint("NewApi")
public class SchoolDetailsActivity extends BaseActivity implements OnClickListener
{
	private LinearLayout mStatusBar;
	private MainPagerAdapter mAdapter;
	private ArrayList<BaseFragment> sFragments;
	private ArrayList<ADInfo> infos;
	private ImageCycleView mAdView;
	private NavTabBar detailsTab;
	private ViewPager mViewPager;
	private SchoolDetailsBean schoolBean;
	private String schoolId;
	private RelativeLayout back;
	private TextView appointment;
	private RelativeLayout header;

	/**
	 * Requests the school's images. For each returned ADInfo, a new ADInfo carrying only the full
	 * URL (AppConfig.imgBaseUrl + file path, e.g. base B and path p.jpg give Bp.jpg) is appended
	 * to infos. If no image arrives, the default loading drawable becomes the carousel background
	 * instead.
	 */
	private void getImgData()
	{
		StudentInfoBiz biz = new StudentInfoBiz();
		biz.querySchoolDetail(schoolId, new ApiRequests.ResultCallback<NetBaseBean>()
		{
			@Override
			public void onError()
			{
				showToast(getString(R.string.net_error));
			}

			@Override
			public void callback(NetBaseBean bean)
			{
				if (bean.isSuccess())
				{
					ArrayList<ADInfo> inf = new ArrayList<ADInfo>();
					try
					{
						inf.addAll(bean.getArrayData(ADInfo.class));
						for (int i = 0; i < inf.size(); i++)
						{
							ADInfo infos2 = new ADInfo();
							infos2.setFileUrl(String.format("%s%s",
									AppConfig.imgBaseUrl, inf.get(i).getFileUrl()));
							infos.add(infos2);
						}
						if (infos.size() > 0)
						{
							mAdView.setImageResources(infos, mAdCycleViewListener);
						}
						else
						{
							mAdView.setBackground(getResources().getDrawable(
									R.drawable.ic_loading_def));
						}

					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					// On failure, code -3 hands the server message to loginOut; any other code
					// only shows the message as a toast.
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
	}

	/**
	 * Loads the school record. The progress dialog opens once the request is issued, and both
	 * callbacks close it, so each outcome leaves the dialog dismissed.
	 */
	private void getSchoolData()
	{
		StudentInfoBiz biz = new StudentInfoBiz();
		biz.querySchoolInfo(String.valueOf(schoolId), new ApiRequests.ResultCallback<NetBaseBean>()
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
					try
					{
						SchoolDetailsBean sbean = bean.getObjectData(SchoolDetailsBean.class);
						if (sbean != null)
						{
							// These casts depend on the order in setupFragment: index 0 is the
							// brief and index 2 is the evaluation page. Reordering the fragments
							// there makes these casts throw ClassCastException.
							SchoolBriefFragment brief = (SchoolBriefFragment) mAdapter.getItem(0);
							brief.setViewData(sbean);
							SchoolEvaluationFragment evaluation = (SchoolEvaluationFragment) mAdapter.getItem(2);
							evaluation.setViewData(sbean);
							// schoolBean is replaced only on non-null data. Until then onClick
							// reads the empty bean created in initView.
							schoolBean = sbean;
							appointment.setVisibility(View.VISIBLE);
						}
						else
						{
							showToast(getString(R.string.no_data));
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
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
	}

	private void init()
	{
		initView();
		initData();
	}

	private void initData()
	{
		// The status bar starts fully transparent, and below API 19 it is removed from layout
		// altogether.
		mStatusBar.setAlpha(0);
		if (Build.VERSION.SDK_INT < 19)
		{
			mStatusBar.setVisibility(View.GONE);
		}
		// The launching Intent must carry extras with schoolId. Without any extras, getExtras()
		// returns null and this line throws.
		schoolId = getIntent().getExtras().getString("schoolId");
		// Integer division runs before the multiply: a width of 1080 gives 1080/4=270, times 3 =
		// 810. A width of 1081 also gives 810.
		header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, AppDimens.screenWidth / 4 * 3));

		mAdView.setPoint(this, 2, 0, 0, 0, 30);
		// This order matters: setTitleTabBar empties sFragments before setupFragment appends the
		// three pages, and schoolId is already set, so it reaches the fragment bundle.
		setTitleTabBar();
		setupFragment();
		getImgData();
		getSchoolData();
		// Registration launches open on page 1 (course set). This works because the adapter was
		// attached in setupFragment.
		if(getIntent().getExtras().getBoolean("isRegistration")){
			mViewPager.setCurrentItem(1);
		}
		back.setOnClickListener(this);
		appointment.setOnClickListener(this);
	}

	private void initView()
	{
		this.mStatusBar = (LinearLayout) findViewById(R.id.school_details_statusbar);
		this.mAdView = (ImageCycleView) findViewById(R.id.school_details_circleimage);
		this.detailsTab = (NavTabBar) findViewById(R.id.school_details_tabbar);
		this.mViewPager = (ViewPager) findViewById(R.id.school_details_view_pager);
		this.back = (RelativeLayout) findViewById(R.id.school_details_back);
		this.appointment = (TextView) findViewById(R.id.school_details_appointment);
		this.header = (RelativeLayout) findViewById(R.id.header_layout);
		this.schoolBean = new SchoolDetailsBean();
		infos = new ArrayList<ADInfo>();
		this.sFragments = new ArrayList<BaseFragment>();
		this.mAdapter = new MainPagerAdapter(getSupportFragmentManager(), sFragments);
	}

	/**
	 * Connects the tab bar and the pager in both directions: a tab selection moves the pager, and
	 * a page change marks the matching tab without the flags the tab bar accepts. It then builds
	 * the three tab labels in the same order as the fragments.
	 */
	private void setTitleTabBar()
	{
		detailsTab.getBackground().setAlpha(150);
		detailsTab.setOnNavTabSelectedListener(new NavTabBar.OnTabSelectedListener()
		{

			@Override
			public void onTabSelected(int index)
			{
				mViewPager.setCurrentItem(index);

			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				detailsTab.setSelected(position, false, false);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});

		ArrayList<String> datas = new ArrayList<String>();
		datas.add(getString(R.string.school_brief));
		datas.add(getString(R.string.course_set));
		datas.add(getString(R.string.student_evaluation));
		if (sFragments.size() > 0)
		{
			sFragments.clear();
		}
		// Two opaque ARGB colors are passed: grey 0xff666666 and white 0xffffffff.
		detailsTab.setTextColor(0xff666666, 0xffffffff);
		detailsTab.reset();
		for (int i = 0; i < datas.size(); i++)
		{
			detailsTab.addNavChildText(datas.get(i), 0,
					R.drawable.xuanzhongtiao_blue);
		}
		detailsTab.finishAdd(AppDimens.screenWidth,
				R.drawable.transparent, true, datas.size());
	}

	/**
	 * Carousel taps are ignored. Each image is loaded through BitmapUtils2, with the default
	 * loading drawable as the fallback.
	 */
	private ImageCycleView.AdCycleViewListener mAdCycleViewListener = new ImageCycleView.AdCycleViewListener()
	{
		@Override
		public void onImageClick(ADInfo info, int position, View imageView)
		{
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView)
		{
			BitmapUtils2.displayImage2(imageURL, imageView,
					R.drawable.ic_loading_def, true);
		}

	};

	/**
	 * The course and evaluation pages share one bundle holding schoolId, while the brief page gets
	 * no arguments and is filled later by getSchoolData. An offscreen limit of 3 with three pages
	 * lets every page stay alive once created.
	 */
	private void setupFragment()
	{
		Bundle bundle = new Bundle();
		bundle.putString("schoolId", schoolId);
		Fragment brief = new SchoolBriefFragment();
		sFragments.add((BaseFragment) brief);
		Fragment course = new CourseSetFragment();
		course.setArguments(bundle);
		sFragments.add((BaseFragment) course);
		Fragment evaluation = new SchoolEvaluationFragment();
		evaluation.setArguments(bundle);
		sFragments.add((BaseFragment) evaluation);

		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.school_details_back:
				this.finish();
				break;
			case R.id.school_details_appointment:
				// A city code equal to the fixed value opens WebActivity type 6 when
				// AppConfig.cityName is set, and otherwise opens LoginActivity with plan 1. Any
				// other or null city code opens CoachListActivity for this schoolId.
				if (schoolBean.getCityCode()!=null&&schoolBean.getCityCode().equals("111111"))
				{
					if(AppConfig.cityName!=null){
						Intent intent = new Intent(SchoolDetailsActivity.this,WebActivity.class);
						intent.putExtra("type", 6);
						startActivity(intent);
					}else{
						Intent intent = new Intent(SchoolDetailsActivity.this, LoginActivity.class);
						intent.putExtra("plan", 1);
						startActivity(intent);
					}
					
				}else{
					Intent intent = new Intent(this, CoachListActivity.class);
					intent.putExtra("schoolId", schoolId);
					startActivity(intent);
				}
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_details);
		init();
	}
}
