/*
 * Shows a road mock-exam summary: four counters and a line chart of pass rates over exams.
 * onCreateView binds the views, draws an empty chart, then asks StudentApi.getUserCoachInfo for
 * data. The callback fills the counters through updateTopView, refills mPointValues, and calls
 * initLineChart again to rebuild the chart from the new points. mPointValues is the state shared
 * between the callback and initLineChart, so the chart only shows data after that second build. A
 * record button opens RoadExamRecordActivity.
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
import com.qx.student.bean.RoadMockExamData;
import com.qx.student.utils.BigDecimalUtils;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONException;

public class RoadMockExamFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvMockExamRecord;
    private TextView tvRoadExamTime;
    private TextView tvSingleTrainTimes;
    private TextView tvMockExamTimes;
    private TextView tvMockExamPassRate;
    private LineChartView lineChart;
    private RoadMockExamData roadMockExamData;

    /**
     * Paired by index with lineY: each scoreY entry places a y-axis tick, and the lineY entry at
     * the same index becomes its text plus "%", so 60 is labelled "60%". The loop in initLineChart
     * runs over scoreY.length, so lineY must be at least that long.
     */
    public float[] scoreY = {0, 20, 40, 60, 80, 100};
    public int[] lineY = {0, 20, 40, 60, 80, 100};
    /**
     * Points the chart line is built from. It starts empty, so the first chart has no points, and
     * the request callback refills it.
     */
    private List<PointValue> mPointValues = new ArrayList<>();
    private List<AxisValue> mAxisXValues = new ArrayList<>();

    private void init(View view) {
        lineChart = (LineChartView) view.findViewById(R.id.mock_exam_chart_view);
        tvMockExamRecord = (TextView) view.findViewById(R.id.tv_mock_exam_record_select);
        tvRoadExamTime = (TextView) view.findViewById(R.id.tv_road_mock_exam_time);
        tvSingleTrainTimes = (TextView) view.findViewById(R.id.tv_single_train_times);
        tvMockExamTimes = (TextView) view.findViewById(R.id.tv_mock_exam_pass_times);
        tvMockExamPassRate = (TextView) view.findViewById(R.id.tv_mock_exam_pass_rates);
        initData();
        initLineChart();
        requestData();
    }

    private void initData() {
        tvMockExamRecord.setOnClickListener(this);
    }

    /**
     * Builds a fresh LineChartData from whatever mPointValues holds at that moment and installs
     * it, so it can be called again whenever the points change; the request callback relies on
     * this.
     */
    private void initLineChart() {
        Line line = new Line(mPointValues).setColor(Color.parseColor("#7293F8"));  //折线的颜色
        List<Line> lines = new ArrayList<>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个顶点的形状（这里是圆形）
        line.setCubic(false);
        line.setFilled(true);
        line.setHasLabels(true);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setHasPoints(true);

        line.setPointColor(Color.parseColor("#627EF6"));

        lines.add(line);
        LineChartData data = new LineChartData();
        data.setValueLabelBackgroundEnabled(false);
        data.setValueLabelsTextColor(Color.parseColor("#000000"));
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis(); //X轴
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.GRAY);  //灰色

        axisX.setTextSize(10);
        // Taken from the point count at call time: 0 on the first build, and the number of
        // returned rates on the rebuild.
        axisX.setMaxLabelChars(mPointValues.size());
        axisX.setValues(mAxisXValues);

        data.setAxisXBottom(axisX);

        axisX.setHasLines(false);

        Axis axisY = new Axis();  //Y轴
        axisY.setTextSize(10);
        axisY.setHasLines(true);
        axisY.setMaxLabelChars(8);
        List<AxisValue> axisValueList = new ArrayList<>();
        for (int i = 0; i < scoreY.length; i++) {
            AxisValue axisValue = new AxisValue(scoreY[i]);
            axisValue.setLabel(lineY[i] + "%");
            axisValueList.add(axisValue);
        }
        axisY.setValues(axisValueList);
        data.setAxisYLeft(axisY);

        axisX.setHasLines(true);

        //设置图表
        lineChart.setInteractive(false); //是否允许拖动和缩放
        lineChart.setZoomType(ZoomType.HORIZONTAL); //缩放方向
        lineChart.setMaxZoom(2f);//缩放设置/最大缩放
        lineChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

        lineChart.setLineChartData(data);
        lineChart.setVisibility(View.VISIBLE);

        // Starts from the library's computed maximum and pins y to 0..101, so a 100% point sits
        // just under the top edge instead of on it.
        Viewport viewport = new Viewport(lineChart.getMaximumViewport());
        viewport.bottom = 0;
        viewport.top = 100+1;
        lineChart.setMaximumViewport(viewport);

        // The same object, still spanning y 0..101, now narrows x to 0..7, so eight points
        // (indices 0 to 7) are in view at once.
        viewport.right = 8 - 1;
        viewport.left = 0;
        lineChart.setCurrentViewport(viewport);
    }

    private void requestData() {
        // Both onError and callback dismiss the progress dialog first, so it closes even when
        // parsing then fails.
        reqDialogShow();
        StudentApi.getUserCoachInfo(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense response) {
                reqDialogDismiss();
                try {
                    // getObj may throw JSONException, which is caught below. In that case, and on
                    // a null result, the counters and chart keep their previous state.
                    roadMockExamData = response.getObj(RoadMockExamData.class);
                    if (roadMockExamData == null) {
                        return;
                    }
                    updateTopView();
                    // Cleared before refilling so that a later response replaces the points rather
                    // than adding to those from an earlier one.
                    mPointValues.clear();
                    for (int i = 0; roadMockExamData.getThroughRateVo() != null && i < roadMockExamData.getThroughRateVo().size(); i++) { // 曲线的点
                        if (roadMockExamData.getThroughRateVo() == null) {
                            return;
                        }
                        String examRate = roadMockExamData.getThroughRateVo().get(i).getExamRate() != null ? BigDecimalUtils.doubleToString(roadMockExamData.getThroughRateVo().get(i).getExamRate()) : "";
                        // Each point gets its list index as the first argument and the parsed rate
                        // as the second; a null rate gives 0.
                        PointValue pointValue = new PointValue();
                        pointValue.set(i, examRate.isEmpty() ? 0 : Integer.parseInt(examRate));
                        // When either the time or the rate is missing, the label is just "%".
                        // Otherwise it reads the time, four spaces, then the rate's string form
                        // and "%", so time T and rate R give "T    R%".
                        if ((roadMockExamData.getThroughRateVo().get(i).getExamTime() == null) || (roadMockExamData.getThroughRateVo().get(i).getExamRate() == null)) {
                            pointValue.setLabel("" + "%");
                        } else {
                            pointValue.setLabel(String.format("%s    %s", roadMockExamData.getThroughRateVo().get(i).getExamTime(), roadMockExamData.getThroughRateVo().get(i).getExamRate()) + "%");
                        }
                        mPointValues.add(pointValue);
                    }
                    initLineChart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each counter is written only when its value is non-null, so a missing field leaves whatever
     * text the view already shows. Total time and pass rate use toString, while the two exam
     * counts go through BigDecimalUtils.doubleToString.
     */
    private void updateTopView() {
        if (roadMockExamData.getTotalTime() != null) {
            tvRoadExamTime.setText(roadMockExamData.getTotalTime().toString());
        }
        if (roadMockExamData.getExamAll() != null) {
            tvSingleTrainTimes.setText(BigDecimalUtils.doubleToString(roadMockExamData.getExamAll()));
        }
        if (roadMockExamData.getExamThrough() != null) {
            tvMockExamTimes.setText(BigDecimalUtils.doubleToString(roadMockExamData.getExamThrough()));
        }
        if (roadMockExamData.getThroughRate() != null) {
            tvMockExamPassRate.setText(roadMockExamData.getThroughRate().toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mock_exam_record_select) {
            /// 模考历史记录
            RoadExamRecordActivity.start(getContext(), 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the attach flag has no effect, and the inflated view is returned
        // unattached. init binds it and also starts the network request before the view is handed
        // to the fragment manager.
        View view = inflater.inflate(R.layout.road_mock_exam_fragment, null, true);
        init(view);
        return view;
    }
}
