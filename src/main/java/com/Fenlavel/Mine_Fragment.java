/*
 * Builds the user's profile tab from the name, role and avatar URL stored in the "userInfo"
 * preferences. A background thread downloads the avatar and hands it to a main-thread Handler for
 * display. Tapping the avatar, the edit icon or the profile row snapshots the avatar as PNG bytes
 * and opens UserInforActivity for a result. A returned picture goes back through the same Handler.
 * The other rows open report, record, error, collection, order and settings screens.
 */
package com.Fenlavel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ValvoLin.Analysis_examActivity;
import com.ValvoLin.Collection_Activity;
import com.ValvoLin.Error_Activity;
import com.king_tools.CircleImageView;
import com.torveLia.BaseTools;
import com.torveLia.Exam_recode_Activity;
import com.torveLia.R;

import java.io.ByteArrayOutputStream;

public class Mine_Fragment extends Fragment implements View.OnClickListener{
private View rootView;
private RelativeLayout mine_baogao,mine_error,mine_record,mine_ti_order,setting,wodeshoucang,wode_ziliao;
private ImageView mine_write_info;
private CircleImageView mine_img_user;
private int[]rel_Ids=new int[]{R.id.mine_baogao,R.id.mine_error,R.id.mine_record,R.id.mine_ti_order,R.id.setting,
		R.id.wodeshoucang,R.id.wode_ziliao};
/**
 * The fields are still null when this array is built, so it starts as seven null slots.
 * Defined_variables fills each slot from rel_Ids at the same index, so the two arrays must keep
 * the same order and length.
 */
private RelativeLayout[]rellist=new RelativeLayout[]{mine_baogao,mine_error,mine_record,mine_ti_order,setting,
		wodeshoucang,wode_ziliao};
private String name,role,img_url;
private TextView mine_tv_username;
private TextView mine_tv_role;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	rootView = inflater.inflate(R.layout.mine_fragment_layout,container,false);
	Log.e("--->","进来了2");
	// The preferences must be read before Defined_variables, which puts name and role into the
	// text views and downloads img_url.
	GetSharepreference();
	Defined_variables();
	return rootView;
}
public void Defined_variables(){
	mine_tv_username=(TextView) rootView.findViewById(R.id.mine_tv_username);
	mine_tv_username.setText(name);
	mine_tv_role=(TextView)rootView.findViewById(R.id.mine_tv_role);
	mine_tv_role.setText(role);
	mine_write_info=(ImageView) rootView.findViewById(R.id.mine_write_info);
	mine_img_user=(CircleImageView) rootView.findViewById(R.id.mine_img_user);
	mine_img_user.setOnClickListener(this);
	mine_write_info.setOnClickListener(this);
	for(int i=0;i<rellist.length;i++){
		rellist[i]=(RelativeLayout) rootView.findViewById(rel_Ids[i]);
		rellist[i].setOnClickListener(this);
	}
	
	Thread_Down_img();
}
public void  Thread_Down_img(){
	// The download runs off the main thread. If BaseTools.getImage throws, the trace is printed,
	// no message is sent, and the avatar keeps its layout image.
	Thread t1=new Thread(new Runnable() {
		
		@Override
		public void run() {
			try {
	              bitmap=BaseTools.getImage(img_url);
	              Message msg=new Message();
	              msg.what=3;
	              msg.obj=bitmap;
	              handler.sendMessage(msg);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
	});
	t1.start();
}
private  Bitmap bitmap;
/**
 * The no-argument Handler binds to the looper of the thread that creates the fragment.
 * handleMessage ignores msg.what and sets whatever bitmap obj holds as the avatar.
 */
private Handler handler=new Handler(){
	@Override
	public void handleMessage(android.os.Message msg) {
		mine_img_user.setImageBitmap((Bitmap)msg.obj);
	};
};
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.mine_img_user:
		// The drawing cache renders the avatar's current look into a bitmap, and createBitmap
		// copies it so the copy survives when the cache is disabled below.
		mine_img_user.setDrawingCacheEnabled(true);//启用DrawingCache并创建位图
		Bitmap obmp_img = Bitmap.createBitmap(mine_img_user.getDrawingCache());
		if (obmp_img  != null) {
           Intent intent_img = new Intent(getActivity(), UserInforActivity.class);
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            // For PNG, the quality value 100 has no effect, because the format is lossless. The
            // bytes travel in the "bitmap" extra.
            obmp_img.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bitmapByte =baos.toByteArray(); 
            intent_img.putExtra("bitmap", bitmapByte);
            startActivityForResult(intent_img, 0);
            mine_img_user.setDrawingCacheEnabled(false);
		}else{ 
           Toast.makeText(getActivity(), "获取图片资源出错" , Toast.LENGTH_SHORT).show(); }
		break;
	case R.id.mine_write_info:
		// This copies the avatar-tap path exactly, so the edit icon opens UserInforActivity with
		// the same picture.
		mine_img_user.setDrawingCacheEnabled(true);//启用DrawingCache并创建位图
		Bitmap obmp = Bitmap.createBitmap(mine_img_user.getDrawingCache());
		if (obmp != null) {
           Intent intent = new Intent(getActivity(), UserInforActivity.class);
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            obmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bitmapByte =baos.toByteArray(); 
            intent.putExtra("bitmap", bitmapByte);
            startActivityForResult(intent, 0);
            mine_img_user.setDrawingCacheEnabled(false);
		}else{ 
           Toast.makeText(getActivity(), "获取图片资源出错" , Toast.LENGTH_SHORT).show(); }
		break;
	case R.id.mine_baogao://分析报告
		Intent bg_Intent=new Intent(getActivity(),Analysis_examActivity.class);
		startActivity(bg_Intent);
		break;
	case R.id.mine_record:
		Intent rec_Intent=new Intent(getActivity(),Exam_recode_Activity.class);
		 startActivity(rec_Intent);
		break;
	case R.id.mine_error:
		Intent error_Intent=new Intent(getActivity(),Error_Activity.class);
		 startActivity(error_Intent);
		break;
	case R.id.wodeshoucang:
		 Intent sc_Intent=new Intent(getActivity(),Collection_Activity.class);
		 startActivity(sc_Intent);
		break;
	case R.id.mine_ti_order:
		 Intent order_Intent=new Intent(getActivity(),My_Order_Page_Activity.class);
		 startActivity(order_Intent);
		break;
	case R.id.wode_ziliao:
		// The profile row repeats the same snapshot-and-launch steps as the avatar and edit icon.
		mine_img_user.setDrawingCacheEnabled(true);//启用DrawingCache并创建位图
		Bitmap obmp_img_zl = Bitmap.createBitmap(mine_img_user.getDrawingCache());
		if (obmp_img_zl  != null) {
           Intent intent_img_zl = new Intent(getActivity(), UserInforActivity.class);
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            obmp_img_zl.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bitmapByte =baos.toByteArray(); 
            intent_img_zl.putExtra("bitmap", bitmapByte);
            startActivityForResult(intent_img_zl, 0);
            mine_img_user.setDrawingCacheEnabled(false);
		}else{ 
           Toast.makeText(getActivity(), "获取图片资源出错" , Toast.LENGTH_SHORT).show(); }
		break;
	case R.id.setting:
		Intent intent=new Intent(getActivity(),SettingActivity.class);
		startActivity(intent);
		break;
	default:
		break;
	}
	
}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// The switch is on resultCode, not requestCode, so any result code of 1 is expected to
		// carry "bitmap" bytes.
		switch(resultCode)
	      {
	      		case 1:
	      			byte[] bitmapByte =data.getByteArrayExtra("bitmap");
	      			// The decoded bitmap goes through the same what=3 message path as the
	      			// downloaded avatar, so the display code stays in handleMessage.
	      			bitmap=BitmapFactory.decodeByteArray(bitmapByte, 0,bitmapByte.length);
	      			Message msg=new Message();
	                msg.what=3;
	                msg.obj=bitmap;
	                handler.sendMessage(msg);
	      			break;
	      }
	}
	//获取SharePreference
	public void GetSharepreference(){
		SharedPreferences sp=getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Missing keys give null, so the text views show nothing and img_url reaches
		// BaseTools.getImage as null.
		name=sp.getString("userName", null);
		role=sp.getString("role", null);
		img_url=sp.getString("rcl_touxiamg", null);
		 Log.e("---->",String.valueOf(img_url));
	}
}
