/*
 * Fills a list with five fixed sample orders built from parallel arrays and shows them in a
 * ListView. It uses InComplete_order_adapter with mode 2.
 */
package com.Fenlavel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.FenroFen.InComplete_order_adapter;
import com.ElvoNor.Order_Mydomain;
import com.torveLia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已经完成课程
 */
public class Complete_orderFragment extends Fragment {
private View rootView;
private ListView order_lv;
InComplete_order_adapter adapter;
List<Order_Mydomain> list=new ArrayList<Order_Mydomain>();
/**
 * The five arrays are read in parallel: index i of each one supplies one order. Each array must
 * therefore hold at least five entries for SetData's loop.
 */
private String[]Title={"年人力资源师一级","年人力资源师二级" ,"年人力资源师三级" ,"年人力资源师四级","年人力资源师五级"};
private String[]teacher={"李明","王芳" ,"刘强" ,"陈静","杨帆"};
private String[]format={"2016/10/12","2016/10/13","2016/10/14","2016/10/15","2016/10/16"};
private String[]money={"80","100","100","80","90"};
private String[]lesson_count={"12","10","15","11","12"};
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	rootView = inflater.inflate(R.layout.order_complete_layout,container,false); 
	Defined_variables();
	return rootView;
}
public void Defined_variables(){
	order_lv=(ListView) rootView.findViewById(R.id.order_lv);
	SetData();
}
public void SetData(){
	// Clearing first stops entries from doubling when onCreateView runs again on the same fragment
	// instance, which keeps its list field.
	list.clear();
	for(int i=0;i<5;i++){
		Order_Mydomain order=new Order_Mydomain();
		order.setTitle(Title[i]);
		order.setFormat(format[i]);
		order.setTeacher(teacher[i]);
		order.setLesson_count(lesson_count[i]);
		order.setMoney(money[i]);
		list.add(order);
	}
	// Mode 2 here and mode 1 in Incomplete_orderFragment are the only difference between the two
	// screens' use of this adapter.
	adapter=new InComplete_order_adapter(list, getActivity(), 2);
	order_lv.setAdapter(adapter);
}
}
