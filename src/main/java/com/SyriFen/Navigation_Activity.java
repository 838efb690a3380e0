/*
 * Hosts four tabs as fragments in one container and drives them from a custom bottom bar. Each tap
 * on a bar item calls setTabSelection. That method resets every icon and label colour, highlights
 * the chosen one, hides every fragment that exists, and then shows the chosen fragment or adds it
 * under a tag from "0" to "3". onCreate uses those tags to pick up fragments the system restored
 * after recreation instead of adding duplicates. currentIndex records the visible tab, so
 * onKeyDown can give the find tab first claim on key presses and otherwise apply a
 * press-back-twice-to-exit rule.
 */
package com.SyriFen;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ValvoLin.HomeFragment;
import com.Fenlavel.Mine_Fragment;
import com.king_tools.FragAdapter;
import com.king_tools.MyViewPager;
import com.torveLia.BaseTools;
import com.torveLia.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class Navigation_Activity extends FragmentActivity implements
		View.OnClickListener {
	private RelativeLayout Navigation_exam_rel;
	private RelativeLayout Navigation_class_rel;
	private RelativeLayout Navigation_find_rel;
	private RelativeLayout Navigation_my_rel;

	private TextView Navigation_exam_tv;
	private TextView Navigation_class_tv;
	private TextView Navigation_find_tv;
	private TextView Navigation_my_tv;

	private ImageView Navigation_exam_img;
	private ImageView Navigation_class_img;
	private ImageView Navigation_find_img;
	private ImageView Navigation_my_img;

	/**
	 * The array is built when the instance is constructed, so it captures the still-null fields;
	 * Defined_variables fills the array slots, and the named fields stay null.
	 */
	private TextView[] textList = { Navigation_exam_tv, Navigation_class_tv,
			Navigation_find_tv, Navigation_my_tv };
	/**
	 * The id arrays are index-aligned with the view arrays and with the tab indices 0 to 3 that
	 * setTabSelection uses.
	 */
	private int[] textIds = { R.id.Navigation_exam_tv, R.id.Navigation_class_tv,
			R.id.Navigation_find_tv, R.id.Navigation_my_tv };

	private ImageView[] imgList = { Navigation_exam_img, Navigation_class_img,
			Navigation_find_img, Navigation_my_img };
	private int[] imgIds = { R.id.Navigation_exam_img,
			R.id.Navigation_class_img, R.id.Navigation_find_img,
			R.id.Navigation_my_img };

	private RelativeLayout[] relList = { Navigation_exam_rel, Navigation_class_rel,
			Navigation_find_rel, Navigation_my_rel };
	private int[] relIds = { R.id.Navigation_exam_rel,
			R.id.Navigation_class_rel, R.id.Navigation_find_rel,
			R.id.Navigation_my_rel };
	private int[] imgUncheck = { R.drawable.main_exam_unchenk,
			R.drawable.main_class_uncheck, R.drawable.main_find_uncheck,
			R.drawable.main_my_uncheck };

	private int[] imgChecked = { R.drawable.main_exam_checked,
			R.drawable.main_class_checked, R.drawable.main_find_checked,
			R.drawable.main_my_checked };

	private FragmentManager fragmentManager;
	private HomeFragment frag_home;
	private class_Fragment frag_class;
	private Find_Fragment frag_find;
	private Mine_Fragment frag_mine;
    /**
     * Tab index last passed to setTabSelection; onKeyDown reads it to decide how keys are handled.
     */
    private int currentIndex ;
    private FragAdapter adapter;
    private MyViewPager viewPager;
    List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Time of the last back press that showed the exit toast; because it starts at 0, the first
     * press only shows the toast.
     */
    private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this activity in the shared BaseTools list before anything else runs.
		BaseTools.activityList.add(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation_);

		Defined_variables();
		fragmentManager = getSupportFragmentManager();
		// After recreation the fragment manager has already re-added the fragments, so they are
		// looked up by tag. Without this, the null fields would make setTabSelection add new
		// copies alongside the restored ones.
		if (savedInstanceState != null) {// 重建时沿用系统恢复的各页
			frag_home = (HomeFragment) fragmentManager.findFragmentByTag("0");
			frag_class = (class_Fragment) fragmentManager.findFragmentByTag("1");
			frag_find = (Find_Fragment) fragmentManager.findFragmentByTag("2");
			frag_mine = (Mine_Fragment) fragmentManager.findFragmentByTag("3");
		}
		setTabSelection(0);

	}

	/**
	 * Makes one tab the only one shown. The bar is reset first so exactly one item is highlighted,
	 * then every existing fragment is hidden in the same transaction before the target is shown or
	 * created. Fragments are created lazily on first selection and never removed, so each keeps
	 * its state while hidden. An index outside 0 to 3 leaves every fragment hidden and no item
	 * highlighted.
	 */
	@SuppressLint("ResourceAsColor")
	private void setTabSelection(int index) {
		resetBtn();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
	    currentIndex = index ;
		hideFragments(transaction);
		switch (index) {
		case 0:
			((ImageView) findViewById(R.id.Navigation_exam_img))
					.setImageResource(R.drawable.main_exam_checked);
			((TextView) findViewById(R.id.Navigation_exam_tv))
					.setTextColor(getResources().getColor(R.color.title_bg));
			// The first visit creates the fragment and adds it under its tag; later visits only
			// show it.
			if (frag_home == null) {
				frag_home = new HomeFragment();
				transaction.add(R.id.content, frag_home, "0");
			} else {
				transaction.show(frag_home);
			}
			break;

		case 1:
			((ImageView) findViewById(R.id.Navigation_class_img))
					.setImageResource(R.drawable.main_class_checked);
			((TextView) findViewById(R.id.Navigation_class_tv))
					.setTextColor(getResources().getColor(R.color.title_bg));
			if (frag_class == null) {
				frag_class = new class_Fragment();
				transaction.add(R.id.content, frag_class, "1");

			} else {
				transaction.show(frag_class);
			}
			break;
		case 2:
			((ImageView) findViewById(R.id.Navigation_find_img))
					.setImageResource(R.drawable.main_find_checked);
			((TextView) findViewById(R.id.Navigation_find_tv))
					.setTextColor(getResources().getColor(R.color.title_bg));
			if (frag_find == null) {
				frag_find = new Find_Fragment();
				transaction.add(R.id.content, frag_find, "2");

			} else {
				transaction.show(frag_find);
			}
		
			break;
		case 3:
			((ImageView) findViewById(R.id.Navigation_my_img))
					.setImageResource(R.drawable.main_my_checked);
			((TextView) findViewById(R.id.Navigation_my_tv))
					.setTextColor(getResources().getColor(R.color.title_bg));
			if (frag_mine == null) {
				frag_mine = new Mine_Fragment();
				transaction.add(R.id.content, frag_mine, "3");

			} else {
				transaction.show(frag_mine);
			}
			break;

		default:
			break;
		}
		// commit schedules the fragment changes to run later on the main thread, while the icon
		// and colour changes above take effect at once.
		transaction.commit();
	}

	/**
	 * Returns all four icons to their unchecked drawables and all labels to the navigation_zi
	 * colour.
	 */
	private void resetBtn() {
		((ImageView) findViewById(R.id.Navigation_exam_img))
				.setImageResource(R.drawable.main_exam_unchenk);
		((ImageView) findViewById(R.id.Navigation_class_img))
				.setImageResource(R.drawable.main_class_uncheck);
		((ImageView) findViewById(R.id.Navigation_find_img))
				.setImageResource(R.drawable.main_find_uncheck);
		((ImageView) findViewById(R.id.Navigation_my_img))
				.setImageResource(R.drawable.main_my_uncheck);
		((TextView) findViewById(R.id.Navigation_exam_tv))
				.setTextColor(getResources().getColor(R.color.navigation_zi));
		((TextView) findViewById(R.id.Navigation_class_tv))
				.setTextColor(getResources().getColor(R.color.navigation_zi));
		((TextView) findViewById(R.id.Navigation_find_tv))
				.setTextColor(getResources().getColor(R.color.navigation_zi));
		((TextView) findViewById(R.id.Navigation_my_tv))
				.setTextColor(getResources().getColor(R.color.navigation_zi));

	}

	/**
	 * The null checks skip tabs that have never been opened, since only fragments that exist can
	 * be hidden.
	 */
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	private void hideFragments(FragmentTransaction transaction) {
		if (frag_home != null) {
			transaction.hide(frag_home);
		}
		if (frag_class != null) {
			transaction.hide(frag_class);
		}
		if (frag_find != null) {
			transaction.hide(frag_find);
		}
		if (frag_mine != null) {
			transaction.hide(frag_mine);
		}
	}

	public void Defined_variables() {
		// All the arrays have four entries, so imgList.length bounds the loop for all three; only
		// the RelativeLayout rows get click listeners.
		for (int i = 0; i < imgList.length; i++) {
			imgList[i] = ((ImageView) this.findViewById(imgIds[i]));
			textList[i] = ((TextView) this.findViewById(textIds[i]));
			relList[i] = ((RelativeLayout) this.findViewById(relIds[i]));
			relList[i].setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.Navigation_exam_rel:
			setTabSelection(0);
			break;
		case R.id.Navigation_class_rel:
			setTabSelection(1);
			break;
		case R.id.Navigation_find_rel:
			setTabSelection(2);
			break;
		case R.id.Navigation_my_rel:
			setTabSelection(3);
			break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * While the find tab is visible, every key goes to Find_Fragment.clickBack first and falls to
	 * default handling only if that returns false, so the double-back exit never applies there. On
	 * other tabs, a first, non-repeated back press goes to ExitApp and is consumed; all other keys
	 * get default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true ;
    	if (currentIndex == 2) {
			result = Find_Fragment.clickBack(keyCode, event) || super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 && currentIndex != 2) {
			ExitApp();
		}  else {
			result = super.onKeyDown(keyCode, event);
		}		
        return result;
    }
    
    
	public void ExitApp() {
		// Two back presses within 2000 ms finish the activity. A press at t shows the toast; a
		// second press at t+1500 finishes, while one at t+2500 shows the toast again and restarts
		// the window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();

		} else {
			this.finish();
		}
	}
}
