/*
 * Converts Chinese characters to lowercase toneless pinyin or to pinyin initials using pinyin4j.
 * Characters with code up to 128 pass through unchanged, and so do characters pinyin4j has no
 * reading for. toPinyin and getInitialsCased each handle one character; the splitPinyin and
 * toInitialArray overloads apply them to every char of a string, and the join helpers glue arrays
 * together with a separator.
 */
package app.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

	public static String joinChars(char[] array) {
		return joinCharsWithSeparator(array, " ");
	}

	/**
	 * The separator goes only between elements: {'a','b','c'} with "-" gives "a-b-c", and an empty
	 * array gives "".
	 */
	public static String joinCharsWithSeparator(char[] array, String separator) {
		int n = 0;
		StringBuffer sb = new StringBuffer();
		for (char c : array) {
			sb.append(c);
			if (array.length != ++n)
				sb.append(separator);
		}
		return sb.toString();
	}

	public static String toPinyin(char fChar, boolean allPinyin, String separator) {
		HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
		outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuffer sb = new StringBuffer();
		if (fChar > 128) {
			try {
				String[] mPinyin = PinyinHelper.toHanyuPinyinStringArray(fChar, outputFormat);
				if (mPinyin == null) {
					// 非汉字字符原样保留
					sb.append(fChar);
				} else if (allPinyin && separator != null) {
					int n = 0;
					for (String str : mPinyin) {
						sb.append(str);
						if (mPinyin.length != ++n)
							sb.append(separator);
					}
				} else {
					sb.append(mPinyin[0]);// 默认只取第一个
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		} else {
			sb.append(fChar);
		}
		return sb.toString();
	}

	/** 返回大写首字母数组*/
	public static char[] getInitials(char fchar) {
		return getInitialsCased(fchar, true);
	}

	/** 支持大小写*/
	public static char[] getInitialsCased(char fchar, boolean isUpperCase) {
		if (fchar <= 128) {
			return new char[] { fchar };
		}
		// Uses pinyin4j's default format and keeps only the first letter of each reading. A
		// character with two readings therefore yields two letters, which may be the same letter.
		String[] mPinyins = PinyinHelper.toHanyuPinyinStringArray(fchar);
		if (mPinyins == null) {
			return new char[] { fchar };
		}
		int n = 0;
		char[] cs = new char[mPinyins.length];
		for (String pinyin : mPinyins) {
			char c = pinyin.charAt(0);
			if (isUpperCase)
				cs[n++] = Character.toUpperCase(c);
			else
				cs[n++] = c;
		}
		return cs;
	}

	/** 获取字母*/
	public static String[] toInitialArray(String str) {
		return toInitialArray(str, true);
	}

	/** 获取字母*/
	public static String[] toInitialArray(String str, boolean isUpperCase) {
		return toInitialArray(str, isUpperCase, null);
	}

	/** 获取字母*/
	public static String[] toInitialArray(String str, boolean isUpperCase, String separator) {
		char[] strChars = str.toCharArray();
		String spells[] = new String[strChars.length];
		int n = 0;
		for (char chr : strChars) {
			char[] cs = getInitialsCased(chr, isUpperCase);
			StringBuffer sb = new StringBuffer();
			int m = 1;
			if (null != separator) {
				for (char c : cs) {
					sb.append(c);
					if (cs.length != m++)
						sb.append(separator);
				}
			} else {
				sb.append(cs[0]);
			}
			spells[n++] = sb.toString();
		}
		return spells;
	}

	public static String toPinyinString(String str) {
		return toPinyinString(str, " ");
	}

	public static String toPinyinString(String str, String pinyinSeperator) {
		HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
		outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		String spell = "";
		try {
			// A bad format combination leaves the result as "".
			spell = PinyinHelper.toHanYuPinyinString(str, outputFormat, pinyinSeperator, true);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return spell;
	}

	public static void printDemo(String[] args) {
		String[] data = toInitialArray("我的心肝爱上");
		// Prints the uppercase initials of each character, joined by "-".
		System.out.println(joinStrings(data, "-"));
	}

	public static String joinStrings(String[] strs) {
		return joinStrings(strs, "");
	}

	public static String joinStrings(String[] strs, String separator) {
		int n = 0;
		StringBuffer sb = new StringBuffer();
		for (String str : strs) {
			sb.append(str);
			if (strs.length != ++n)
				sb.append(separator);
		}
		return sb.toString();
	}

	public static String[] splitPinyin(String str) {
		return splitPinyinWithSeparator(str, false, null);
	}

	public static String[] splitPinyinWithSeparator(String str, String pinyinSeparator) {
		return splitPinyinWithSeparator(str, true, pinyinSeparator);
	}

	public static String[] splitPinyinWithSeparator(String str, boolean allPinyin, String pinyinSeparator) {
		// Null or empty input gives null rather than an empty array; otherwise there is one
		// toPinyin result per char.
		if ("".equals(str) || str == null) {
			return null;
		}
		char[] chars = str.toCharArray();
		int n = chars.length;
		String[] pinyins = new String[n];
		for (int i = 0; i < n; i++) {
			pinyins[i] = PinyinUtils.toPinyin(chars[i], allPinyin, pinyinSeparator);
		}
		return pinyins;
	}

}//end class
