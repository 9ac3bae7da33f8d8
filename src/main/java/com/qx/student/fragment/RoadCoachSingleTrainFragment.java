/*
 * Shows a coach-side training view for one item: a line chart of per-record pass rates for the
 * selected item, summary counts, and an item list filled from a second request. onCreateView
 * inflates the layout and calls init, which wires the views, draws an empty chart and sends both
 * requests. updateSingleData fills mPointValues from the pass-rate response and redraws by calling
 * initLineChart again, which rebuilds the whole chart around that shared list. The selector popup
 * in onClick calls updateSingleData with a new code. mRequestedItemCode makes the callback drop
 * any response whose code differs from the latest request.
 */
package com.qx.student.fragment;

import app.api.StudentApi;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequests;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qx.student.R;
import com.qx.student.activity.student.RoadAllProjectRecordActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.RoadSingleTrainData;
import com.qx.student.bean.RoadSingleTrainPassRate;
import com.qx.student.bean.RoadSingleTrainRecordList;
import com.qx.student.utils.BigDecimalUtils;
import com.qx.student.utils.ListUtils;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;

import app.empty.TrainProjectPopup;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import app.adapter.RoadSingleTrainAdapter;

import org.json.JSONException;

public class RoadCoachSingleTrainFragment extends BaseFragment implements View.OnClickListener {
    private LineChartView lineChart;
    /**
     * Tick positions for the Y axis; initLineChart pairs each entry with lineY at the same index,
     * so lineY must be at least as long as scoreY.
     */
    public float[] scoreY = {0, 20, 40, 60, 80, 100};
    /**
     * Numbers printed on the Y ticks with a % suffix, so the tick at position 40 reads 40%.
     */
    public int[] lineY = {0, 20, 40, 60, 80, 100};
    /**
     * Chart points shared by two methods: updateSingleData clears and refills this list, and
     * initLineChart builds the line from it.
     */
    private List<PointValue> mPointValues = new ArrayList<>();
    private List<AxisValue> mAxisXValues = new ArrayList<>();
    private List<AxisValue> mAxisYValues = new ArrayList<>();
    private ArrayList<RoadSingleTrainRecordList> recordListBeans = new ArrayList<>();
    private ArrayList<RoadSingleTrainPassRate> roadSingleTrainPassRates = new ArrayList<>();
    private RecyclerView recyclerView;
    private ArrayList<RoadSingleTrainData.SingleTermVoDTO> projectListData = new ArrayList<>();
    private RoadSingleTrainAdapter mAdapter;  //适配器
    private TextView tvSingleTrainTimes;
    private TextView tvTrainPassTimes;
    private TextView tvPassRate;
    private TextView tvTrainRecordSelect;
    /**
     * Label shown on the selector before any choice is made, and passed to the popup; the first
     * chart load uses the fixed code in requestData, not this text.
     */
    private String mItemName = "倒车入库";
    private TextView tvSingleData;
    private ImageView ivSingleData;
    private RoadSingleTrainData roadSingleTrainData;
    /**
     * Code passed to the most recent updateSingleData call; pass-rate responses for any other code
     * are ignored.
     */
    private String mRequestedItemCode;

    private void init(View view) {
        lineChart = (LineChartView) view.findViewById(R.id.single_train_chart_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_road_single_train);
        tvTrainRecordSelect = (TextView) view.findViewById(R.id.tv_train_record_select);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts over the empty projectListData, and requestData later swaps in the
        // response list through setNewInstance.
        mAdapter = new RoadSingleTrainAdapter(R.layout.road_coach_single_train_item, projectListData);
        tvSingleTrainTimes = (TextView) view.findViewById(R.id.tv_single_train_times);
        tvTrainPassTimes = (TextView) view.findViewById(R.id.tv_pass_times);
        tvPassRate = (TextView) view.findViewById(R.id.tv_pass_rates);
        ivSingleData = (ImageView) view.findViewById(R.id.iv_shape_choose_single_date);
        tvSingleData = (TextView) view.findViewById(R.id.tv_choose_single_data);
        // Every row opens the same record activity; the clicked position is not passed on.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                RoadAllProjectRecordActivity.start(getContext());
            }
        });
        recyclerView.setAdapter(mAdapter);
        // initData needs tvTrainRecordSelect, which is found above, and the chart is drawn empty
        // here before any response arrives.
        initData();
        initLineChart();
        requestData();
    }

    private void initData() {
        tvTrainRecordSelect.setText(mItemName);
        tvTrainRecordSelect.setOnClickListener(this);
    }

    /**
     * 初始化折线图的方法
     */
    private void initLineChart() {
        // Each call builds a new Line, new axes and new chart data that replace the chart's
        // previous content, so a data change shows only after this method runs again.
        Line line = new Line(mPointValues).setColor(Color.parseColor("#7293F8"));
        List<Line> lines = new ArrayList<>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形
        line.setCubic(false);
        line.setFilled(true);
        line.setHasLabels(true);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setPointColor(Color.parseColor("#627EF6"));
        line.setHasPoints(true);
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
        // Builds six ticks from 0 to 100, each labelled from lineY; for example, index 3 gives
        // position 60 labelled 60%.
        for (int i = 0; i < scoreY.length; i++) {
            AxisValue axisValue = new AxisValue(scoreY[i]);
            axisValue.setLabel(lineY[i] + "%");
            yValues.add(axisValue);
        }
        axisY.setValues(yValues);
        data.setAxisYLeft(axisY);
        // This later call overrides setHasLines(false) above, so vertical grid lines are drawn.
        axisX.setHasLines(true);
        lineChart.setInteractive(false);  //是否可以触摸，false 图表将不响应触摸事件，true 图表将有相应触摸事件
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
        // The same object is then narrowed to x 0 to 7 and set as the current viewport, so eight
        // index positions show at once and the vertical range is kept.
        v.left = 0;
        v.right = 7;
        lineChart.setCurrentViewport(v);
    }

    private void requestData() {
        // The pass-rate request is sent first with a fixed item code, then the summary request;
        // the two callbacks update separate views.
        updateSingleData("20100");
        StudentApi.getUserAccountInfo(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                ivSingleData.setVisibility(View.GONE);
                tvSingleData.setVisibility(View.GONE);
            }

            @Override
            public void callback(BaseRespense respense) {
                // The indicator icon and text are hidden when the request fails, when the summary
                // is null or fails to parse, and when it has no items.
                try {
                    roadSingleTrainData = respense.getObj(RoadSingleTrainData.class);
                    if (roadSingleTrainData == null) {
                        ivSingleData.setVisibility(View.GONE);
                        tvSingleData.setVisibility(View.GONE);
                        return;
                    }
                    if (ListUtils.isNotEmpty(roadSingleTrainData.getSingleTermVo())) {
                        mAdapter.setNewInstance(roadSingleTrainData.getSingleTermVo());
                    } else {
                        ivSingleData.setVisibility(View.GONE);
                        tvSingleData.setVisibility(View.GONE);
                    }
                    // Runs even when the item list is empty; updateTopView needs
                    // roadSingleTrainData to be non-null, which the check above ensures.
                    updateTopView();
                } catch (JSONException e) {
                    ivSingleData.setVisibility(View.GONE);
                    tvSingleData.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the pass-rate history for one item code and redraws the chart; onError is empty, so
     * a failed request leaves the previous chart as it was.
     */
    private void updateSingleData(final String itemCode) {
        // Set before the request is sent, so a later-arriving response for an earlier code fails
        // the check in the callback.
        mRequestedItemCode = itemCode;
        StudentApi.getItemTypeInfo(itemCode, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                if (!itemCode.equals(mRequestedItemCode)) {
                    return;
                }
                try {
                    // The points are cleared before the list is read; on a null list or a parse
                    // error the method returns without calling initLineChart.
                    mPointValues.clear();
                    roadSingleTrainPassRates = respense.getObjList(RoadSingleTrainPassRate.class);
                    if (roadSingleTrainPassRates == null) {
                        return;
                    }
                    // Each record becomes one point whose X is its index i, so records plot in
                    // response order.
                    for (int i = 0; i < roadSingleTrainPassRates.size(); i++) {
                        String score = "";
                        if (roadSingleTrainPassRates.get(i).getSinglelRate() != null) {
                            // The Y value is the rate rounded to a whole number by
                            // doubleToString. A null rate gives a Y value of 0.
                            score = BigDecimalUtils.doubleToString(roadSingleTrainPassRates.get(i).getSinglelRate().doubleValue());
                        }
                        PointValue pointValue = new PointValue();
                        // Example: a rate that doubleToString turns into 85, at index 2, gives the
                        // point (2, 85).
                        pointValue.set(i, score.isEmpty() ? 0 : Integer.parseInt(score));
                        String trainScore = "";
                        // The label needs both the train time and the rate; when either is
                        // missing, the label is just "%".
                        if (roadSingleTrainPassRates.get(i).getTrainTime() != null && roadSingleTrainPassRates.get(i).getSinglelRate() != null) {
                            // The rate here is printed with its own toString, not with the
                            // doubleToString value used for Y, so the label text can differ from
                            // the plotted height.
                            trainScore = String.format("%s    %s", roadSingleTrainPassRates.get(i).getTrainTime(), roadSingleTrainPassRates.get(i).getSinglelRate());
                        }
                        pointValue.setLabel(trainScore + "%");
                        mPointValues.add(pointValue);
                    }
                    // Rebuilds the chart so the new points and the X label width take effect.
                    initLineChart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Precondition: roadSingleTrainData is non-null. The two counts go through doubleToString,
     * while the rate is shown with toString.
     */
    private void updateTopView() {
        tvSingleTrainTimes.setText(BigDecimalUtils.doubleToString(roadSingleTrainData.getTrainAllNum().doubleValue()));
        tvTrainPassTimes.setText(BigDecimalUtils.doubleToString(roadSingleTrainData.getThroughNum().doubleValue()));
        tvPassRate.setText(roadSingleTrainData.getThroughRate().toString());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_train_record_select) {
            // The popup receives the current item name and is anchored to the selector text view.
            TrainProjectPopup popup = new TrainProjectPopup(getActivity(), mItemName);
            popup.listener = new TrainProjectPopup.SingleClickListener() {
                @Override
                public void onSingleClick(String itemCode, String text) {
                    // updateSingleData runs before the label changes, so mRequestedItemCode
                    // already holds the new code when any older response arrives.
                    updateSingleData(itemCode);
                    mItemName = text;
                    tvTrainRecordSelect.setText(text);
                }
            };
            popup.show(tvTrainRecordSelect);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the attach flag has no effect, and the inflated root is returned
        // unattached; init runs here, so both requests start while the view is being created.
        View view = inflater.inflate(R.layout.road_coach_single_train_fragment, null, true);
        init(view);
        return view;
    }
}
