/*
 * Menu screen with a back button and four rows, all routed through one click handler keyed on view
 * id. Back closes the screen, the first row only shows a toast, and the other three each start a
 * separate screen (Kao_DS_ji_Activity, Error_Activity, Collection_Activity). Views are found and
 * wired once, right after the layout is set.
 */
package com.ValvoLin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torveLia.R;

/**
 * 自适应练习
 */
public class AdaptivePracticeActivity extends Activity implements View.OnClickListener{

    private RelativeLayout Kao_DS_ji,Zhi_SDL_xi,Cuo_TL_xi,Shou_CSTL_xi;
    /**
     * Its four slots start null because the named fields are still unset here; the loop in
     * Defined_variables fills them.
     */
    private RelativeLayout[] rel_list = {Kao_DS_ji,Zhi_SDL_xi,Cuo_TL_xi,Shou_CSTL_xi};
    /**
     * Must match rel_list in length and order, since entry i is looked up into rel_list[i].
     */
    private int rel_Ids[] = {R.id.Kao_DS_ji,R.id.Zhi_SDL_xi,R.id.Cuo_TL_xi,R.id.Shou_CSTL_xi};
    private ImageButton Adaptive_practice_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before Defined_variables so that its findViewById calls can find the rows.
        setContentView(R.layout.activity_adaptive_practice);
        Defined_variables();
    }

    public void Defined_variables(){
        Bundle bundle = this.getIntent().getExtras();

        Adaptive_practice_back = (ImageButton)findViewById(R.id.Adaptive_practice_back);
        Adaptive_practice_back.setOnClickListener(this);
        for(int i = 0;i < rel_list.length;i++){
            rel_list[i] = (RelativeLayout)findViewById(rel_Ids[i]);
            rel_list[i].setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.Adaptive_practice_back:
                finish();
                break;
            case R.id.Kao_DS_ji:
                Toast.makeText(this,"考点速记", Toast.LENGTH_SHORT).show();
                break;
            case R.id.Zhi_SDL_xi:
                Intent intent = new Intent(AdaptivePracticeActivity.this,Kao_DS_ji_Activity.class);
                startActivity(intent);
                break;
            case R.id.Cuo_TL_xi:
                Intent intent1 = new Intent(AdaptivePracticeActivity.this,Error_Activity.class);
                startActivity(intent1);
                break;
            case R.id.Shou_CSTL_xi:
                Intent intent2 = new Intent(AdaptivePracticeActivity.this,Collection_Activity.class);
                startActivity(intent2);
                break;
        }
    }
}
