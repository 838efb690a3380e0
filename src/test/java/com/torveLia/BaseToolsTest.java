/*
 * Checks the static helpers in BaseTools that the question screens share. These helpers split an
 * option string into its lettered answers, word the time between two millisecond stamps, pull
 * image sources out of markup, spot Chinese characters, and show and dismiss the one loading
 * dialog. Each test calls BaseTools directly and needs no server.
 */
package com.torveLia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shared rules the question screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class BaseToolsTest {

	@Test
	public void optionsAreSplitOnEitherMarkerAndTagsAndSpacesDropped() {
		// The count is four, so four pieces come back. The letter and dot that open each piece are
		// dropped, and the text runs up to the next letter.
		assertArrayEquals(new String[] {"甲", "乙", "丙", "丁"}, BaseTools.GET_ABCD("A.甲B.乙C.丙D.丁", 4));
		// The paragraph tags and the space in the middle of the first option are removed, and a
		// comma-like mark after the letter also works as the marker.
		assertArrayEquals(new String[] {"正确的说法", "错误"}, BaseTools.GET_ABCD("<p>A、正确 的说法</p><p>B、错误</p>", 2));
		// a full-width dot counts as the marker, and an image keeps its tag with the extension masked
		assertArrayEquals(new String[] {"<imgsrc='/UpLoad/a$png'/>", "乙"},
				BaseTools.GET_ABCD("A．<img src='/UpLoad/a.png'/>B．乙", 2));
		// Empty text with a count of zero gives an empty array, not an exception.
		assertEquals(0, BaseTools.GET_ABCD("", 0).length);
	}

	@Test
	public void elapsedTimeNamesOnlyTheUnitsThatAreNotZero() {
		// The stamps are 66000 and 1000, so 65000 ms pass, which is 1 minute 5 seconds; the zero
		// hours are not named.
		assertEquals("用时1分5秒", BaseTools.constructElapseTime(1000, 66000));
		assertEquals("用时12秒", BaseTools.constructElapseTime(0, 12000));
		assertEquals("用时1小时", BaseTools.constructElapseTime(0, 3600000));
		// 7800000 ms is 2 hours with 600000 ms left, which is 10 minutes, and the zero seconds are
		// left out.
		assertEquals("用时2小时10分", BaseTools.constructElapseTime(0, 7800000));
		// When every unit is zero, the seconds are still named, so the text is never the bare
		// prefix.
		assertEquals("用时0秒", BaseTools.constructElapseTime(5000, 5000));
		// an end time of 0 stands for the whole half hour
		assertEquals("用时30分", BaseTools.constructElapseTime(123, 0));
	}

	@Test
	public void imageSourcesAndChineseTextAreFound() {
		assertEquals(Arrays.asList("/UpLoad/a.png"), BaseTools.getImgStr("题<img src=\"/UpLoad/a.png\" alt=\"\">干"));
		// With single quotes and no space before alt, the whole run up to the tag's end comes
		// back, not only the path.
		assertEquals(Arrays.asList("'/UpLoad/b.png'alt=''/"), BaseTools.getImgStr("<img src='/UpLoad/b.png'alt=''/>"));
		assertTrue(BaseTools.getImgStr("没有图片").isEmpty());
		assertTrue(BaseTools.findchinese("abc心理"));
		assertFalse(BaseTools.findchinese("abc、123"));
	}

	@Test
	public void loadingDialogShowsItsTitleUntilDismissed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BaseTools.showLoad(activity, "正在交卷...");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("正在交卷...", ((TextView) dialog.findViewById(R.id.showLoadTitle)).getText().toString());
		// disMisLoad takes no argument, so the dialog opened by showLoad must be held by BaseTools
		// between the two calls.
		BaseTools.disMisLoad();
		assertFalse(dialog.isShowing());
	}
}
