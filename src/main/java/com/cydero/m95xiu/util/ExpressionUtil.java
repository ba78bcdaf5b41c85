/*
 * Maps emoticon tags of the form [em:N] to drawable resources and turns text containing them into
 * a SpannableString whose tags are covered by scaled image spans. Three tag sets (big, small and
 * all) are each kept as parallel tag and resource-id arrays, and from these an EmoticonItem list
 * and a tag-to-id map are built once at class load. The two public text builders compile the tag
 * pattern and hand off to recursive replacers, which try the all, small and big maps in that
 * order, then decode, scale and attach the image.
 */
package com.cydero.m95xiu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.model.EmoticonItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtil {

	// 填写图片名称资源 及对应标示码
	public final static int[] bigEmojiResIds = {
			R.drawable.xemo_60, R.drawable.xemo_61, R.drawable.xemo_62,
			R.drawable.xemo_63, R.drawable.xemo_64, R.drawable.xemo_65,
			R.drawable.xemo_66, R.drawable.xemo_67, R.drawable.xemo_68,
			R.drawable.xemo_69 };
	/**
	 * smallEmojiTags must be at least as long as smallEmojiResIds, since buildSmallEmojiMap and
	 * buildSmallEmojiList index both without a length guard.
	 */
	public final static int[] smallEmojiResIds = {
			R.drawable.xemo_54, R.drawable.xemo_55, R.drawable.xemo_56,
			R.drawable.xemo_57, R.drawable.xemo_58, R.drawable.xemo_59 };
	public final static String[] bigEmojiTags = {
			"[em:60]", "[em:61]", "[em:62]", "[em:63]", "[em:64]", "[em:65]",
			"[em:66]", "[em:67]", "[em:68]", "[em:69]" };
	public final static String[] smallEmojiTags = { "[em:54]", "[em:55]",
			"[em:56]", "[em:57]", "[em:58]", "[em:59]" };

	/**
	 * Static fields initialize in textual order, so each builder needs its arrays declared above
	 * it; moving a field above an array it reads makes the loop run over null.
	 */
	private static ArrayList bigEmojiList = buildBigEmojiList();
	private static final HashMap bigEmojiMap = buildBigEmojiMap();
	private static final List smallEmojiList = buildSmallEmojiList();
	private static final HashMap smallEmojiMap = buildSmallEmojiMap();

	/**
	 * Items past the end of bigEmojiTags are still added with a resource id but no tag, so the
	 * list length follows bigEmojiResIds.
	 */
	private static ArrayList buildBigEmojiList() {
		ArrayList emojiList = new ArrayList();
		for (int i = 0; i < bigEmojiResIds.length; ++i) {
			EmoticonItem item = new EmoticonItem();
			item.setResId(bigEmojiResIds[i]);
			if (i < bigEmojiTags.length) {
				item.setTag(bigEmojiTags[i]);
			}
			emojiList.add(item);
		}
		return emojiList;
	}

	/**
	 * Returns the shared list itself, so a caller's changes are seen by every later caller; the
	 * null fallback is a fresh empty list each time.
	 */
	public static ArrayList getBigEmojiList() {
		if (bigEmojiList == null)
			return new ArrayList();
		return bigEmojiList;
	}

	private static HashMap buildBigEmojiMap() {
		HashMap emojiMap = new HashMap();
		for (int i = 0; i < bigEmojiResIds.length; ++i) {
			if (i < bigEmojiTags.length) {
				emojiMap.put(bigEmojiTags[i], bigEmojiResIds[i]);
			}
		}
		return emojiMap;
	}

	public static final HashMap getBigEmojiMap() {
		if (bigEmojiMap == null) {
			return new HashMap();
		}
		return bigEmojiMap;
	}

	private static HashMap buildSmallEmojiMap() {
		HashMap emojiMap = new HashMap();
		for (int i = 0; i < smallEmojiResIds.length; ++i) {
			emojiMap.put(smallEmojiTags[i], smallEmojiResIds[i]);
		}
		return emojiMap;
	}

	public static final HashMap getSmallEmojiMap() {
		if (smallEmojiMap == null) {
			return new HashMap();
		}
		return smallEmojiMap;
	}

	private static List buildSmallEmojiList() {
		List emojiList = new ArrayList();
		for (int i = 0; i < smallEmojiResIds.length; ++i) {
			EmoticonItem item = new EmoticonItem();
			item.setTag(smallEmojiTags[i]);
			item.setResId(smallEmojiResIds[i]);
			emojiList.add(item);
		}
		return emojiList;
	}

	/**
	 * Linear scan that decides whether a matched tag gets the square big size or the normal width
	 * and height.
	 */
	private static final boolean isBigEmojiTag(String tag) {
		boolean isBigEmoji = false;
		for (String bigTag : bigEmojiTags) {
			if (bigTag.equals(tag)) {
				isBigEmoji = true;
				break;
			}
		}
		return isBigEmoji;
	}

	/**
	 * Splits on the tag opener and weights each one as 3: "a[em:1]b[em:2]" gives three pieces, so
	 * (3 - 1) * 3 = 6. Only the opener is matched, so "[em:x" also counts, while an opener ending
	 * the string adds nothing because split drops trailing empty pieces.
	 */
	public static int countEmojiTags(String str) {
		int count = 0;
		if (str != null && str.length() > 0) {
			String[] ss = str.split("\\[em:");
			if (ss != null && ss.length > 1) {
				count = (ss.length - 1) * 3;
			}
		}
		return count;
	}

	/**
	 * Index 0 is [em:54], which smallEmojiTags also maps to the same drawable, so lookup order
	 * does not change its image.
	 */
	public final static int[] allEmojiResIds = {
			R.drawable.xemo_54, R.drawable.xemo_0, R.drawable.xemo_1,
			R.drawable.xemo_2, R.drawable.xemo_3, R.drawable.xemo_4,
			R.drawable.xemo_5, R.drawable.xemo_6, R.drawable.xemo_7,
			R.drawable.xemo_8, R.drawable.xemo_9, R.drawable.xemo_10,
			R.drawable.xemo_11, R.drawable.xemo_12, R.drawable.xemo_13,
			R.drawable.xemo_14, R.drawable.xemo_15, R.drawable.xemo_16,
			R.drawable.xemo_17, R.drawable.xemo_18, R.drawable.xemo_19,
			R.drawable.xemo_20, R.drawable.xemo_21, R.drawable.xemo_22,
			R.drawable.xemo_23, R.drawable.xemo_24, R.drawable.xemo_25,
			R.drawable.xemo_26, R.drawable.xemo_27, R.drawable.xemo_28,
			R.drawable.xemo_29, R.drawable.xemo_30, R.drawable.xemo_31,
			R.drawable.xemo_32, R.drawable.xemo_33, R.drawable.xemo_34,
			R.drawable.xemo_35, R.drawable.xemo_36, R.drawable.xemo_37,
			R.drawable.xemo_38, R.drawable.xemo_39, R.drawable.xemo_40,
			R.drawable.xemo_41, R.drawable.xemo_42, R.drawable.xemo_43,
			R.drawable.xemo_44, R.drawable.xemo_45, R.drawable.xemo_46,
			R.drawable.xemo_47, R.drawable.xemo_48, R.drawable.xemo_49,
			R.drawable.xemo_50, R.drawable.xemo_51, R.drawable.xemo_52,
			R.drawable.xemo_53 };

	public final static String[] allEmojiTags = {
			"[em:54]", "[em:0]", "[em:1]", "[em:2]", "[em:3]", "[em:4]",
			"[em:5]", "[em:6]", "[em:7]", "[em:8]", "[em:9]", "[em:10]",
			"[em:11]", "[em:12]", "[em:13]", "[em:14]", "[em:15]", "[em:16]",
			"[em:17]", "[em:18]", "[em:19]", "[em:20]", "[em:21]", "[em:22]",
			"[em:23]", "[em:24]", "[em:25]", "[em:26]", "[em:27]", "[em:28]",
			"[em:29]", "[em:30]", "[em:31]", "[em:32]", "[em:33]", "[em:34]",
			"[em:35]", "[em:36]", "[em:37]", "[em:38]", "[em:39]", "[em:40]",
			"[em:41]", "[em:42]", "[em:43]", "[em:44]", "[em:45]", "[em:46]",
			"[em:47]", "[em:48]", "[em:49]", "[em:50]", "[em:51]", "[em:52]",
			"[em:53]" };

	private static final List allEmojiList = buildAllEmojiList();
	private static final HashMap allEmojiMap = buildAllEmojiMap();

	/**
	 * Indexes allEmojiTags by the length of allEmojiResIds, so the two arrays must stay the same
	 * length and in step.
	 */
	private static List buildAllEmojiList() {
		List emojiList = new ArrayList();
		for (int i = 0; i < allEmojiResIds.length; ++i) {
			EmoticonItem item = new EmoticonItem();
			item.setTag(allEmojiTags[i]);
			item.setResId(allEmojiResIds[i]);
			emojiList.add(item);
		}
		return emojiList;
	}

	private static HashMap buildAllEmojiMap() {
		HashMap emojiMap = new HashMap();
		for (int i = 0; i < allEmojiResIds.length; ++i) {
			emojiMap.put(allEmojiTags[i], allEmojiResIds[i]);
		}
		return emojiMap;
	}

	public static final List getAllEmojiList() {
		if (allEmojiList == null)
			return new ArrayList();
		return allEmojiList;
	}

	public static final HashMap getAllEmojiMap() {
		if (allEmojiMap == null)
			return new HashMap();
		return allEmojiMap;
	}

	/**
	 * 替换表情
	 * 
	 * @param context
	 *            上下文
	 * @param expressionView
	 *            显示的控件
	 * @param content
	 *            内容
	 * @return 返回一个 SpannableString
	 */
	public static SpannableString buildExpressionText(Context context,
			View expressionView, String content) {
		SpannableString spannableString;
		// Null and empty content both return an empty SpannableString without compiling the
		// pattern.
		if (content == null || content.equals(""))// 内容为空时
			spannableString = new SpannableString("");
		else {
			spannableString = new SpannableString(content);
			// 正则表达式比配字符串里是否含有表情
			String regex = "\\[em:(\\d+)\\]";
			// CASE_INSENSITIVE lets "[EM:5]" match, but map lookups use the exact matched text, so
			// such a tag finds no id and stays plain text.
			Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
			// Any exception while decoding or scaling is logged and the whole result becomes
			// empty, dropping the text as well as the images.
			try {
				replaceBigEmojiSpans(context, expressionView, spannableString,
						pattern, 0);
			} catch (Exception e) {
				Log.e("dealExpression", e.getMessage());
				spannableString = new SpannableString("");
			}
		}
		return spannableString;
	}

	public static SpannableString buildSmallExpressionText(Context context,
			View expressionView, String content) {
		SpannableString spannableString;
		if (content == null || content.equals(""))// 内容为空时
			spannableString = new SpannableString("");
		else {
			spannableString = new SpannableString(content);
			// 正则表达式比配字符串里是否含有表情
			String regex = "\\[em:(\\d+)\\]";
			Pattern pattern = Pattern.compile(regex,
					Pattern.CASE_INSENSITIVE);
			try {
				replaceSmallEmojiSpans(context, expressionView, spannableString,
						pattern, 0);
			} catch (Exception e) {
				Log.e("dealExpression", e.getMessage());
				spannableString = new SpannableString("");
			}
		}
		return spannableString;
	}

	/* 大表情 */
	private static void replaceBigEmojiSpans(Context context, View expressionView,
			SpannableString spannableString, Pattern pattern, int start) {
		// Each call builds a new matcher from the start of the string and skips matches before
		// start. It spans the first resolvable tag at or after start, recurses from that tag's
		// end, then breaks. For "a[em:1][em:2]" the first call spans 1 to 7, and the recursive
		// call with start 7 skips [em:1] and spans [em:2].
		Matcher matcher = pattern.matcher(spannableString);
		while (matcher.find()) {
			int k = 0;
			String key = matcher.group();

			if (matcher.start() < start) {
				continue;
			}

			// 全部表情中找不到时，再查其他表情表
			if (ExpressionUtil.getAllEmojiMap().get(key) == null) {
				k = 0;
			} else {
				k = ((Integer) ExpressionUtil.getAllEmojiMap().get(key)).intValue();
			}
			// A resource id of 0 counts as not found, so the small map and then the big map are
			// tried only while k is still 0.
			if (k == 0) {
				if (ExpressionUtil.getSmallEmojiMap().get(key) == null) {
					k = 0;
				} else {
					k = ((Integer) ExpressionUtil.getSmallEmojiMap().get(key)).intValue();
				}
			}

			if (k == 0) {
				if (ExpressionUtil.getBigEmojiMap().get(key) == null) {
					k = 0;
				} else {
					k = ((Integer) ExpressionUtil.getBigEmojiMap().get(key)).intValue();
				}
			}

			// Tags found in no map stay as text, and this same call moves on to the next match.
			if (k == 0) {
				continue;
			}

			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					k);
			Bitmap scaledBitmap = null;
			// Big tags become a bigEmojiSize square; all others use emojiWidth by emojiHeight.
			if (isBigEmojiTag(key))
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, AppConstants.bigEmojiSize, AppConstants.bigEmojiSize, true);
			else
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, AppConstants.emojiWidth, AppConstants.emojiHeight, true);

			ImageSpan span = new ImageSpan(scaledBitmap,
					ImageSpan.ALIGN_BASELINE);

			// The span covers exactly the tag's characters; INCLUSIVE_EXCLUSIVE lets text inserted
			// at its start join the span, but text inserted at its end does not.
			int end = matcher.start() + key.length();
			spannableString.setSpan(span, matcher.start(), end,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			if (end < spannableString.length()) {
				// 如果整个字符串还未验证完，则继续。。
				replaceBigEmojiSpans(context, expressionView, spannableString,
						pattern, end);
			}
			// Stops this call after its one tag; later tags are left to the recursive call.
			break;
		}
	}

	/* 小表情 */
	private static void replaceSmallEmojiSpans(Context context, View expressionView,
			SpannableString spannableString, Pattern pattern, int start) {
		Matcher matcher = pattern.matcher(spannableString);
		while (matcher.find()) {
			int k = 0;
			String key = matcher.group();

			if (matcher.start() < start) {
				continue;
			}

			// 全部表情中找不到时，再查其他表情表
			if (ExpressionUtil.getAllEmojiMap().get(key) == null) {
				k = 0;
			} else {
				k = ((Integer) ExpressionUtil.getAllEmojiMap().get(key)).intValue();
			}

			if (k == 0 && ExpressionUtil.getSmallEmojiMap().get(key) != null) {
				k = ((Integer) ExpressionUtil.getSmallEmojiMap().get(key)).intValue();
			}

			if (k == 0) {
				if (ExpressionUtil.getBigEmojiMap().get(key) == null) {
					k = 0;
				} else {
					k = ((Integer) ExpressionUtil.getBigEmojiMap().get(key)).intValue();
				}
			}

			if (k == 0) {
				continue;
			}

			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					k);
			Bitmap scaledBitmap = null;
			// Every resolved tag, including one found in the big map, is scaled to a
			// smallEmojiSize square.
			scaledBitmap = Bitmap.createScaledBitmap(bitmap, AppConstants.smallEmojiSize, AppConstants.smallEmojiSize, true);

			ImageSpan span = new ImageSpan(scaledBitmap,
					ImageSpan.ALIGN_BASELINE);

			int end = matcher.start() + key.length();
			spannableString.setSpan(span, matcher.start(), end,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			if (end < spannableString.length()) {
				// 如果整个字符串还未验证完，则继续。。
				replaceSmallEmojiSpans(context, expressionView, spannableString,
						pattern, end);
			}
			break;
		}
	}
}
