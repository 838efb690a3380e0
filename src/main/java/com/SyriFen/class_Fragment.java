/*
 * Shows a menu of four entries and opens a screen for the one tapped. onCreateView inflates the
 * layout, and Defined_variables wires the back button and the four rows to onClick. onClick
 * finishes the hosting activity on back, opens Class_jy_Activity for the KC_jiangyi row and opens
 * Vip_Activity for the other three.
 */
package com.SyriFen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.torveLia.R;
import com.torveLia.Vip_Activity;

public class class_Fragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private ImageButton Adaptive_practice_back;
	private RelativeLayout KC_jiangyi, KC_zhangjie,KC_zhishidian,KC_1DUI1;   //RelativeLayout 控件的集合
	/**
	 * Built from the still-null fields at construction; the loop fills the slots by index from
	 * rel_Ids, and the fields themselves stay null.
	 */
	private RelativeLayout[] rel_list =  {KC_jiangyi ,KC_zhangjie ,KC_zhishidian ,KC_1DUI1 };
    private int[] rel_Ids  ={ R.id.KC_jiangyi ,R.id.KC_zhangjie ,R.id.KC_zhishidian ,R.id.KC_1DUI1 };
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.class_fragment_layout, container,
				false);
		
        Defined_variables();
		return rootView;
	}
	
	 public void Defined_variables(){
		 Adaptive_practice_back =((ImageButton) rootView.findViewById(R.id.Adaptive_practice_back));
		 Adaptive_practice_back.setOnClickListener(this);
		 for(int i=0; i< rel_list.length ;i++){
			 rel_list[i]=((RelativeLayout) rootView.findViewById(rel_Ids[i]));
			 rel_list[i].setOnClickListener(this);
		 }
	 }

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.Adaptive_practice_back:
			// Back finishes the whole hosting activity, not just this fragment.
			getActivity().finish();
			break;
		case R.id.KC_jiangyi:
			
			Intent intent0 = new Intent(getActivity(),Class_jy_Activity.class);
			startActivity(intent0);
		
			break;
		case R.id.KC_zhangjie:
			Intent intent = new Intent(getActivity(),Vip_Activity.class);
			startActivity(intent);
			break;
		case R.id.KC_zhishidian:

			Intent intent2 = new Intent(getActivity(),Vip_Activity.class);
			startActivity(intent2);
			break;
		case R.id.KC_1DUI1:
			Intent intent3 = new Intent(getActivity(),Vip_Activity.class);
			startActivity(intent3);
			break;
		}
		
	}
}
