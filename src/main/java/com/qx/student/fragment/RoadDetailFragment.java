/*
 * Shows road-exam summary figures and a line chart of exam scores, both taken from one response.
 * onCreateView inflates the layout and calls init, which finds the views, sets click listeners,
 * draws an empty chart and sends the request. The callback fills the summary text views, refills
 * the shared mPointValues list from the score records, and rebuilds the chart by calling
 * initLineChart again. Tapping the record selector opens the exam record screen.
 */
package com.qx.student.fragment;

import app.api.StudentApi;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.ApiRequests;

import com.qx.student.R;
import com.qx.student.activity.student.RoadExamRecordActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.RoadRecordListBean;
import com.qx.student.bean.RoadTrainDetailData;
import com.qx.student.utils.BigDecimalUtils;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONException;

public class RoadDetailFragment extends BaseFragment implements View.OnClickListener {
    private LineChartView lineChart;
    /**
     * Y tick positions from 0 to 100; unlike the single-train chart, these ticks get no custom
     * labels, so each one shows its plain numeric value.
     */
    public float[] scoreY = {0, 20, 40, 60, 80, 100};
    /**
     * Shared by two methods: the request callback clears and refills this list, and initLineChart
     * builds the line from it.
     */
    private List<PointValue> mPointValues = new ArrayList<>();
    private List<AxisValue> mAxisXValues = new ArrayList<>();
    private List<AxisValue> mAxisYValues = new ArrayList<>();
    private ArrayList<RoadRecordListBean> recordListBeans = new ArrayList<>();
    private List<RoadRecordListBean> mRecordListBeans = new ArrayList<>();
    private TextView tvRoadDetailTime;
    private TextView tvRoadDetailTrainTimes;
    private TextView tvRoadDetailPassTimes;
    private TextView tvRoadDetailPassRate;
    private TextView tvRoadRecordSelect;
    private RoadTrainDetailData roadTrainDetailData;

    /**
     * Two-digit month of the date in the default time zone and locale; for example, March gives
     * "03".
     */
    private String getMonth(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("MM");
        return format.format(date);
    }

    /**
     * Four-digit year of the date, formatted the same way as getMonth.
     */
    private String getYear(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }

    /**
     * initView must run before initData, which sets listeners on the views it finds, and before
     * any response reaches updateTopView.
     */
    private void init(View view) {
        lineChart = (LineChartView) view.findViewById(R.id.road_detail_chart_view);
        initView(view);
        initData();
        initLineChart();
        requestData();
    }

    private void initData() {
        tvRoadDetailPassRate.setOnClickListener(this);
        tvRoadRecordSelect.setOnClickListener(this);
    }

    /**
     * 初始化折线图的方法
     */
    private void initLineChart() {
        // Each call builds a new Line, new axes and new chart data that replace the chart's
        // previous content, so new points show only after this method runs again.
        Line line = new Line(mPointValues).setColor(Color.parseColor("#2ED195"));
        List<Line> lines = new ArrayList<>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形
        line.setCubic(false);
        line.setFilled(true);
        line.setHasLabels(true);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setPointColor(Color.parseColor("#2ED195"));
        lines.add(line);
        LineChartData data = new LineChartData();
        data.setValueLabelBackgroundEnabled(false);
        data.setValueLabelsTextColor(Color.parseColor("#000000"));
        data.setLines(lines); //把折线添加到LineChartData里面
        //横坐标轴的显示
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.GRAY);
        axisX.setTextSize(10);
        // The X label width follows the point count, so it is 0 on the first, empty draw.
        axisX.setMaxLabelChars(mPointValues.size());
        axisX.setValues(mAxisXValues);
        data.setAxisXBottom(axisX);
        axisX.setHasLines(false);

        //纵坐标轴的显示
        Axis axisY = new Axis();
        axisY.setTextSize(10);
        axisY.setHasLines(true);
        axisY.setMaxLabelChars(8);
        List<AxisValue> yValues = new ArrayList<>();
        for (int i = 0; i < scoreY.length; i++) {
            AxisValue axisValue = new AxisValue(scoreY[i]);
            yValues.add(axisValue);
        }
        axisY.setValues(yValues);
        data.setAxisYLeft(axisY);
        // Both calls keep X grid lines off, unlike the single-train chart.
        axisX.setHasLines(false);
        lineChart.setInteractive(true);  //是否可以触摸，false 图表将不响应触摸事件，true 图表将有相应触摸事件
        lineChart.setZoomType(ZoomType.HORIZONTAL);//图表缩放的方式
        lineChart.setMaxZoom(2f);//最大的缩放比例
        lineChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);//联动效果
        lineChart.setLineChartData(data);
        lineChart.setVisibility(View.VISIBLE);//设置是否可见
        // 设置折线最高分数
        final Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.bottom = 0;
        v.top = 101;
        lineChart.setMaximumViewport(v);
        v.left = 0;
        v.right = 7;
        lineChart.setCurrentViewport(v);
    }

    private void initView(View view) {
        tvRoadDetailTime = (TextView) view.findViewById(R.id.tv_road_detail_time);
        tvRoadDetailTrainTimes = (TextView) view.findViewById(R.id.tv_road_detail_train_times);
        tvRoadDetailPassTimes = (TextView) view.findViewById(R.id.tv_road_detail_pass_times);
        tvRoadDetailPassRate = (TextView) view.findViewById(R.id.tv_road_detail_pass_rates);
        tvRoadRecordSelect = (TextView) view.findViewById(R.id.tv_road_detail_record_select);
    }

    private void requestData() {
        // A progress dialog is shown for the request and dismissed first in both the error and the
        // success path.
        reqDialogShow();
        StudentApi.getUserOrderInfo(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense respense) {
                reqDialogDismiss();
                try {
                    roadTrainDetailData = respense.getObj(RoadTrainDetailData.class);
                    // A null body returns after the dialog is dismissed, which leaves the layout's
                    // summary text and the empty chart in place.
                    if (roadTrainDetailData == null) {
                        return;
                    }
                    updateTopView();
                    // The points are cleared after the summary update; if the record list is null,
                    // the loop is skipped and the chart below is redrawn empty.
                    mPointValues.clear();
                    if (roadTrainDetailData.getThroughRateVo() != null) {
                        // Each record becomes one point whose X is its index i, so scores plot in
                        // response order.
                        for (int i = 0; i < roadTrainDetailData.getThroughRateVo().size(); i++) {
                            if (roadTrainDetailData.getThroughRateVo() == null) {
                                return;
                            }
                            String score = "";
                            if (roadTrainDetailData.getThroughRateVo().get(i).getScore() != null) {
                                // The Y value is the score rounded to a whole number by
                                // doubleToString. A null score gives a Y value of 0.
                                score = BigDecimalUtils.doubleToString(roadTrainDetailData.getThroughRateVo().get(i).getScore().doubleValue());
                            }
                            PointValue pointValue = new PointValue();
                            // Example: a score that doubleToString turns into 90, at index 0,
                            // gives the point (0, 90).
                            pointValue.set(i, score.isEmpty() ? 0 : Integer.parseInt(score));
                            String trainScore = "";
                            if (roadTrainDetailData.getThroughRateVo().get(i).getExamTime() != null && roadTrainDetailData.getThroughRateVo().get(i).getScore() != null) {
                                // The label formats the score with the same doubleToString call
                                // used for Y, so it matches the plotted height: the exam time,
                                // four spaces, then 90分. With no time or no score, the label is
                                // just 分.
                                trainScore = String.format("%s    %s", roadTrainDetailData.getThroughRateVo().get(i).getExamTime(), BigDecimalUtils.doubleToString(roadTrainDetailData.getThroughRateVo().get(i).getScore().doubleValue()));
                            }
                            pointValue.setLabel(trainScore + "分");
                            mPointValues.add(pointValue);
                        }
                    }
                    initLineChart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each field is checked for null, and a missing field leaves that view's current text; the
     * counts go through doubleToString, while the rate is shown with toString.
     */
    private void updateTopView() {
        if (roadTrainDetailData.getTotalTime() != null) {
            tvRoadDetailTime.setText(roadTrainDetailData.getTotalTime().toString());
        }
        if (roadTrainDetailData.getExamAll() != null) {
            tvRoadDetailTrainTimes.setText(BigDecimalUtils.doubleToString(roadTrainDetailData.getExamAll().doubleValue()));
        }
        if (roadTrainDetailData.getExamThrough() != null) {
            tvRoadDetailPassTimes.setText(BigDecimalUtils.doubleToString(roadTrainDetailData.getExamThrough().doubleValue()));
        }
        if (roadTrainDetailData.getThroughRate() != null) {
            tvRoadDetailPassRate.setText(roadTrainDetailData.getThroughRate().toString());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_road_detail_record_select) {
            RoadExamRecordActivity.start(getContext(), 2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the attach flag has no effect, and the inflated root is returned
        // unattached; init runs here, so the request starts while the view is being created.
        View view = inflater.inflate(R.layout.road_detail_fragment, null, true);
        init(view);
        return view;
    }
}
