/*
 * Shows the exam ranking for the date held in BaseTools.this_benji. It posts a "Ranking" request
 * to BaseTools.client_url and turns the JSON reply into summary scores, a three-place podium and a
 * full ranked list. onCreateView binds the widgets and fires the request straight away, so every
 * recreated view loads the data again. Avatars for the podium come later through
 * BaseTools.Thread_Down_img, which is given the image path, rank index 0 to 2 and the static
 * handler. Because the handler works on static view fields, the instance that bound its views most
 * recently is the one it changes.
 */
package com.ValvoLin;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.paixu_lv_adapter;
import com.ElvoNor.paixudomain;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.torveLia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class fragment_paixu_benjiday extends Fragment {
	private View rootView;
	private TextView zuigaofen;
	private TextView zuidifen;
	private TextView exam_cishu;
	private TextView average;
	private TextView dierming_name;
	private TextView dierming_score;
	private TextView diyiming_name;
	private TextView diyiming_score;
	private TextView disanming_name;
	private TextView disanming_score;
	private ListView paixu_lv;
	private paixu_lv_adapter adapter;
	private List<paixudomain> list = new ArrayList<paixudomain>();
	/**
	 * Kept static so the static handler can use them; every call to Defined_variables overwrites
	 * them with the current view's widgets.
	 */
	private static ImageView iv_diyi;
	private static ImageView iv_dier;
	private static ImageView iv_disan;
	private static RelativeLayout rel1;
	private static RelativeLayout rel2;
	private static RelativeLayout rel3;
	private static LinearLayout lly1;
	private static LinearLayout lly2;
	private static LinearLayout lly3;
	/**
	 * Casts msg.obj to Bitmap and routes on msg.what as the rank index; values outside 0 to 2 do
	 * nothing.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Index 0 reveals rel2 and lly2 and sets iv_diyi. Index 1 reveals rel1 and lly1 and
			// sets iv_dier. Index 2 reveals rel3 and lly3 and sets iv_disan.
			if (msg.what == 0) {
				rel2.setVisibility(RelativeLayout.VISIBLE);
				lly2.setVisibility(LinearLayout.VISIBLE);
				iv_diyi.setImageBitmap((Bitmap) msg.obj);
			} else if (msg.what == 1) {
				rel1.setVisibility(RelativeLayout.VISIBLE);
				lly1.setVisibility(LinearLayout.VISIBLE);
				iv_dier.setImageBitmap((Bitmap) msg.obj);
			} else if (msg.what == 2) {
				rel3.setVisibility(RelativeLayout.VISIBLE);
				lly3.setVisibility(LinearLayout.VISIBLE);
				iv_disan.setImageBitmap((Bitmap) msg.obj);
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot stays false since the fragment manager attaches the returned view to the
		// container.
		rootView = inflater.inflate(R.layout.frag_paixu, container, false);
		Defined_variables();
		return rootView;
	}

	public void Defined_variables() {
		zuigaofen = (TextView) rootView.findViewById(R.id.zuigaofen);
		zuidifen = (TextView) rootView.findViewById(R.id.zuidifen);
		exam_cishu = (TextView) rootView.findViewById(R.id.exam_cishu);
		average = (TextView) rootView.findViewById(R.id.average);
		dierming_name = (TextView) rootView.findViewById(R.id.dierming_name);
		dierming_score = (TextView) rootView.findViewById(R.id.dierming_score);
		diyiming_name = (TextView) rootView.findViewById(R.id.diyiming_name);
		diyiming_score = (TextView) rootView.findViewById(R.id.diyiming_score);
		disanming_name = (TextView) rootView.findViewById(R.id.disanming_name);
		disanming_score = (TextView) rootView
				.findViewById(R.id.disanming_score);
		paixu_lv = (ListView) rootView.findViewById(R.id.lv);
		iv_diyi = (ImageView) rootView.findViewById(R.id.iv_diyi);
		iv_dier = (ImageView) rootView.findViewById(R.id.iv_dier);
		iv_disan = (ImageView) rootView.findViewById(R.id.iv_disan);
		rel1 = (RelativeLayout) rootView.findViewById(R.id.rel1);
		rel2 = (RelativeLayout) rootView.findViewById(R.id.rel2);
		rel3 = (RelativeLayout) rootView.findViewById(R.id.rel3);
		lly1 = (LinearLayout) rootView.findViewById(R.id.lly1);
		lly2 = (LinearLayout) rootView.findViewById(R.id.lly2);
		lly3 = (LinearLayout) rootView.findViewById(R.id.lly3);
		// Must follow the bindings, since the request callbacks write to all of those views.
		SetData();
	}

	public void SetData() {
		// Cleared first so calling this again does not duplicate the rows already held.
		list.clear();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Ranking");
		params.put("Out_date", BaseTools.this_benji);
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String data) {
						super.onSuccess(statusCode, data);
						try {
							JSONObject obj = new JSONObject(data);
							String code = obj.getString("code");
							String msg = obj.getString("msg");
							// Replies whose code is not "0" are dropped silently, and the views
							// keep their current contents.
							if (code.equals("0")) {
								JSONObject o1 = obj.getJSONObject("data");
								JSONArray arr = o1.getJSONArray("list");
								// The exam count shown is the row count, not a server value: three
								// rows give "考试次数：3次".
								if (arr.length() > 0) {
									zuigaofen.setText("最高分："
											+ o1.getString("The_highest") + "分");
									exam_cishu.setText("考试次数：" + arr.length()
											+ "次");
									zuidifen.setText("最低分："
											+ o1.getString("The_minimum") + "分");
									average.setText("平均分："
											+ o1.getString("average") + "分");
									for (int i = 0; i < arr.length(); i++) {
										JSONObject obj1 = arr.getJSONObject(i);
										paixudomain domain = new paixudomain();
										// Ranks in the list start at one, so the row at i = 0 is
										// labelled "1".
										domain.setMici("" + (i + 1));
										domain.setUsername(obj1
												.getString("user_name"));
										domain.setScore(obj1.getString("score"));
										domain.setCorrect(obj1
												.getString("correct"));
										domain.setTime(obj1
												.getString("test_time"));
										// The podium is fed by rows 0 to 2 only. If there is a
										// single row, the second and third slots get neither text
										// nor an image download.
										if (i == 0) {
											BaseTools
													.Thread_Down_img(
															obj1.getString("stu_img_temp"),
															0, handler);
											diyiming_name.setText(obj1
													.getString("user_name"));
											diyiming_score.setText(obj1
													.getString("score") + "分");
										}
										if (i == 1) {
											BaseTools
													.Thread_Down_img(
															obj1.getString("stu_img_temp"),
															1, handler);
											dierming_name.setText(obj1
													.getString("user_name"));
											dierming_score.setText(obj1
													.getString("score") + "分");
										}
										if (i == 2) {
											BaseTools
													.Thread_Down_img(
															obj1.getString("stu_img_temp"),
															2, handler);
											disanming_name.setText(obj1
													.getString("user_name"));
											disanming_score.setText(obj1
													.getString("score") + "分");
										}
										list.add(domain);
									}
									// Each successful reply builds a fresh adapter over the list
									// and sets it in place of the old one.
									adapter = new paixu_lv_adapter(list,
											getActivity());
									paixu_lv.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								} else {
									// With no rows, the no_data label appears and the summary and
									// podium are not touched.
									TextView no_data = (TextView) rootView
											.findViewById(R.id.no_data);
									no_data.setVisibility(TextView.VISIBLE);
								}
							}
						} catch (Exception e) {
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Network errors only produce a toast; nothing retries the request.
						if (getActivity() != null) {// the user may have left the page
							Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT)
									.show();
						}
					}

				});
	}

}
