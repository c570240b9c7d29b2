/*
 * Shows a user's exam results: answer counts and correct-answer rate as text, and a line chart of
 * scores. onCreate binds the views and starts two independent asynchronous requests keyed by the
 * stored userFlow. Each callback fills only its own part of the screen, so either may finish
 * first. Both callbacks treat result id "200" as success and call exit() when the returned uuid
 * differs from the stored one. Otherwise they show the server's message, or a generic failure
 * text, as a toast. getLineData turns the score list into chart data and showChart renders it.
 */
package com.dorvonor.nj.iyikao.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.ExamStatistics;
import com.dorvonor.nj.iyikao.bean.ExamStatisticsInfo;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExamStatisticActivity extends BaseChildActivity {
    @Bind(R.id.tv_exam_statistic_all)
    TextView mTvExamStatisticAll;
    @Bind(R.id.tv_exam_statistic_right)
    TextView mTvExamStatisticRight;
    @Bind(R.id.tv_exam_statistic_right_rate)
    TextView mTvExamStatisticRightRate;
    @Bind(R.id.tv_exam_statistic_wrong)
    TextView mTvExamStatisticWrong;
    @Bind(R.id.spread_line_chart)
    LineChart mSpreadLineChart;

    @Bind(R.id.tv_examstatistic_null)
    TextView mTvExamstatisticNull;
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    /**
     * Created in onCreate and shared by both requests.
     */
    private AQuery fragmentQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_statictis);
        // Binding must happen before initData, because both callbacks write into the bound views.
        ButterKnife.bind(this);
        fragmentQuery = new AQuery(this);
        initData();
        mCommonTitle.setText("成绩统计");
    }

    /**
     * The chart request is queued before the summary request, and each one shows its own loading
     * dialog.
     */
    private void initData() {
        initExamStatisticsData();
        initExamStatisticsInfoData();

    }

    private void initExamStatisticsInfoData() {
        final String url = "http://app.exam-portal.example/V1.0.0.37//api/ExamStatisticsInfo?userFlow="+SPUtil.getString(this,"userFlow");
        AjaxCallback<ExamStatisticsInfo> callback = new AjaxCallback<ExamStatisticsInfo>() {
            @Override
            public void callback(String url, ExamStatisticsInfo responseData, AjaxStatus status) {
                // A non-null body with any id other than "200" shows the server's result type
                // text. A null body (failed request or failed parse) shows the generic failure
                // toast.
                if (responseData != null && responseData.getResultId().equals("200")) {
                    // A non-null uuid that differs from the value saved under "uuuid" triggers
                    // exit(). A null uuid skips the check entirely.
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(ExamStatisticActivity.this, "uuuid"))) {
                        exit();
                    }
                    mTvExamStatisticAll.setText("全部答题："+responseData.getAll());
                    mTvExamStatisticRight.setText("正确答题："+responseData.getRight());
                    mTvExamStatisticRightRate.setText("答题正确率："+responseData.getRatio());
                    mTvExamStatisticWrong.setText("错误答题："+responseData.getWrong());
                }else if(responseData != null){
                    Toast.makeText(ExamStatisticActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();

                }else{
                    Toast.makeText(ExamStatisticActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(ExamStatisticsInfo.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    private void initExamStatisticsData() {

        final String url = "http://app.exam-portal.example/V1.0.0.37//api/ExamStatistics?userFlow="+SPUtil.getString(this,"userFlow");
        AjaxCallback<ExamStatistics> callback = new AjaxCallback<ExamStatistics>() {
            @Override
            public void callback(String url, ExamStatistics responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(ExamStatisticActivity.this, "uuuid"))) {
                        exit();
                    }
                    List<ExamStatistics.StatisticsBean> statistics = responseData.getStatistics();
                    // An empty score list hides the chart and shows the placeholder text.
                    // INVISIBLE keeps the chart's space in the layout.
                    if (statistics.size() == 0) {
                        mSpreadLineChart.setVisibility(View.INVISIBLE);
                        mTvExamstatisticNull.setVisibility(View.VISIBLE);
                    } else {
                        // getLineData builds the labels and points. showChart then styles the
                        // chart with a transparent background, so the layout behind it shows
                        // through.
                        LineData mLineData = getLineData(statistics, 100);
                        showChart(mSpreadLineChart, mLineData, Color.TRANSPARENT);
                    }

                }else if(responseData != null){
                    Toast.makeText(ExamStatisticActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();

                }else{
                    Toast.makeText(ExamStatisticActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(ExamStatistics.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }


    /**
     * Applies white axis, label and legend text and enables dragging and scaling. It then attaches
     * lineData and animates the line drawing along the x axis over 2500 ms.
     */
    private void showChart(LineChart lineChart, LineData lineData, int color) {
        lineChart.setDrawBorders(false);  //是否在折线图上添加边框

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis axisLeft = lineChart.getAxisLeft();
        YAxis axisRight = lineChart.getAxisRight();

        axisLeft.setTextColor(Color.WHITE);
        axisRight.setTextColor(Color.WHITE);

        xAxis.setTextColor(Color.WHITE);
        xAxis.setTextSize(10f);

        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("You need to provide data for the chart.");
        //如果没有数据的时候，会显示这个，类似ListView的emptyView

        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(Color.WHITE);


        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);

        // With pinch zoom off, the chart scales the x and y axes separately.
        lineChart.setPinchZoom(false);

        //设置背景的颜色
        lineChart.setBackgroundColor(color);


        // add data
        lineChart.setData(lineData); //设置数据


        Legend mLegend = lineChart.getLegend(); //设置比例图标示


        // modify the legend ...
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(6f);
        mLegend.setTextColor(Color.WHITE);

        lineChart.animateX(2500); //立即执行的动画,x轴


    }

    /**
     * Builds one red data set from the score list. Index i supplies both the i-th x label and the
     * x position of the i-th point, so labels and points stay aligned.
     */
    private LineData getLineData(List<ExamStatistics.StatisticsBean> statistics, float range) {
        //  x轴上面需要显示的数据
        ArrayList<String> xValues = new ArrayList<>();

        // Each label is the time string minus its first five characters, so a 10-character time
        // keeps only its last 5. A time shorter than 5 characters throws
        // StringIndexOutOfBoundsException.
        for (int i = 0; i < statistics.size(); i++) {
            // x轴显示的数据，去掉时间的前5个字符
            xValues.add(statistics.get(i).getTime().substring(5));
        }

        //y轴的数据
        ArrayList<Entry> yValues = new ArrayList<>();

        for (int i = 0; i < statistics.size(); i++) {
            // Scores arrive as strings and are parsed with Float.parseFloat, so "85.5" becomes a
            // point of height 85.5 at x index i. A non-numeric score throws NumberFormatException
            // out of the callback.
            yValues.add(new Entry(Float.parseFloat(statistics.get(i).getScore()), i));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yValues, "测试折线图");
        set1.setLineWidth(1.75f);
        set1.setCircleSize(3f);
        set1.setColor(Color.RED);
        set1.setCircleColor(Color.RED);
        set1.setHighLightColor(Color.WHITE);

        ArrayList<LineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData lineData = new LineData(xValues, lineDataSets);
        return lineData;
    }
}
