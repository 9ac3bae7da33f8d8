/*
 * Lists the user's messages and marks them read on the server. The list is fetched on every resume
 * and handed to MessageAdapter2. The title bar's right text marks every listed message read, both
 * on the server and in the adapter. Tapping a row opens MessageDetailActivity with the row's
 * target URL and marks only that row read. The click handlers and requestData share the
 * messageList field, so the handlers always work on the latest fetched list.
 */
package com.qx.student.activity.student;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MessageAdapter2;
import app.api.StudentApi;
import app.net.ApiRequests;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.MessageBean;
import com.qx.student.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NewMessageActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private RecyclerView recyclerView;
    /**
     * Starts empty and is replaced by requestData; the adapter is given the same list object, so
     * field and adapter stay in step.
     */
    private List<MessageBean.MessageVoDTO> messageList = new ArrayList<>();
    private MessageAdapter2 adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        initView();
        // Must follow initView, which looks up the title bar and RecyclerView that this method
        // uses.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so the list is reloaded when the user comes back from a
        // message detail.
        requestData();
    }

    private void initData() {
        mTitleBar.bindActivity(this);
        mTitleBar.setRightText("全部已读");
        mTitleBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageList != null) {
                    // Collects the ids of every message currently held; an empty list sends a
                    // zero-length array.
                    String[] ids = new String[messageList.size()];
                    for (int i = 0; i < messageList.size(); i++) {
                        ids[i] = messageList.get(i).getId();
                    }
                    refreshMessage(ids);
                    // The adapter is updated locally at once, without waiting for the server
                    // reply.
                    adapter.markAllRead();
                }
            }
        });
        // Built over the initial empty list; requestData later swaps in the fetched one.
        adapter = new MessageAdapter2(R.layout.item_new_message, messageList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Falls back to an empty URL when the position is past the list end or the message
                // has no target URL.
                String url = messageList != null && messageList.size() > position && messageList.get(position).getTargetUrl() != null ? messageList.get(position).getTargetUrl() : "";
                MessageDetailActivity.start(NewMessageActivity.this, url);
                // Marks only the tapped message read, and only when it has an id.
                if (messageList != null && messageList.size() > position && messageList.get(position).getId() != null) {
                    refreshMessage(new String[]{messageList.get(position).getId()});
                }
            }
        });
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.message_title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
    /**
     * Sends the ids and ignores the outcome; both callbacks are empty, so a failed update shows
     * nothing.
     */
    private void refreshMessage(String[] ids) {
        StudentApi.updateIdVoStatus(ids, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {

            }

            @Override
            public void onError() {

            }
        });
    }
    /**
     * A failed response, an error or a null object leaves the current list untouched. Whenever the
     * object is non-null, the field and the adapter both get the new list, a missing one counting
     * as empty.
     */
    private void requestData() {
        StudentApi.getUserAppConfig(this, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                if (!respense.isSuccess()) {
                    return;
                }
                try {
                    MessageBean bean = respense.getObj(MessageBean.class);
                    if (bean != null) {
                        // Reassigning the field lets the mark-all and row-click handlers see the
                        // newly fetched messages.
                        messageList = bean.getMessageVo();
                        if(messageList == null){
                            messageList = new ArrayList<>();
                        }
                        adapter.setNewInstance(messageList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }
}
