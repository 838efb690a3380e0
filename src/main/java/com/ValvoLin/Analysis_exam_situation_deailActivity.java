/*
 * Shows a fixed, two-level expandable list of three subject groups with three topics each. The
 * list is built from in-code arrays and handed to Analysis_exam_adapter, and the back button
 * closes the screen.
 */
package com.ValvoLin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.FenroFen.Analysis_exam_adapter;
import com.torveLia.R;

/**
 * 考情分析详情
 */
public class Analysis_exam_situation_deailActivity extends Activity implements View.OnClickListener{

    private ImageButton KAO_QFX_back;
    private ExpandableListView ex_list;
    private Analysis_exam_adapter adapter;
    private String Subject[] = new String[] { "语文类",
            "数学类","英语类"  };
    /**
     * Row i lists the children of Subject[i], so both arrays must keep the same group count and
     * order; for example, project[1][1] is 立体几何 under 数学类.
     */
    private String project[][] = { {"古代文言文","现代汉语","精选阅读"},{ "三角形全等", "立体几何","平面几何"},{"完形填空","短文阅读","情景写作"}};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_exam_situation);
        Defined_variables();
    }

    public void Defined_variables(){
        KAO_QFX_back = (ImageButton)findViewById(R.id.KAO_QFX_back);
        KAO_QFX_back.setOnClickListener(this);
        ex_list = (ExpandableListView)findViewById(R.id.ex_list);
        adapter = new Analysis_exam_adapter(Subject,project,Analysis_exam_situation_deailActivity.this);
        ex_list.setAdapter(adapter);
        // Null removes the list's default expand arrow.
        ex_list.setGroupIndicator(null);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.KAO_QFX_back:
                finish();
                break;
        }
    }
}
