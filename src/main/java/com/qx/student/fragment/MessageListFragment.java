/*
 * Shows one tab of the student message screen: tab 1 lists system notifications and tab 0 lists
 * the student's own messages, the latter only once a login token exists. Each load asks the server
 * for new messages and trims the local MessageDbService store by deleting its oldest entries when
 * stored plus new would pass 50. It then shows the new batch above the stored ones. New messages
 * are written to the store only when marked read: at once if that tab was the one first opened, or
 * later when the hosting MessageActivity calls setUpdateMsg. A one-second timer ends the
 * pull-to-refresh animation through a Handler.
 */
package com.qx.student.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.MessageBiz;
import app.data2.MessageDbService;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

import com.rendatro.bean.MessageBean;
import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.student.MessageActivity;
import com.qx.student.adapter.MessageAdapter;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Implements MessageActivity.UpdateMsgListener so the hosting activity can trigger a reload
 * through updateData and mark the current batch read through setUpdateMsg.
 */
public class MessageListFragment extends BaseFragment implements MessageActivity.UpdateMsgListener {
	/**
	 * 视图组件
	 */
	private XListView msgListView;
	private LinearLayout noItem;
	private TextView  noItemText;
	/**
	 * 数据
	 */
	private ArrayList<MessageBean> msgList;
	/**
	 * Holds only the latest batch returned by the server; it is not in the local store yet, and it
	 * is what updateMsgStatus or saveNotiMaxId persist once the batch is marked read.
	 */
	private ArrayList<MessageBean> newMsgList;
	private MessageAdapter msgAdapter;
	/**
	 * 辅助数据
	 */
	private LayoutInflater mInflater;
	/**
	 * Only 0 and 1 load anything, and 1 selects system notifications; both values come from the
	 * "tab" argument.
	 */
	private int tabType; // 0 学生端我的消息
	/**
	 * Compared with the loading tab's type: when they match, the fetched batch is marked read
	 * right away instead of waiting for setUpdateMsg.
	 */
	private int firstTab; // 第一次进入时我选择的页数
	private String sid;
	/**
	 * Comma-separated ids of newMsgList, rebuilt by getIds after each successful fetch and sent
	 * again later by setUpdateMsg.
	 */
	private String ids = "";
	private MessageDbService service;
	

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, null, true);
		mInflater = inflater;
		init(view);
		return view;
	}
	/**
	 * 初始化
	 */
	private void init(View view) {
		initView(view);
		initData();
	}
	private void initView(View view) {
		msgListView = (XListView) view.findViewById(R.id.fragment_list);
		noItem = (LinearLayout) view.findViewById(R.id.list_no_item);
		noItemText = (TextView) view.findViewById(R.id.list_no_item_text);

		msgList = new ArrayList<>();
		newMsgList = new ArrayList<>();
		msgAdapter = new MessageAdapter(getActivity(), msgList, R.layout.item_notification_layout);

	}
	private void initData() {
		// getArguments must be non-null here; a missing key reads as 0, which selects the
		// my-messages tab.
		tabType  = this.getArguments().getInt("tab");
		firstTab = this.getArguments().getInt("firstTab");
		service = new MessageDbService(getActivity());
		setNoItemView();
		setListView();
		
		// Notifications load without login, while the my-messages tab needs a saved token and
		// otherwise shows a login prompt; setTextClick must run after that prompt text is set
		// because it styles the current text.
		if(tabType == 1){
			getStudentOrderData(false);
			noItemText.setText(getString(R.string.no_message_notification));
		}else{
			if(AppPreferences.getToken(getActivity())!=null){
				getStudentOrderData(false);
				noItemText.setText(getString(R.string.no_message_notification));
			}else{
				noItemText.setText(getString(R.string.can_see_after_login));
				setTextClick();
			}
		}
	}
	
	/**
	 * 列表加载停止
	 */
	private void onLoad() {
		// The stop runs one second later on a timer thread; the timer cancels itself after its
		// single run, and the Handler passes the stopRefresh call back to the looper of the thread
		// that built the fragment.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				hanlder.sendEmptyMessage(1);
				timer.cancel();
			}
		}, 1 * 1000);
	}

	@SuppressLint("HandlerLeak")
	public Handler hanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				msgListView.stopRefresh();// 停止下拉刷新
			}
		}
	};
	
	@Override
	public void updateData() {
		getStudentOrderData(false);
		noItemText.setText(getString(R.string.no_message_notification));
	}
	/**
	 * 给列表添加数据
	 */
	private void setListView() {
		msgListView.NotRefreshAtBegin();
		msgListView.hideRefreshTime();
		msgListView.setAdapter(msgAdapter);
	}
	/**
	 * 按标签页加载消息数据
	 */
	private void getStudentOrderData(boolean flag) {
		// Only tab 0 shows the request dialog, and it does so after the request has been issued; a
		// true flag skips the dialog, and the callers shown here all pass false.
		if(tabType==0){
			getMyMessage();
			if(flag) return;
			reqDialogShow();
		} else if(tabType==1){
			getSysMessage();
		}
	}
	/**
	 * 学生端我的消息
	 */
	private void getMyMessage() {
		MessageBiz messageBiz = new MessageBiz();
		messageBiz.getMessageList(new ApiRequests.ResultCallback<NetBaseBean>() {
			@Override
			public void onError() {
				// On network failure the list is refilled from the student's stored typeOne entries.
				reqDialogDismiss();
				if (!isAdded()) return;
				if(msgList.size()>0) msgList.clear();
				msgList.addAll(service.queryByTypeAndReceiver(MessageDbService.typeOne,AppPreferences.getSid(getActivity())));
				msgAdapter.notifyDataSetChanged();
				setNoItemView();
				onLoad();
				showToast(getString(R.string.net_error));
			}
			@Override
			public void callback(NetBaseBean baseBean) {
				reqDialogDismiss();
				onLoad();
				if (baseBean.isSuccess()) {
					sid = AppPreferences.getSid(getActivity());
					if(newMsgList.size()>0) newMsgList.clear();
					if(msgList.size()>0) msgList.clear();
					
					try {
						// A parse failure leaves newMsgList empty, so the rest of the callback
						// runs as if no new messages arrived.
						newMsgList.addAll(baseBean.getArrayData(MessageBean.class));
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// 判断消息的数量
					int total = (int) service.countByTypeAndReceiver(MessageDbService.typeOne,sid) + newMsgList.size();
					if(total > 50){
						for (int i = 0; i < total - 50; i++) {
							service.deleteOldestByTypeAndReceiver(MessageDbService.typeOne,sid);
						}
					}
					// getIds must run after newMsgList is filled and before the read-marking
					// below, which sends ids.
					getIds();
					msgList.addAll(newMsgList);
					msgList.addAll(service.queryByTypeAndReceiver(MessageDbService.typeOne,sid));
					msgAdapter.notifyDataSetChanged();
					setNoItemView();
					
					// The activity's unread state is set to 0 when there are no new messages, 2
					// when this tab was opened first and the batch is marked read at once, and 1
					// when the batch is left unread for setUpdateMsg.
					if(newMsgList.size()<1){
						((MessageActivity)getActivity()).updateUnreadInformation(0);
						AppPreferences.saveInfoState(getActivity(), false);
					} else{
						if(firstTab==0)	{// 如果第一次进来选的是我的消息
							updateMsgStatus(ids,"2");
							((MessageActivity)getActivity()).updateUnreadInformation(2);
							AppPreferences.saveInfoState(getActivity(), false);
						} else{
							((MessageActivity)getActivity()).updateUnreadInformation(1);
						}
					}
				} else {
					// Code -3 clears the list and logs out with the server's message, -4 only
					// refreshes the empty view, and any other failure shows the message as a
					// toast.
					if(baseBean.getCode()==-3){
						msgList.clear();
						msgAdapter.notifyDataSetChanged();
						loginOut(baseBean.getMsg());
						setNoItemView();
					}else if(baseBean.getCode()==-4){
						setNoItemView();
					}else{
						showToast(baseBean.getMsg());
					}

				}
			}
		});
	}
	/**
	 * 获取系统消息
	 */
	private void getSysMessage() {
		MessageBiz messageBiz = new MessageBiz();
		// Sends the max id saved by saveNotiMaxId with the request.
		messageBiz.queryNewMessages(AppPreferences.getMaxId(getActivity()), new ApiRequests.ResultCallback<NetBaseBean>() {
			@Override
			public void onError() {
				reqDialogDismiss();//请求结束取消框
				if (!isAdded()) return;
				if(msgList.size()>0) msgList.clear();
				// Unlike the my-messages tab, stored notifications are read by type alone, with no
				// receiver filter.
				msgList.addAll(service.queryByType(MessageDbService.typeTwo));
				msgAdapter.notifyDataSetChanged();
				setNoItemView();
				onLoad();
				showToast(getString(R.string.net_error));
			}
			@Override
			public void callback(NetBaseBean baseBean) {
				reqDialogDismiss();//请求结束取消框
				onLoad();
				if (baseBean.isSuccess()) {
					if(newMsgList.size()>0) newMsgList.clear();
					if(msgList.size()>0) msgList.clear();

					try {
						newMsgList.addAll(baseBean.getArrayData(MessageBean.class));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// 判断消息的数量
					int total = (int) service.countByType(MessageDbService.typeTwo) + newMsgList.size();
					if(total > 50){
						for (int i = 0; i < total - 50; i++) {
							service.deleteOldestByType(MessageDbService.typeTwo);
						}
					}

					getIds();
					msgList.addAll(newMsgList);
					msgList.addAll(service.queryByType(MessageDbService.typeTwo));
					msgAdapter.notifyDataSetChanged();
					setNoItemView();
					
					if(newMsgList.size()<1){
						((MessageActivity)getActivity()).updateUnreadNotification(0);
						AppPreferences.saveNotiState(getActivity(), false);
					} else{
						// For notifications, marking read means saveNotiMaxId storing the batch
						// and its max id; no status request goes to the server.
						if(firstTab==1)	{// 如果第一次进来选的是通知公告
							saveNotiMaxId();
							((MessageActivity)getActivity()).updateUnreadNotification(2);
							AppPreferences.saveNotiState(getActivity(), false);
						} else{
							((MessageActivity)getActivity()).updateUnreadNotification(1);
						}
					}
				} else {
					if(baseBean.getCode()==-3){
						msgList.clear();
						msgAdapter.notifyDataSetChanged();
						loginOut(baseBean.getMsg());
						setNoItemView();
					}else if(baseBean.getCode()==-4){
						setNoItemView();
					}else{
						showToast(baseBean.getMsg());
					}
				}
			}
		});
	}
	/**
	 * 改变通知状态
	 * @param ids
	 */
	private void updateMsgStatus(String ids, String status) {
		// A blank ids string means there is nothing to mark, so no request is sent.
		if(AppUtils.isBlank(ids)) return;
		MessageBiz messageBiz = new MessageBiz();
		messageBiz.updateMessageStatus(status, ids, new ApiRequests.ResultCallback<NetBaseBean>() {
			@Override
			public void onError() {
				if (!isAdded()) return;
				showToast(getString(R.string.net_error));
			}
			@Override
			public void callback(NetBaseBean baseBean) {
				if (baseBean.isSuccess()) {
					if(tabType==0){
						// The batch is stored locally only after the server accepts the status
						// change; notification batches are stored through saveNotiMaxId instead.
						service.insert(MessageDbService.typeOne, newMsgList);
					}
				} else {
					if(baseBean.getCode()==-3){
						msgList.clear();
						msgAdapter.notifyDataSetChanged();
						loginOut(baseBean.getMsg());
						setNoItemView();
					}else if(baseBean.getCode()==-4){
						setNoItemView();
					}else{
						showToast(baseBean.getMsg());
					}

				}
			}
		});
	}
	@Override
	public void setUpdateMsg() {
		// Applies the same read-marking that the fetch callbacks use for the first-opened tab,
		// using the ids and batch from the last fetch.
		if (tabType == 1) {
			saveNotiMaxId();
			AppPreferences.saveNotiState(getActivity(), false);
		}else if (tabType == 0) {
			updateMsgStatus(ids, "2");
			AppPreferences.saveInfoState(getActivity(), false);
		} 
	}
	private void getIds() {
		ids = "";
		// With no new messages ids stays empty, which updateMsgStatus treats as nothing to send.
		if(newMsgList.size()<1) return;
		for (int j = 0; j < newMsgList.size(); j++) {
			// Example: ids 7, 8 and 9 build "7,8,9,", and the substring below drops the trailing
			// comma to give "7,8,9".
			ids = String.format("%s%s%s", ids,newMsgList.get(j).getId(),",");
		}
		ids = ids.substring(0, ids.length()-1);
	}
	/**
	 * 保存消息的最大 maxid
	 */
	private void saveNotiMaxId() {
		if(newMsgList.isEmpty()) return;
		// The first entry's id becomes the saved max id sent by the next getSysMessage request,
		// and the whole batch is written to the typeTwo store.
		AppPreferences.saveMaxId(getActivity(),String.valueOf(newMsgList.get(0).getId()));
		service.insert(MessageDbService.typeTwo, newMsgList);
	}
	
	private void setNoItemView() {
		// An empty list hides the list view and shows the placeholder; otherwise the reverse.
		if(msgList.size() == 0){
			noItem.setVisibility(View.VISIBLE);
			msgListView.setVisibility(View.GONE);
		} else {
			noItem.setVisibility(View.GONE);
			msgListView.setVisibility(View.VISIBLE);
		}
	}
	private void setTextClick(){
		// Characters 2 up to 4 of the prompt become a colored link that starts LoginActivity for
		// result with request code 1 and extra plan=1; the text must be at least four characters
		// long, or setSpan throws.
		CharSequence text = noItemText.getText();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("plan", 1);
				getActivity().startActivityForResult(intent, 1);
            }
        }, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_background)), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noItemText.setText(spannableString);
        // LinkMovementMethod lets the TextView pass taps on to the ClickableSpan.
        noItemText.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
