/*
 * Loads province, city and district lists from a bundled JSON asset into three fields that
 * subclasses use to fill pickers, then selects the first entry at each level as the current
 * choice. Subclasses must call initProvinceDatas before reading the maps; until it succeeds,
 * mProvinceDatas and the current province and city names stay null.
 */
package com.Areapicker;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 带省市区数据的 Activity：initProvinceDatas 从 assets/province_data.json 读出全部省、市、区，
 * 当前省市区取各自的第一项。
 */
public class Interface_Activity extends Activity {
	/** 所有省 */
	protected String[] mProvinceDatas;
	/** 省 -> 市 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** 市 -> 区 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	protected String mCurrentDistrictName = "";
	/** 数据不含邮编，保持为空 */
	protected String mCurrentZipCode = "";

	protected void initProvinceDatas() {
		try {
			InputStream input = getAssets().open("province_data.json");
			byte[] b = new byte[input.available()];
			input.read(b);
			input.close();
			// Expects a JSON array of provinces, each with a name and a city array; each city has
			// a name and an area array of plain strings.
			JSONArray provinces = new JSONArray(new String(b, "UTF-8"));
			mProvinceDatas = new String[provinces.length()];
			for (int i = 0; i < provinces.length(); i++) {
				JSONObject province = provinces.getJSONObject(i);
				mProvinceDatas[i] = province.getString("name");
				JSONArray cities = province.getJSONArray("city");
				String[] cityNames = new String[cities.length()];
				for (int j = 0; j < cities.length(); j++) {
					JSONObject city = cities.getJSONObject(j);
					cityNames[j] = city.getString("name");
					JSONArray areas = city.getJSONArray("area");
					String[] areaNames = new String[areas.length()];
					for (int k = 0; k < areas.length(); k++) {
						areaNames[k] = areas.getString(k);
					}
					// Districts are keyed by city name alone, so two cities with the same name in
					// different provinces share one entry, and the later one replaces the earlier.
					mDistrictDatasMap.put(cityNames[j], areaNames);
				}
				mCitisDatasMap.put(mProvinceDatas[i], cityNames);
			}
			// An empty province or city array makes a [0] lookup throw; the catch below only
			// prints it, so current names keep whatever was set before.
			mCurrentProviceName = mProvinceDatas[0];
			mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
