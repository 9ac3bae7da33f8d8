/*
 * Binds a two-level expandable list of progress stages: each ProcessTreeBean is a group row, and
 * its getTreeApp() list supplies the child rows. getGroupView and getChildView inflate or reuse a
 * row, keep its views in a holder stored as the view tag, then set icons, backgrounds and dashed
 * connector lines from the bean's status and code strings, so the rows read as one vertical track
 * of cards. Child rows with certain function codes also show hour counts and a help icon that
 * raises a toast. All binding reads the shared groupList, which setData swaps before refreshing.
 */
package com.qx.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.bean.ProcessTreeBean;
import com.qx.student.utils.ToastUtils;
import com.qx.student.widget.DashLineView;

import java.util.ArrayList;

public class ProcessTreeAdapter extends BaseExpandableListAdapter {
    /**
     * The adapter keeps the list it was given, not a copy, so counts follow that list's current
     * contents; it must not be null when the list view asks for counts.
     */
    private ArrayList<ProcessTreeBean> groupList;//数据.
    private Context mContext;

    public ProcessTreeAdapter(Context context,ArrayList<ProcessTreeBean> list) {
        this.mContext = context;
        this.groupList=list;
    }

    /**
     * Writes "study/total" with only the study part colored, printing 0 for a null side. Example:
     * studyTime 3 and totalTime 12 give "3/12"; firstLength is 1, so the span covers just "3". A
     * null studyTime gives "0/12".
     */
    private void getStudyText(TextView textView, Integer studyTime,Integer totalTime){
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        if(studyTime==null){
            stringBuilder.append("0");
        }else {
            stringBuilder.append(studyTime.toString());
        }
        // Taken before the slash is appended, so the color span ends exactly at the end of the
        // study number.
        int firstLength = stringBuilder.length();
        stringBuilder.append("/");
        if(totalTime==null){
            stringBuilder.append("0");
        }else {
            stringBuilder.append(totalTime.toString());
        }
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FE1433")),0,firstLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置的文字的颜色 第一个参数是颜色 二三两个是字的开始结束位置

        textView.setText(stringBuilder);
    }

    /**
     * Shows only the study time, fully colored, with null printed as "0". Example: studyTime 25
     * gives "25" with the span over indices 0 to 2.
     */
    private void getSubjectOneStudyText(TextView textView, Integer studyTime,Integer totalTime){
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        if(studyTime==null){
            stringBuilder.append("0");
        }else {
            stringBuilder.append(studyTime.toString());
        }
        int firstLength = stringBuilder.length();
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FE1433")),0,firstLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置的文字的颜色 第一个参数是颜色 二三两个是字的开始结束位置

        textView.setText(stringBuilder);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes straight into the group's child list, so both positions must be in range for the
        // current groupList.
        return groupList.get(groupPosition).getTreeApp().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Rows are reused, so each visual property below is set on every branch of every bind;
        // otherwise a reused view would keep the previous row's state.
        ChildViewHolder cHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_process_tree_child, parent, false);

            //new一个ViewHolder，holder相当于一个容器装着需要更改的元素，比如说多个控件，需要设置监听器，需要设置参数
            cHolder = new ChildViewHolder();

            //初始化ViewHolder
            cHolder.tvName = (TextView) convertView.findViewById(R.id.tv_process_tree_child);
            cHolder.ivRightArrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
            cHolder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item_process_tree_child);
            cHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_process_tree_child);
            cHolder.ivQuestion = (ImageView) convertView.findViewById(R.id.iv_process_tree_child_question);
            cHolder.tvStudyTime = (TextView) convertView.findViewById(R.id.tv_process_tree_study_info_time);
            cHolder.dashViewBottom = (DashLineView) convertView.findViewById(R.id.dash_view_child_bottom);

            //把holder通过setTag()设置给convertView      //适配器里把数据加载给视图
            convertView.setTag(cHolder);
        } else {
            //getTag()取出holder，
            cHolder = (ChildViewHolder) convertView.getTag();
        }

        // Only a group's last child gets the bottom-rounded background, closing the card its
        // expanded group row opened. The dashed line under that child is hidden only in the last
        // group, so the connector links groups but stops at the end. Example: with 3 groups, the
        // last child of group 2 hides it and the last child of group 0 shows it.
        if(childPosition==getChildrenCount(groupPosition)-1){
            if(groupPosition==getGroupCount()-1){
                cHolder.dashViewBottom.setVisibility(View.GONE);
            }else {
                cHolder.dashViewBottom.setVisibility(View.VISIBLE);
            }
            cHolder.rlItem.setBackground(convertView.getResources().getDrawable(R.drawable.bg_shape_round12_bottom_white));
        }else{
            // Middle children always show the connector and get a flat white background, which
            // resets whatever a reused view had.
            cHolder.dashViewBottom.setVisibility(View.VISIBLE);
            cHolder.rlItem.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // Status "2" picks the finished icon, "1" the to-do icon, and any other value the
        // not-started icon; status must be non-null because equals is called on it.
        if (groupList.get(groupPosition).getTreeApp().get(childPosition).getStatus().equals("2")) {
            cHolder.ivIcon.setImageResource(R.drawable.ic_process_tree_child_finish);
        } else if (groupList.get(groupPosition).getTreeApp().get(childPosition).getStatus().equals("1")) {
            cHolder.ivIcon.setImageResource(R.drawable.ic_process_tree_child_to_do);
        } else{
            cHolder.ivIcon.setImageResource(R.drawable.ic_process_tree_child_un_do);
        }

        // funcCode, which must be non-null, decides whether the help icon and hour text show. For
        // llpx, a funcType of "2" hides the hours; otherwise only the study time is shown.
        if(groupList.get(groupPosition).getTreeApp().get(childPosition).getFuncCode().equals("llpx")){
            cHolder.ivQuestion.setVisibility(View.VISIBLE);
            if(groupList.get(groupPosition).getTreeApp().get(childPosition).getFuncType().equals("2")){
                cHolder.tvStudyTime.setVisibility(View.GONE);
            }else {
                cHolder.tvStudyTime.setVisibility(View.VISIBLE);
                getSubjectOneStudyText(cHolder.tvStudyTime,groupList.get(groupPosition).getTreeApp().get(childPosition).getStudyTime(),groupList.get(groupPosition).getTreeApp().get(childPosition).getTotalTime());
            }

        }else if(groupList.get(groupPosition).getTreeApp().get(childPosition).getFuncCode().equals("ktyy")){
            // ktyy rows show only the study time, while mndyy and scyy below show study/total
            // through getStudyText.
            cHolder.ivQuestion.setVisibility(View.VISIBLE);
            cHolder.tvStudyTime.setVisibility(View.VISIBLE);
            getSubjectOneStudyText(cHolder.tvStudyTime,groupList.get(groupPosition).getTreeApp().get(childPosition).getStudyTime(),groupList.get(groupPosition).getTreeApp().get(childPosition).getTotalTime());
        }else if(groupList.get(groupPosition).getTreeApp().get(childPosition).getFuncCode().equals("mndyy")){
            cHolder.ivQuestion.setVisibility(View.VISIBLE);
            cHolder.tvStudyTime.setVisibility(View.VISIBLE);
            getStudyText(cHolder.tvStudyTime,groupList.get(groupPosition).getTreeApp().get(childPosition).getStudyTime(),groupList.get(groupPosition).getTreeApp().get(childPosition).getTotalTime());
        }else if(groupList.get(groupPosition).getTreeApp().get(childPosition).getFuncCode().equals("scyy")){
            cHolder.ivQuestion.setVisibility(View.VISIBLE);
            cHolder.tvStudyTime.setVisibility(View.VISIBLE);
            getStudyText(cHolder.tvStudyTime,groupList.get(groupPosition).getTreeApp().get(childPosition).getStudyTime(),groupList.get(groupPosition).getTreeApp().get(childPosition).getTotalTime());
        }else {
            cHolder.ivQuestion.setVisibility(View.GONE);
            cHolder.tvStudyTime.setVisibility(View.GONE);
        }


        // Each bind attaches a new listener, so a reused icon never keeps another row's positions.
        // On click it reads funcCode again and shows a centered toast: one message each for llpx,
        // ktyy and mndyy, and a shared one otherwise, which only scyy rows can reach because other
        // codes hide the icon.
        cHolder.ivQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(groupList.get(groupPosition).getTreeApp().get(childPosition).getFuncCode().equals("llpx")){
                    ToastUtils.showCenter("线上理论学时");
                }else if(groupList.get(groupPosition).getTreeApp().get(childPosition).getFuncCode().equals("ktyy")){
                    ToastUtils.showCenter("线下的课堂理论学时");
                }else if(groupList.get(groupPosition).getTreeApp().get(childPosition).getFuncCode().equals("mndyy")){
                    ToastUtils.showCenter("需完成的模拟器学时");
                }else {
                    ToastUtils.showCenter("需完成的场地实操学时");
                }
            }
        });

        cHolder.tvName.setText(groupList.get(groupPosition).getTreeApp().get(childPosition).getName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getTreeApp() must return a list for every group, empty when the group has no children.
        return groupList.get(groupPosition).getTreeApp().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Same holder pattern as the child rows: view lookups happen once per inflated view and
        // are read back from the tag on reuse.
        GroupViewHolder gHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_process_tree_group, parent, false);

            //new一个ViewHolder，holder相当于一个容器装着需要更改的元素，比如说多个控件，需要设置监听器，需要设置参数
            gHolder = new GroupViewHolder();

            //初始化ViewHolder
            gHolder.tvPrepare = (TextView) convertView.findViewById(R.id.tv_item_process_prepare_group);
            gHolder.ivExpandArrow = (ImageView) convertView.findViewById(R.id.iv_expand_group_down);
            gHolder.tvExpandHint = (TextView) convertView.findViewById(R.id.tv_expand_group_down);
            gHolder.rlGroup = (RelativeLayout) convertView.findViewById(R.id.rl_process_tree_group);
            gHolder.ivGroupIcon = (ImageView) convertView.findViewById(R.id.iv_process_tree_group);
            gHolder.dashViewTop = (DashLineView) convertView.findViewById(R.id.dash_view_group_top);
            gHolder.dashViewGroupBottom = (DashLineView) convertView.findViewById(R.id.dash_view_group_bottom);

            //把holder通过setTag()设置给convertView      //适配器里把数据加载给视图
            convertView.setTag(gHolder);
        } else {
            //getTag()取出holder，
            gHolder = (GroupViewHolder) convertView.getTag();
        }


        // An expanded group gets a top-rounded background, so together with its bottom-rounded
        // last child it forms one card. The hint text and arrow switch to their collapse form, and
        // the bottom connector always shows.
        if(isExpanded){
            gHolder.rlGroup.setBackground(convertView.getResources().getDrawable(R.drawable.bg_shape_round12_top_white));
            gHolder.tvExpandHint.setText("收起");
            gHolder.ivExpandArrow.setImageResource(R.drawable.ic_process_tree_close);
            gHolder.dashViewGroupBottom.setVisibility(View.VISIBLE);
        }else {
            // Collapsed groups use a fully rounded card. The bottom connector is hidden only for
            // group code "4", and the code must be non-null.
            gHolder.rlGroup.setBackground(convertView.getResources().getDrawable(R.drawable.bg_shape_round12_white));
            gHolder.tvExpandHint.setText("展开");
            gHolder.ivExpandArrow.setImageResource(R.drawable.ic_process_tree_expand);
            if(groupList.get(groupPosition).getCode().equals("4")){
                gHolder.dashViewGroupBottom.setVisibility(View.GONE);
            }else {
                gHolder.dashViewGroupBottom.setVisibility(View.VISIBLE);
            }
        }

        // The code picks both the icon family and the top connector. "1" or "4" use the
        // subject-one icons and "2" or "3" the subject-two icons, both with the top line shown;
        // any other code uses the prepare icons and hides it. Within each family, status "2", "1"
        // and anything else map to finished, to-do and not-started.
        if(groupList.get(groupPosition).getCode().equals("1")||groupList.get(groupPosition).getCode().equals("4")){
            gHolder.dashViewTop.setVisibility(View.VISIBLE);
            if(groupList.get(groupPosition).getStatus().equals("2")){
                gHolder.ivGroupIcon.setImageResource(R.drawable.ic_process_tree_subject_one_finish);
            }else if(groupList.get(groupPosition).getStatus().equals("1")){
                gHolder.ivGroupIcon.setImageResource(R.drawable.ic_process_tree_subject_one_to_do);
            }else {
                gHolder.ivGroupIcon.setImageResource(R.drawable.ic_process_tree_subject_one_un_do);
            }
        }else if(groupList.get(groupPosition).getCode().equals("2")||groupList.get(groupPosition).getCode().equals("3")){
            gHolder.dashViewTop.setVisibility(View.VISIBLE);
            if(groupList.get(groupPosition).getStatus().equals("2")){
                gHolder.ivGroupIcon.setImageResource(R.drawable.ic_process_tree_subject_two_finish);
            }else if(groupList.get(groupPosition).getStatus().equals("1")){
                gHolder.ivGroupIcon.setImageResource(R.drawable.ic_process_tree_subject_two_to_do);
            }else {
                gHolder.ivGroupIcon.setImageResource(R.drawable.ic_process_tree_subject_two_un_do);
            }
        }else {
            gHolder.dashViewTop.setVisibility(View.GONE);
            if (groupList.get(groupPosition).getStatus().equals("2")) {
                gHolder.ivGroupIcon.setImageResource(R.drawable.ic_process_tree_prepare_finish);
            } else if (groupList.get(groupPosition).getStatus().equals("1")) {
                gHolder.ivGroupIcon.setImageResource(R.drawable.ic_process_tree_prepare_to_do);
            } else {
                gHolder.ivGroupIcon.setImageResource(R.drawable.ic_process_tree_prepare_un_do);
            }
        }

        gHolder.tvPrepare.setText(groupList.get(groupPosition).getName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Swaps the list reference; notifyDataSetChanged makes the list view query the counts again
     * and rebind the rows on screen.
     */
    public void setData(ArrayList<ProcessTreeBean> list) {
        this.groupList = list;
        notifyDataSetChanged();
    }

    /**
     * Holds one group row's views so findViewById runs only when the row is inflated.
     */
    public class GroupViewHolder {
        public ImageView ivGroupIcon;
        public ImageView ivExpandArrow;
        public TextView tvPrepare;
        public TextView tvExpandHint;
        public RelativeLayout rlGroup;
        public DashLineView dashViewTop;
        public DashLineView dashViewGroupBottom;
    }
    /**
     * Child-row counterpart of GroupViewHolder, filled at inflation and read back from the view
     * tag afterwards.
     */
    public class ChildViewHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public ImageView ivRightArrow;
        public RelativeLayout rlItem;
        public ImageView ivQuestion;
        public TextView tvStudyTime;
        public DashLineView dashViewBottom;
        public DashLineView dashViewExtra;
    }
}
