/*
 * Shows one coach's profile and a paged list of student evaluations, and lets the student book or
 * bind that coach. onCreate sets the layout and calls init, which finds the views (most of them
 * inside a list header), wires up the paged list, and then requests the coach details. Only after
 * the details arrive does setCoachViewData fill the header and setListData fetch evaluation page
 * 1, because the list request needs the coach id from those details. Later pages come from
 * pull-to-load, tracked by nowPage, totalPage and isDown. The "bind" extra switches the action
 * button between booking and binding the coach.
 */
package com.qx.student.activity.student;

import app.api.StudentInfoBiz;
import app.config.AppConfig;
import app.dialog.MessageDialog;
import app.listener.LoadMoreListener;
import app.net.ApiRequests.ResultCallback;
import app.util.AndroidUtil;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.BitmapUtils2;
import app.util.DateUtil;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatro.bean.BindCoachBean;
import com.rendatro.bean.CoachDetailsBean;
import com.rendatro.bean.EvaluationBean;
import com.rendatro.bean.EvaluationTaskBean;
import com.rendatro.bean.LogoutEvent;
import com.rendatro.ui.component.CircleImageView;
import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.adapter.EvaluationListAdapter;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

@SuppressLint("NewApi")
public class CoachDetailsActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTitle;
	private LinearLayout mStatusBar;
	private ImageView cBack;
	private XListView evaluationListView;//评价列表
	private View header;
	private View footer;
	private ArrayList<EvaluationBean> evaluationList;
	private EvaluationListAdapter eAdapter;
	private CoachDetailsBean coachDetailsBean;
	private ImageView totalStarLevel,attitudeStarLevel,abilityStarLevel,practiceStarLevel,groomingStarLevel,carConditionStarLevel;
	private TextView totalLevel,attitudeLevel,abilityLevel,practiceLevel,groomingLevel,carConditionLevel;
	private CircleImageView coachImg;//头像
	private TextView coachName;//姓名
	private TextView schoolLabel;//学校
	private TextView trainAddress;//训练区域
	private TextView sex;//性别
	private TextView age;//年龄
	private TextView gearboxCd;//档位
	private TextView veduAge;//驾龄
	private TextView orders;//订单量
	private TextView trainCarType;//培训用车类型
	private TextView trainCarId;//培训用车车牌号
	private TextView appointment;//预约
	private ImageView phoneCall,message;
	/**
	 * One-based number of the evaluation page most recently requested; it is rolled back by one
	 * when a load-more request fails.
	 */
	private int nowPage=1;
	/**
	 * Page count from the latest list response; it stays 0 until the first response arrives.
	 */
	private int totalPage;
	/**
	 * True while a request should append the next page, false while it should replace the list
	 * with page 1. It is cleared only when the pages run out.
	 */
	private boolean isDown=false;
	/**
	 * Text from the "bind" extra; when non-null, the action button becomes a bind button labelled
	 * with this text.
	 */
	private String bind;
	/**
	 * Loads coach details for the "cId" extra. On success the progress dialog is left open on
	 * purpose, because setListData's callback dismisses it once the first evaluation page is in. A
	 * -3 code passes the server message to loginOut.
	 */
	private void GetCoachDetailData(){
		new StudentInfoBiz();
		StudentInfoBiz.queryCourseDetail(getIntent().getExtras().getString("cId"), new ResultCallback<NetBaseBean>() {

			@Override
			public void onError() {
				showToast(getString(R.string.net_error));
				reqDialogDismiss();
			}

			@Override
			public void callback(NetBaseBean response) {
				if (response.isSuccess()) {
					if(response.getResponse()!=null){
						try {
							// The action button is shown only once a bean exists, so later taps on
							// it can rely on coachDetailsBean being set.
							coachDetailsBean=response.getObjectData(CoachDetailsBean.class);
							if(coachDetailsBean!=null){
								appointment.setVisibility(View.VISIBLE);
								setCoachViewData();
								setListData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						reqDialogDismiss();
						showToast(getString(R.string.no_coach_data));
					}
				} else if(response.getCode() == -3) {
					reqDialogDismiss();
					loginOut(response.getMsg());
				} else {
					reqDialogDismiss();
					showToast(response.getMsg());
				}
			}
		});
		reqDialogShow();
	}
	private void init() {
		initView();
		initData();
	}

	/**
	 * setXListView runs before GetCoachDetailData so that the adapter and header are attached
	 * before any response fills them. The event bus registration here is paired with the
	 * unregister in onDestroy.
	 */
	private void initData() {
		// Below API 19 the status-bar strip is hidden and no scroll listener is installed, so the
		// title stays at its layout alpha.
		if (Build.VERSION.SDK_INT < 19)
			mStatusBar.setVisibility(View.GONE);
		else {
			setListView();
		}
		setXListView();
		GetCoachDetailData();
		bind=getIntent().getExtras().getString("bind");
		if(bind!=null){
			appointment.setText(bind);
		}else{
			appointment.setText(getString(R.string.booking_course));
		}
		appointment.setOnClickListener(this);
		cBack.setOnClickListener(this);
		phoneCall.setOnClickListener(this);
		message.setOnClickListener(this);
		
		EventBus.getDefault().register(this);
	}
	/**
	 * Remembered height and top of a list row, keyed by adapter position, used to rebuild how far
	 * the list has scrolled.
	 */
	private class ItemRecod{
		public int height=0;
		public int top=0;
	}
	private void setListView(){
		// Fades the title and status bar in as the list scrolls. Alpha is scrollY/300, so 150 px
		// gives 0.5 and anything from 300 px on is fully opaque.
		evaluationListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int mCurrentfirstVisibleItem=0;
			private SparseArray<ItemRecod> recordSp = new SparseArray<ItemRecod>(0);
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mCurrentfirstVisibleItem=firstVisibleItem;
				View firstView = view.getChildAt(0);
				if(firstView!=null){
					// Each onScroll records the current first row's size and offset, so rows the
					// user has scrolled past keep their last measured height.
					ItemRecod itemRecod = recordSp.get(firstVisibleItem);
					if(itemRecod==null) itemRecod=new ItemRecod();
					itemRecod.height=firstView.getHeight();
					itemRecod.top = firstView.getTop();
					recordSp.append(firstVisibleItem, itemRecod);
				}
				int scrollY = getScrollY();
				mTitle.setAlpha(scrollY/300F);
				mStatusBar.setAlpha(scrollY/300F);
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			// Sums the recorded heights of all rows above the first visible one and subtracts that
			// row's top, which is zero or negative once it is partly off screen. With rows 0 and 1
			// of 200 and 100 px and row 2 at top -40, the result is 300 + 40 = 340. Positions
			// never recorded, for example ones skipped by a fast fling, count as 0.
			private int getScrollY() {
				int height = 0;
				for(int i=0;i<mCurrentfirstVisibleItem;i++){
					ItemRecod itemRecod = recordSp.get(i);
					if(itemRecod!=null) height+=itemRecod.height;
				}
				ItemRecod itemRecod = recordSp.get(mCurrentfirstVisibleItem);
				if(itemRecod==null) itemRecod=new ItemRecod();
				return height-itemRecod.top;
			}
		});
	}
	private void setXListView(){
		evaluationListView.addHeaderView(header);
		evaluationListView.setAdapter(eAdapter);
		// Pull-to-load sets isDown before calling setListData, so the request appends the next
		// page instead of reloading page 1.
		evaluationListView.setPullLoadEnable(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				isDown=true;
				setListData();
			}
		});
		evaluationListView.NotRefreshAtBegin();
		evaluationListView.hideRefreshTime();
	}
	/**
	 * With isDown set, advances to the next page and stops before any request once past totalPage.
	 * For example, with totalPage 3 and nowPage 3 the next pull makes it 4, shows the no-more
	 * toast, disables pull loading and adds the footer. Without isDown it resets to page 1 and
	 * re-enables pull loading. The coach id comes from coachDetailsBean, so this must run after
	 * the details have loaded.
	 */
	private void setListData(){
		if(isDown){
			nowPage++;
			if(nowPage>totalPage){
				onLoad();
				this.showToast(getString(R.string.no_more_data));
				evaluationListView.isablePullLoad(false);
				evaluationListView.addFooterView(footer);
				isDown=false;
				return;
			}
		}else{
			nowPage=1;
			evaluationListView.isablePullLoad(true);
		}
		new StudentInfoBiz();
		StudentInfoBiz.queryCourseList(String.valueOf(coachDetailsBean.getCid()), String.valueOf(nowPage), new ResultCallback<NetBaseBean>() {

			@Override
			public void onError() {
				reqDialogDismiss();
				onLoad();
				// Undoes the increment from the load-more branch, so the next pull asks for the
				// same page again.
				if(isDown){
					nowPage--;
				}
				showToast(getString(R.string.net_error));
			}

			@Override
			public void callback(NetBaseBean response) {
				reqDialogDismiss();
				onLoad();
				if (response.isSuccess()) {
					try {
						EvaluationTaskBean eTask=response.getObjectData(EvaluationTaskBean.class);
						// Rounded up: 25 evaluations with a page size of 10 give 3 pages, 20 give 2.
						// A page size of 0 throws ArithmeticException, which the JSONException
						// catch does not handle.
						totalPage = (eTask.getTotalNum()+eTask.getMax()-1)/eTask.getMax();
						// A first-page response replaces the list and scrolls back to the top,
						// while a load-more response appends. A null searchData leaves the list
						// unchanged in both cases.
						if(!isDown){
							nowPage=1;
							if(eTask.getSearchData()!=null){
								evaluationList.clear();
								evaluationList.addAll(eTask.getSearchData());
								evaluationListView.setSelection(0);
							}
						}else{
							if(eTask.getSearchData()!=null){
								evaluationList.addAll(eTask.getSearchData());
							}
						}
						eAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if(isDown){
						nowPage--;
					}
					if(response.getCode() == -3) {
						reqDialogDismiss();
						loginOut(response.getMsg());
					} else {
						reqDialogDismiss();
						showToast(response.getMsg());
					}
				}
			}
		});
	}
	/**
	 * Ends the refresh and load-more indicators one second later. A Timer thread sends message 1
	 * to hanlder, which handles it on the thread that built the activity, and the timer cancels
	 * itself after its single run.
	 */
	private void onLoad() {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				hanlder.sendEmptyMessage(1);
				timer.cancel();
			}
		}, 1000);
	}

	@SuppressLint("HandlerLeak")
	public Handler hanlder = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				evaluationListView.stopRefresh();
				evaluationListView.stopLoadMore();
			}
		};
	};
	
	private void setCoachViewData(){
		AndroidUtil.showStarRating(totalStarLevel,totalLevel,coachDetailsBean.getGeneralStar());
		AndroidUtil.showStarRating(attitudeStarLevel,attitudeLevel,coachDetailsBean.getStar1());
		AndroidUtil.showStarRating(abilityStarLevel,abilityLevel,coachDetailsBean.getStar2());
		AndroidUtil.showStarRating(practiceStarLevel,practiceLevel,coachDetailsBean.getStar3());
		AndroidUtil.showStarRating(groomingStarLevel,groomingLevel,coachDetailsBean.getStar4());
		AndroidUtil.showStarRating(carConditionStarLevel,carConditionLevel,coachDetailsBean.getStar5());
		coachName.setText(coachDetailsBean.getFullName());
		schoolLabel.setText(coachDetailsBean.getSchoolLabel());
		trainAddress.setText(coachDetailsBean.getTrainAddress());
		// "M" and "F" map to the localized man and woman strings. Any other non-null code leaves
		// the text as it is, and only null shows the fixed fallback text.
		if(coachDetailsBean.getSexCd()!=null){
			if(coachDetailsBean.getSexCd().equals("M")){
				sex.setText(getString(R.string.man));
			}else if(coachDetailsBean.getSexCd().equals("F")){
				sex.setText(getString(R.string.woman));
			}
		}else{
			sex.setText("未知");
		}
		// Gearbox codes 0, 1 and 2 map to the licence labels shown; any other value leaves the
		// field unchanged.
		if(coachDetailsBean.getGearboxCd()==0){
			gearboxCd.setText("C1、C2");
		}else if(coachDetailsBean.getGearboxCd()==1){
			gearboxCd.setText("C2");
		}else if(coachDetailsBean.getGearboxCd()==2){
			gearboxCd.setText("C1");
		}
		orders.setText(String.valueOf(coachDetailsBean.getOrders()));
		if(AppUtils.isBlank(coachDetailsBean.getCarType())){
			trainCarType.setText(getString(R.string.now_no));
		}else{
			trainCarType.setText(coachDetailsBean.getCarType());
		}
		if(AppUtils.isBlank(coachDetailsBean.getCarLicense())){
			trainCarId.setText(getString(R.string.now_no));
		}else{
			trainCarId.setText(coachDetailsBean.getCarLicense());
		}
		BitmapUtils2.displayImageIfChanged(coachDetailsBean.getHeadUrl(),coachImg,R.drawable.coach_touxiang, false);
		// One shared instant is used for both ages, so the age and the driving years are measured
		// from the same moment. A null date shows an empty field instead of a number.
		Date now=new Date();
		if(coachDetailsBean.getBirthDate()!=null){
			age.setText(String.valueOf(DateUtil.getAge(now, coachDetailsBean.getBirthDate())));
		}else{
			age.setText("");
		}
		if(coachDetailsBean.getVeduDate()!=null){
			veduAge.setText(String.valueOf(DateUtil.getAge(now, coachDetailsBean.getVeduDate())));
		}else{
			veduAge.setText("");
		}
	}
	/**
	 * Every view except the title, status bar, back button and list lives in the inflated header.
	 * The header is inflated against the list without being attached; setXListView attaches it
	 * later.
	 */
	private void initView() {
		mTitle = (TextView) findViewById(R.id.coach_details_title);
		mStatusBar = (LinearLayout) findViewById(R.id.coach_details_statusbar);
		cBack = (ImageView) findViewById(R.id.coach_details_back);
		evaluationListView=(XListView) findViewById(R.id.coach_details_evaluation);
		header=getLayoutInflater().inflate(R.layout.item_coach_details_header, evaluationListView, false);
		footer=getLayoutInflater().inflate(R.layout.item_list_footer, evaluationListView, false);

		totalStarLevel=(ImageView) header.findViewById(R.id.coach_details_total_star_level);
		attitudeStarLevel=(ImageView) header.findViewById(R.id.coach_details_attitude_star_level);
		abilityStarLevel=(ImageView) header.findViewById(R.id.coach_details_ability_star_level);
		practiceStarLevel=(ImageView) header.findViewById(R.id.coach_details_practice_star_level);
		groomingStarLevel=(ImageView) header.findViewById(R.id.coach_details_grooming_star_level);
		carConditionStarLevel=(ImageView) header.findViewById(R.id.coach_details_carcondition_star_level);

		totalLevel=(TextView) header.findViewById(R.id.coach_details_total_level);
		attitudeLevel=(TextView) header.findViewById(R.id.coach_details_attitude_level);
		abilityLevel=(TextView) header.findViewById(R.id.coach_details_ability_level);
		practiceLevel=(TextView) header.findViewById(R.id.coach_details_practice_level);
		groomingLevel=(TextView) header.findViewById(R.id.coach_details_grooming_level);
		carConditionLevel=(TextView) header.findViewById(R.id.coach_details_carcondition_level);

		coachImg=(CircleImageView) header.findViewById(R.id.coach_details_head_img);
		coachName=(TextView) header.findViewById(R.id.coach_details_name);
		schoolLabel=(TextView) header.findViewById(R.id.coach_details_schoolname);
		trainAddress=(TextView) header.findViewById(R.id.coach_details_address);
		sex=(TextView) header.findViewById(R.id.coach_details_sex);
		age=(TextView) header.findViewById(R.id.coach_details_age);
		gearboxCd=(TextView) header.findViewById(R.id.coach_details_type);
		veduAge=(TextView) header.findViewById(R.id.coach_details_veduage);
		orders=(TextView) header.findViewById(R.id.coach_details_order);
		trainCarType=(TextView) header.findViewById(R.id.coach_details_train_car);
		trainCarId=(TextView) header.findViewById(R.id.coach_details_car_id);
		appointment=(TextView) header.findViewById(R.id.coach_details_appointment);
		phoneCall=(ImageView) header.findViewById(R.id.coach_details_telephone);
		message=(ImageView) header.findViewById(R.id.coach_details_message);

		evaluationList=new ArrayList<EvaluationBean>();
		// Uses context, so onCreate has to assign context before calling init.
		eAdapter=new EvaluationListAdapter(context, evaluationList, R.layout.item_evaluation);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_details);
		// Must come before init, because initView hands context to the adapter.
		context = this;
		init();
	}
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	public void onClick(View clickView) {
		switch (clickView.getId()) {
		case R.id.coach_details_back:
			finish();
			break;
		case R.id.coach_details_appointment:
			// With no bind text, the button books a course. A cityCode extra equal to the literal
			// shown opens WebActivity with type 6 when AppConfig.cityName is set, and otherwise
			// goes to login with plan 1. All other cities open AppointmentActivity.
			if(bind==null){
				String cityCode = getIntent().getExtras().getString("cityCode");
				if(cityCode!=null&&cityCode.equals("111111")){
					if(AppConfig.cityName!=null){
						Intent appointment=new Intent(context,WebActivity.class);
						appointment.putExtra("type", 6);
						startActivity(appointment);
					}else {
						Intent appointment=new Intent(context,LoginActivity.class);
						appointment.putExtra("plan", 1);
						startActivity(appointment);
					}
				}else {
					Intent appointment=new Intent(context,AppointmentActivity.class);
					Bundle bundle=new Bundle();
					// The "isPutCoachDetail" extra decides whether AppointmentActivity gets the
					// loaded coach bean itself or only the "cId" to look the coach up again.
					// "position" is forwarded unchanged in both cases.
					if(getIntent().getExtras().getBoolean("isPutCoachDetail")){//添加型
						bundle.putSerializable("coachBean", coachDetailsBean);
					}else{//再次预约型
						appointment.putExtra("cId", getIntent().getExtras().getString("cId"));
					}
					appointment.putExtras(bundle);
					appointment.putExtra("position", getIntent().getExtras().getInt("position"));
					startActivity(appointment);
				}
			}else{
				// In bind mode a confirmation dialog comes first. Confirming sends
				// updateOrderStatus with status "1" and shows a non-cancelable progress dialog
				// labelled as binding.
				MessageDialog dialog = new MessageDialog(context, getString(R.string.bind_coach), getString(R.string.is_bind_coach), false, getString(R.string.cancel), getString(R.string.sure), true);
				dialog.setListener(new MessageDialog.ActionListener() {
					
					@Override
					public void onSureClick(View clickView) {
						StudentInfoBiz.updateOrderStatus(getIntent().getExtras().getString("cId"),null, "1", new ResultCallback<NetBaseBean>() {

							@Override
							public void onError() {
								reqDialogDismiss();
								showToast(getString(R.string.net_error));
							}

							@Override
							public void callback(NetBaseBean response) {
								reqDialogDismiss();
								
								if (response.isSuccess()) {
									try {
										// Returns the bound coach to the caller with result code 1
										// under "bindCoachBean" and closes. A parse failure keeps
										// the screen open without a result.
										BindCoachBean bindCoachBean = response.getObjectData(BindCoachBean.class);
										showToast(response.getMsg());
										Intent data=new Intent();
										data.putExtra("bindCoachBean", bindCoachBean);
										setResult(1, data);
										finish();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									showToast(response.getMsg());
								}
							}
						});
						reqDialogShow();
						reqDialog.setProgressText(getString(R.string.is_being_binded));
						reqDialog.setCancelable(false);
					}
					
					@Override
					public void onCancelClick(View clickView) {}
				});
				dialog.show();
			}
			
			break;
		case R.id.coach_details_telephone:
			// Dialling requires a stored login token; without one the user is sent to login with
			// plan 1. ACTION_DIAL only opens the dialer prefilled with the coach's account as the
			// number, and a tap before the details load does nothing.
			if(AppPreferences.getToken(context)!=null){
				if(coachDetailsBean!=null){
					Intent phone=new Intent(Intent.ACTION_DIAL,Uri.parse(String.format("%s%s", "tel:", coachDetailsBean.getUserAccout())));
					startActivity(phone);
				}
			}else{
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("plan", 1);
				startActivity(intent);
			}
			break;
		case R.id.coach_details_message:
			if(AppPreferences.getToken(context)!=null){
			}else{
				// Without a stored token, the message icon also sends the user to login with plan
				// 1.
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("plan", 1);
				startActivity(intent);
			}
			break;
		}
	}
	/**
	 * Delivered on the main thread. Only in bind mode does a logout event open MainActivity with
	 * "isGotoTwo" false; in booking mode it is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LogoutEvent event) {
		if(bind!=null){
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("isGotoTwo", false);
            startActivity(intent);
		}
	}
}
