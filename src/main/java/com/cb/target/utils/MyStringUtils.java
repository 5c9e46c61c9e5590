/*
 * Drops the first and last character, then splits on commas, so "[a,b]" gives a fixed-size list
 * [a, b]; null gives null.
 */
package com.cb.target.utils;

import java.util.Arrays;
import java.util.List;

public final class MyStringUtils{
	/**
	 * description : 字符串转list（去掉首尾字符后按逗号分割）
	 *
	 * @param content
	 * @return List<String>
	 */
	public static List<String> StringToList(String content) {
		List<String> list = null;
		if (content != null) {
			String con = content.substring(1, content.length() - 1);
			String[] array = con.split(",");
			list = Arrays.asList(array);
		}
		return list;
	}
}
