/*
 * Shows a list of tree items handed over by the caller and opens the matching item when one is
 * tapped. The static start method packs the list into the intent as a serializable extra under
 * TREE_APP_DAO, and initData reads it back. onCreate calls initView before initData because
 * initData uses the bound views. The list decides whether the empty-state layout shows, feeds
 * ProcessTreeAdapter2, and is indexed by adapter position on taps. The header image opens
 * WebActivity on a fixed exam booking page.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.ProcessTreeBean;
import com.qx.student.utils.SubjectItemHelper;

import java.util.ArrayList;

import app.adapter.ProcessTreeAdapter2;

import app.util.AppUtils;

public class ProcessTreeToDoListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ImageView imageView, ivEmpty;
    private TitleBar mTitleBar;
    private LinearLayout llEmpty;
    private ProcessTreeAdapter2 adapter;
    /**
     * initData replaces this with the list read from the intent, so it is null whenever that extra
     * is absent.
     */
    public ArrayList<ProcessTreeBean.TreeAppDTO> treeAppBeanList = new ArrayList<>();
    private static String TREE_APP_DAO = "TREE_APP_DAO";

    /**
     * The list goes in as a Serializable under TREE_APP_DAO, the same key initData reads, so the
     * receiving screen gets the entries the caller passed.
     */
    public static void start(Context context, ArrayList<ProcessTreeBean.TreeAppDTO> list) {
        Intent intent = new Intent(context, ProcessTreeToDoListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TREE_APP_DAO, list);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_tree_to_do_list);
        initView();
        initData();
    }


    private void initData() {
        mTitleBar.bindActivity(this);
        // This is an unchecked cast of the extra: a list passed through start arrives here, and
        // any other launch reads null.
        treeAppBeanList = (ArrayList<ProcessTreeBean.TreeAppDTO>) getIntent().getSerializableExtra(TREE_APP_DAO);
        //初始化
        if (treeAppBeanList != null && treeAppBeanList.size() > 0) {
            // The empty-state layout is hidden only when at least one item arrived; a null or
            // empty list shows it.
            llEmpty.setVisibility(View.GONE);
        }else {
            llEmpty.setVisibility(View.VISIBLE);
        }
        adapter = new ProcessTreeAdapter2(R.layout.item_process_tree_list, treeAppBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Taps on items with a blank function code do nothing. Any other item is passed to
                // SubjectItemHelper together with this screen and the argument 1.
                if (treeAppBeanList != null) {
                    if (AppUtils.isNotBlank(treeAppBeanList.get(position).getFuncCode())) {
                        new SubjectItemHelper().hasLoginProcessTree(ProcessTreeToDoListActivity.this, treeAppBeanList.get(position), 1);
                    }
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-app web page with a fixed title and address, an empty code, zoom
                // display off and the video flag false.
                Intent intent = new Intent(ProcessTreeToDoListActivity.this, WebActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "考试预约");
                intent.putExtra("webSite", "http://www.exambooking.example/resource/yuyue.html");
                intent.putExtra("code", "");
                intent.putExtra("displayZoom", false);
                intent.putExtra("is_need_play_video", false);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        imageView = findViewById(R.id.iv_process_tree_list);
        recyclerView = findViewById(R.id.rv_process_tree_to_do_list);
        mTitleBar = findViewById(R.id.process_tree_to_do_title_bar);
        ivEmpty = findViewById(R.id.iv_process_tree_to_do_empty);
        llEmpty = findViewById(R.id.ll_process_tree_to_do_empty);
    }
}
