/*
 * Formats dates and epoch milliseconds as strings, using the patterns held by the
 * DateTimeFormatType enum, and maps a millisecond time to a Chinese weekday name. Each formatting
 * method builds a fresh SimpleDateFormat from the chosen pattern, so nothing is shared between
 * calls and the device's default locale and time zone apply.
 */
package com.cb.target.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**  
 * 系统时间工具类
 * <p/>  
 */

public class DateStringUtils
{
	/** 
	* 格式化时间，date为空时返回空字符串
	 * @param date 时间
	 * @param formatType 时间格式
	 * @return
	 */
	public static String getCurDateTime(Date date, DateTimeFormatType formatType)
	{
		String strCurrentTime = "";
		// A null date yields an empty string rather than an exception.
		if (null != date)
		{
			SimpleDateFormat sdf = new SimpleDateFormat(formatType.getFormatString());
			strCurrentTime = sdf.format(date);
		}
		return strCurrentTime;
	}

/**
 *@description: 按格式格式化毫秒时间
 *@param millis 毫秒
 *@param formatType 时间格式
 *@return String
 */
	public static String formatDateTime(long millis, DateTimeFormatType formatType)
	{
		Date date = new Date(millis);
		SimpleDateFormat sdf = new SimpleDateFormat(formatType.getFormatString());
		return sdf.format(date);
	}

	/** 
	 * 根据毫秒数获得星期
	 * @return
	 */
	public static String getWeekOfDate(long millis) {
		Date date = new Date(millis);
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Wednesday (4) becomes index 3,
		// 星期三.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		return weekDays[w];
	}

	public enum DateTimeFormatType
	{
		DateTime_Normal("yyyy-MM-dd HH:mm:ss"),
		DateTime_NormalStr("yyyy年MM月dd日 HH:mm:ss"),
		DateTime_NormalExceptSecondStr("yyyy年MM月dd日 HH:mm"),
		DateTime_NormalExceptSecond("yyyy-MM-dd HH:mm"),
		DateTime_ForFileName("yyyy-MM-dd_HH-mm-ss"),
		DateTime_ExceptSeparator("yyyyMMddHHmmss"),
		DateTime_NormalExceptYearSecondStr("MM月dd日 HH:mm"),

		Date_Normal("yyyy-MM-dd"),
		Date_NormalStr("yyyy年MM月dd日"),
		Date_Noday("yyyy-MM"),
		Date_NormalExceptYear("MM月dd日"),

		Time_Normal("HH:mm"),
		Time_Day("dd"),
		Time_NormalStr("mm分ss秒");

		/**
		 * Pattern string that getFormatString hands to SimpleDateFormat.
		 */
		String dateTimeFormatType;
		DateTimeFormatType(String dateTimeFormatPattern)
		{
			dateTimeFormatType = dateTimeFormatPattern;
		}
		public String getFormatString()
		{
			return dateTimeFormatType;
		}
	}
}
