/*
 * Static helpers for checking and masking text, formatting numbers and versions, Base64 round
 * trips of serialized lists, bitmaps and file bytes, parsing URL queries, and formatting text in
 * EditText and TextView widgets. No fields are shared, so the calls need no order. A few helpers
 * build on others: highlightChars uses indexesOf, formatSeconds uses formatDecimal, and decodeList
 * reverses encodeList. The widget helpers touch views, so they belong on the UI thread.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
	
	/**
	 * Always gives two decimals and a '.' separator, whatever the device locale, with at least one
	 * integer digit: 3.14159 gives "3.14" and 0.5 gives "0.50".
	 */
	public static String formatDecimal(double value) {
		DecimalFormat dcmFmt = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));
		return dcmFmt.format(value);
	}
	
	/**
	 * The search resumes one past each match start, so overlapping matches all count: "aaa" with
	 * "aa" gives [0, 1]. A null or empty wholeStr gives an empty list.
	 */
	public static List<Integer> indexesOf(String wholeStr, String subStr) {
		List<Integer> indexes = new ArrayList<Integer>();
		if (wholeStr != null && wholeStr.length() > 0) {
			int nextIdx = wholeStr.indexOf(subStr);
			// 通过循环索引所有的子字符串的位置并存储
			while (nextIdx != -1) {
				indexes.add(nextIdx);
				// An empty subStr matches at every position, including the end index, and the
				// length check stops the loop there: "ab" with "" gives [0, 1, 2].
				nextIdx = nextIdx < wholeStr.length() ? wholeStr.indexOf(subStr, ++nextIdx) : -1;
			}
		}
		return indexes;
	}
	
	public static boolean isEmail(String email) {
		String regex = "^[a-zA-Z0-9]+([\\_|\\-|\\.]?[a-zA-Z0-9])*\\@[a-zA-Z0-9]+([\\_|\\-|\\.]?[a-zA-Z0-9])*\\.[a-zA-Z]{2,3}$";
		Pattern pattern = Pattern.compile(regex);
		return pattern.matcher(email).matches();
	}
	
	public static boolean isBlank(String str) {
		return str == null || "".equals(str.trim());
	}
	
	public static boolean isPhoneNumber(String phoneNumber) {
		// Exactly 11 digits with a leading 1, so text formatted as "138 1234 5678" must have its
		// spaces removed first, for example with getTextNoSpaces.
		Pattern pattern = Pattern.compile("^(1)\\d{10}$");
		return pattern.matcher(phoneNumber).matches();
	}
	
	public static boolean isNotBlank(String str) {
		return !(str == null || "".equals(str.trim()));
	}

	public static boolean isNotEmpty(String str) {
		// Only length counts here, so "  " is not empty even though isBlank treats it as blank.
		return str != null && str.length() > 0;
	}
	
	/**
	 * Java-serializes the list and then Base64-encodes the bytes, so every element must be
	 * Serializable or writeObject throws. DEFAULT mode puts line breaks into long output, and
	 * decodeList decodes with the same flag.
	 */
	public static String encodeList(List list) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(list);
		String list2String = new String(Base64.encode(baos.toByteArray(),Base64.DEFAULT));
		oos.close();
		return list2String;
	}

	@SuppressWarnings("rawtypes")
	public static List decodeList(String list2String) throws StreamCorruptedException, IOException, ClassNotFoundException {
		List list = null;
		if (list2String != null) {
		    byte[] mobileBytes = Base64.decode(list2String.getBytes(),Base64.DEFAULT);
		     ByteArrayInputStream bis = new ByteArrayInputStream(mobileBytes);
		     ObjectInputStream ois = new ObjectInputStream(bis);
		     list = (List) ois.readObject();
		     ois.close();
		}
		return list;
	}
	
	// Base64字符串到图片
	public static Bitmap decodeBitmap(String imageBase64String) {
	    byte[] mobileBytes = Base64.decode(imageBase64String,Base64.DEFAULT);
	    // BitmapFactory returns null when the bytes are not a decodable image, so callers must
	    // check the result.
	    return BitmapFactory.decodeByteArray(mobileBytes, 0, mobileBytes.length);
	}
	
	// 图片到Base64字符串
	public static String encodeBitmap(Bitmap bitmap) {
		// Stays null for a null bitmap or when an IOException is caught and printed.
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// The bitmap is saved as JPEG at quality 100, so any transparency is lost.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Only the first character of each match turns red: "banana" with "an" colours positions 1 and
	 * 3. The view gets the spanned text even when nothing matches.
	 */
	public static void highlightChars(String originalmString, String str, TextView view) {
		List<Integer> indexList = AppUtils.indexesOf(originalmString, str);
		SpannableStringBuilder builder = new SpannableStringBuilder(originalmString);
		if (indexList != null) {
			for (Integer index : indexList) {
				// An index equals the length only when the search string is empty (see indexesOf),
				// and then the grey span covers no characters.
				if (index != originalmString.length()) {
					builder.setSpan(new ForegroundColorSpan(Color.RED), index, index + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				} else {
					builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666660")), index, originalmString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			}
			view.setText(builder);
		}
	}

	/**
	 * Compares dot-separated segments. A longer segment counts as larger before any character
	 * comparison, so numeric segments sort by value without parsing: "1.10" against "1.9" gives 1.
	 * When the shared segments are equal, the segment count decides: "1.2" against "1.2.0" gives
	 * -1. Only the sign of the result is meaningful, and a null argument gives 0.
	 */
	public static int compareVersions(String version1, String version2) {
		if (null != version1 && null != version2) {
			String[] versions1 = version1.split("\\.");
			String[] versions2 = version2.split("\\.");
			int min = Math.min(versions1.length, versions2.length);
			int diff = 0;
			for (int i = 0; i < min; i++) {
				diff = versions1[i].length() - versions2[i].length();
				if (diff != 0) {
					break;
				}
				diff = versions1[i].compareTo(versions2[i]);
				if (diff != 0) {
					break;
				}
			}
			diff = (diff != 0) ? diff : versions1.length - versions2.length;
			return diff;
		}
		return 0;
	}

	public static String formatSeconds(double seconds) {
		// Divides by 1000, so the input is read as thousandths: 1500 gives "1.50".
		return formatDecimal(seconds / 1000);
	}
	
	/**
	 * Cuts from the first '{' or '[' to the last '}' or ']', without checking that they pair up or
	 * form valid JSON: "res({\"a\":1});" gives {"a":1}. Null input, empty input or input without
	 * brackets gives "".
	 */
	public static String extractJson(String jsonString) {
		if (jsonString != null && !jsonString.isEmpty()) {
			// 找到第一个 JSON 大括号或方括号的起始位置
			int startIdx = -1;
			for (int i = 0; i < jsonString.length(); i++) {
				char c = jsonString.charAt(i);
				if (c == '{' || c == '[') {
					startIdx = i;
					break;
				}
			}
			// 找到最后一个 JSON 大括号或方括号的结束位置
			int endIdx = -1;
			for (int i = jsonString.length() - 1; i >= 0; i--) {
				char c = jsonString.charAt(i);
				if (c == '}' || c == ']') {
					endIdx = i;
					break;
				}
			}
			// 如果起始位置和结束位置都是有效的，返回提取的 JSON 字符串
			if (startIdx != -1 && endIdx != -1 && startIdx < endIdx) {
				return jsonString.substring(startIdx, endIdx + 1).trim();
			}
		}
		return "";
	}


	/**
	 * Pairs without '=' are dropped, and a later duplicate key overwrites an earlier one. Keys and
	 * values pass through URLDecoder, so '+' becomes a space: the query "a=1&b&c=x+y" gives {a=1,
	 * c=x y}. A malformed URI throws URISyntaxException from the constructor.
	 */
	public static Map<String, String> parseQuery(String paramString) throws Exception {
        URI uri = new URI(paramString);
        String query = uri.getQuery();

        Map<String, String> queryParams = new HashMap<>();
        if (query == null) {
            return queryParams; // 返回空的HashMap
        }

        String[] pairs = query.split("&");
        for (String pair : pairs) {
            final int idx = pair.indexOf("=");
            if (idx != -1) {
                final String key = URLDecoder.decode(pair.substring(0, idx), "UTF-8");
                final String value = URLDecoder.decode(pair.substring(idx + 1), "UTF-8");
                queryParams.put(key, value);
            }
        }

        return queryParams;
    }

	/** String.format替换 */
	public static String format2(String str, Object... args) {
		// Replaces each "{i}" with args[i].toString(): format2("{0}-{1}", "a", 2) gives "a-2".
		// Placeholders with no argument stay as written, and a null argument throws
		// NullPointerException.
		for (int i = 0; i < args.length; i++) {
			str = str.replace("{" + i + "}", args[i].toString());
		}
		return str;
	}

	/**
	 * 去除小数相同位
	 */
	public static String trimDecimal(String amount) {
		// Scaling both values by 1000 and comparing with compareTo, which ignores scale, tests
		// whether the value equals its truncated integer part. So "12.00" becomes "12", while
		// "12.50" stays "12.50" because toString keeps the scale. Input that is null or not a
		// number is printed as an exception and returned unchanged.
		try {
			// << 去除相同小数位
			BigDecimal bigDecimal = new BigDecimal(amount.toString());
			BigDecimal d = new BigDecimal(bigDecimal.intValue());
			BigDecimal b = d.multiply(new BigDecimal("1000"));
			BigDecimal f = bigDecimal.multiply(new BigDecimal("1000"));
			if (b.compareTo(f) == 0) {
				amount = String.valueOf(bigDecimal.intValue());
			} else {
				amount = bigDecimal.toString();
			}
			// >> 去除相同小数位
		} catch (Exception e) {
			e.printStackTrace();
		}
		return amount;
	}

	/**
	 * 获取EditText去除空格后的文本
	 */
	public static String getTextNoSpaces(EditText editText) {
		if (editText != null && editText.getText() != null) {
			String str = editText.getText().toString();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < str.length(); i++) {
				// Only the ASCII space is removed; tabs and newlines stay.
				if (str.charAt(i) != ' ')
					sb.append(str.charAt(i));
			}
			return sb.toString();
		}else
			return "";
	}

	/**
	 * 加密手机号码
	 */
	public static String maskMiddle(String str) {
		// Blank text, or text shorter than 8 characters, is returned as is. Otherwise the first
		// four and last four characters stay around four asterisks: "13812345678" gives
		// "1381****5678".
		if (AppUtils.isBlank(str) || str.length() < 8) {
			return str;
		}
		String str2 = str.substring(0, 4);// 前4位
		return str2 + "****" + str.substring(str.length() - 4, str.length());
	}
	
	/**
	 * 读取文件内容并转为Base64字符串
	 * @param inputFile 输入文件路径
	 */
	public static String fileToBase64(String inputFile) {
		// Returns null for an empty path, and also when opening or reading fails, since the
		// exception is only printed.
		if (TextUtils.isEmpty(inputFile)) {
			return null;
		}
		String base64 = null;
		FileInputStream is = null;
		try {
			is = new FileInputStream(inputFile);
			byte[] bytes = new byte[is.available()];
			is.read(bytes);
			base64 = Base64.encodeToString(bytes, Base64.NO_CLOSE);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return base64;
	}

	/** 阻止一些敏感域名 */
	public static boolean isBlockedHost(String url) {
		// Plain substring tests over the whole URL, not just its host, so a listed fragment
		// anywhere in the path or query also matches. Blank input never matches.
		return isNotBlank(url) && (url.contains("jdoe") || url.contains("deltasite") || url.contains("alphamotor") ||
				url.contains("betamotor") ||
				url.contains("aliyuncs") || url.contains("myhuaweicloud") || url.contains("192.168.192.136") ||
				url.contains("192.168.191.49") || url.contains("gammacorp") ||
				url.contains("sobot.com") || url.contains("orangebank") || url.contains("taobao") || url.contains("douyin") || url.contains("qq"));
	}

	public static void printQueryDemo(String[] args) {
		try {
			String url = "http://example.com/path?param1=value1&param2=value2&param3=value3&param4=value4";
			// HashMap iteration order is unspecified, so the printed pairs need not follow the URL
			// order.
			Map<String, String> queryParams = parseQuery(url);
			for (Map.Entry<String, String> entry : queryParams.entrySet()) {
				System.out.println("Key: " + entry.getKey() + ", Value: " + entry.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the length: "abc" gives "a**".
	 */
	public static String maskAllButFirst(String  s) {
        // 如果字符串为null或长度小于等于0，直接返回空字符串
        if (s == null || s.length() <= 0) {
            return "";
        }
        // 创建一个StringBuilder对象，用于构建最终的字符串
        StringBuilder sb = new StringBuilder();
        // 获取字符串的第一个字符，并将其添加到StringBuilder中
        sb.append(s.substring(0, 1));
        // 遍历字符串的其余字符，并用星号替换它们
        for (int i = 1; i < s.length(); i++) {
            sb.append("*");
        }
        // 返回最终的字符串
        return sb.toString();
    }

	//这个方法是将传入的字符串进行校验，如果该字符串为null时，将其转换为空字符串，否则直接返回传入的字符串。
	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

    /**
     * 格式化手机号码输入
     */
	public static void formatPhoneInput(EditText editText, String q) {
		if (editText == null || q == null || q.length() == 0)
			return;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < q.length(); i++) {
			// Collection stops once 11 digits are kept, and spaces and other non-digits are
			// skipped, so "138-1234-5678" yields its 11 digits.
			if (sb.length() >= 11) {
				break;
			}
			Pattern pattern = Pattern.compile("^[0-9]*$");
			Matcher matcher = pattern.matcher(String.valueOf(q.charAt(i)));
			if (q.charAt(i) != ' ' && matcher.matches()) {
				sb.append(q.charAt(i));
			}
		}
		if (sb.length() > 3) {
			sb.insert(3, ' ');// 在前3位数字后插入空格
		}
		if (sb.length() > 8) {
			sb.insert(8, ' ');// 在第7位数字后插入空格
		}
		// The text is rewritten only when it changed, so a second pass over "138 1234 5678" leaves
		// the field and cursor alone. Each setText would otherwise fire any attached TextWatcher
		// again.
		if (!sb.toString().equals(q)) {
			editText.setText(sb.toString());
			editText.setSelection(sb.length());
		}
	}

	/**
	 * Builds four comma-joined digits from 0 to 8. Each later digit is drawn after excluding the
	 * group of the previous digit: {0,2,6,8}, {1,7} or {3,5}, while 4 is in no group. One possible
	 * trace is "4,0,5,1": after 4 nothing extra is excluded, after 0 the digits 2, 6 and 8 are
	 * excluded, and after 5 the digit 3 is excluded.
	 */
	public static String randomSequence() {
        // 创建一个从 0 到 8 的列表，参与随机排列的数字
        ArrayList<String> arr1 = new ArrayList<>();
		ArrayList<String> arr2 = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            arr1.add("" + i);
        }

        Random random = new Random();
        int index = random.nextInt(arr1.size());
        String str = arr1.get(index);
        StringBuilder sb = null;
        int tmpIndex = 0;

        for (int x = 0; x < 4; x++) {
            if (null == sb) {
                sb = new StringBuilder();
                sb.append(str);
                sb.append(",");
			} else {
                if (str.equals("0") || str.equals("2") || str.equals("6") || str.equals("8")) {
                    arr1.remove("0");
                    arr1.remove("2");
                    arr1.remove("6");
                    arr1.remove("8");
				} else if (str.equals("1") || str.equals("7")) {
                    arr1.remove("1");
                    arr1.remove("7");
				} else if (str.equals("3") || str.equals("5")) {
                    arr1.remove("3");
                    arr1.remove("5");
				}
                index = random.nextInt(arr1.size());
                str = arr1.get(index);
                // arr1 is pruned for this one draw only and is then refilled from arr2, the pool
                // without the group removal. tmpIndex records where the drawn digit sits in that
                // pool.
                tmpIndex = arr2.indexOf(str);
                sb.append(str);
                sb.append(",");
                arr1.clear();
                arr1.addAll(arr2);
			}
            if (tmpIndex == 0) {
                arr1.remove(index);
			} else {
                arr1.remove(tmpIndex);
			}
            arr2.clear();
            arr2.addAll(arr1);
		}
		// Drops the trailing comma.
		return sb.substring(0, sb.length() - 1);
	}

	public static String reverse2(String text) {
		StringBuffer sb = new StringBuffer(text);
		sb.reverse();
		return sb.toString();
	}

	/**
	 * This is a non-static inner class, so creating one needs an AppUtils instance.
	 */
	public class EditTextWatcher implements TextWatcher {
		public EditText editText;

		public EditTextWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			s.length();
		}
	}//EditTextWatcher

}
