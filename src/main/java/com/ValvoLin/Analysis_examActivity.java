/*
 * Report menu whose four rows each open KQFXActivity with a string extra report_type_id, while the
 * back button closes the screen. The type ids do not follow row order: rows one to four send "1",
 * "5", "3" and "4". Views are wired once in onCreate, and one click handler tells them apart by
 * id.
 */
package com.ValvoLin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.torveLia.R;

/**
 * 考情分析 首页
 */
public class Analysis_examActivity extends Activity implements View.OnClickListener{

    private RelativeLayout Kao_DS_ji,Zhi_SDL_xi,Cuo_TL_xi,Shou_CSTL_xi;
    private RelativeLayout[] rel_list = {Kao_DS_ji,Zhi_SDL_xi,Cuo_TL_xi,Shou_CSTL_xi};
    /**
     * Parallel to rel_list, so index i of each array names the same row.
     */
    private int rel_Ids[] = {R.id.Kao_DS_ji,R.id.Zhi_SDL_xi,R.id.Cuo_TL_xi,R.id.Shou_CSTL_xi};
    private ImageButton Adaptive_practice_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_exam);
        Defined_variables();
    }

    public void Defined_variables(){
        Adaptive_practice_back = (ImageButton)findViewById(R.id.Adaptive_practice_back);
        Adaptive_practice_back.setOnClickListener(this);
        for(int i = 0;i < rel_list.length;i++){
            rel_list[i] = (RelativeLayout)findViewById(rel_Ids[i]);
            rel_list[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the five wired ids reach here; any other id falls through with no action.
        switch (v.getId()){
            case R.id.Adaptive_practice_back:
                finish();
                break;
            case R.id.Kao_DS_ji:
                // Built empty and given its target by setClass below, which ends the same as the
                // two-argument constructor used for the second and third rows.
                Intent intentKQ = new Intent();
                Bundle bundle1 = new Bundle();
                bundle1.putString("report_type_id","1");
                intentKQ.putExtras(bundle1);
                intentKQ.setClass(Analysis_examActivity.this, KQFXActivity.class);
                startActivity(intentKQ);
                break;
            case R.id.Zhi_SDL_xi:
                Intent intent = new Intent(Analysis_examActivity.this,KQFXActivity.class);
                Bundle bundle = new Bundle();
                // The second row sends type "5", not "2", so the order of ids here is not the
                // order of rows on screen.
                bundle.putString("report_type_id", "5");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.Cuo_TL_xi:
                Intent intent1 = new Intent(Analysis_examActivity.this,KQFXActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("report_type_id", "3");
                intent1.putExtras(bundle2);
                startActivity(intent1);
                break;
            case R.id.Shou_CSTL_xi:
                Intent intentK = new Intent();
                Bundle bundle4 = new Bundle();
                bundle4.putString("report_type_id", "4");
                intentK.putExtras(bundle4);
                intentK.setClass(Analysis_examActivity.this, KQFXActivity.class);
                startActivity(intentK);
                break;
        }
    }
}
