/*
 * Shows an about screen with the app version, a back button, an update row and an advice row.
 * During onCreate it asks BaseTools for update info, and any value other than "1" puts a white
 * "New" badge on the update row. Tapping that row then starts an UpdateManger2 check with the same
 * value. The advice row opens Shance_BG_Activity, passing BaseTools.Advice_url under the "url"
 * key.
 */
package com.Fenlavel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ValvoLin.Shance_BG_Activity;
import com.king_tools.UpdateManger2;
import com.torveLia.BaseTools;
import com.torveLia.R;

public class AboutActivity extends Activity implements View.OnClickListener{
	private RelativeLayout About_Advices,About_updata;
	private ImageButton About_back;
	private UpdateManger2 updateManger;
	private String updata_url;
private TextView Setting_version,tv_updata;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_about);
	
	Defined_variables();
}
public void Defined_variables(){
	tv_updata=(TextView) findViewById(R.id.tv_updata);
	Setting_version=(TextView) findViewById(R.id.Setting_version);
	// The version name from BaseTools is appended directly after the fixed prefix, with no
	// separator.
	Setting_version.setText("优学提分王"+BaseTools.getAppVersionName(this));
	About_back=(ImageButton) findViewById(R.id.About_back);
	About_back.setOnClickListener(this);
	About_updata=(RelativeLayout) findViewById(R.id.About_updata);
	About_updata.setOnClickListener(this);
	About_Advices=(RelativeLayout) findViewById(R.id.About_Advices);
	About_Advices.setOnClickListener(this);
	// This must run after tv_updata is looked up, because upload_App writes to it.
	upload_App();
}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.About_back:
		finish();
		break;
	case R.id.About_updata:
		// updata_url is set by upload_App inside onCreate, before any click can arrive, and "1"
		// means there is no update.
		if(!updata_url.equals("1")){
			 updateManger = new UpdateManger2(this, updata_url);
			 updateManger.checkUpdateInfo();
	    }
		break;
	case R.id.About_Advices:
		Intent intent=new Intent();
		intent.setClass(this, Shance_BG_Activity.class);
		Bundle bundle=new Bundle();	
		bundle.putString("url", BaseTools.Advice_url);
		intent.putExtras(bundle);
		startActivity(intent);
		break;
	default:
		break;
	}
}
public void upload_App(){
	   // The string "1" is the no-update marker checked here and again in onClick.
	   updata_url=BaseTools.Get_uploda_infor(this);
	   if(!updata_url.equals("1")){
		   tv_updata.setText("New");
		   tv_updata.setTextColor(getResources().getColor(R.color.white));
		   tv_updata.setBackgroundDrawable(getResources().getDrawable(R.drawable.zi_rcl_bian));
	   }
   }
}
