/*
 * Holds a calendar date as a year, a 1-based month and a day of month, built from today, from
 * three numbers, or from a year/month/day string. It measures whole-day differences between dates
 * by converting each one with toDays.
 */
package me.syviria.android.app.util;

import androidx.annotation.NonNull;

import java.util.Calendar;

public class Date
{
	public int date;
	public int month;
	public int year;


	public Date()
	{
		year = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public Date(int year, int month, int date)
	{
		this.year = year;
		this.month = month;
		this.date = date;
	}

	/**
	 * If the string has fewer than three slash-separated parts, or any part is not a number, all
	 * fields are left at zero. For example, 1/5 gives 0/0/0.
	 */
	public Date(String strDate)
	{
		String [] date = strDate.split("/");
		if (date.length < 3)
		{
			year = month = this.date = 0;
			return;
		}

		try
		{
			year = Integer.parseInt(date[0]);
			month = Integer.parseInt(date[1]);
			this.date = Integer.parseInt(date[2]);
		}
		catch (Exception e)
		{
			year = month = this.date = 0;
		}
	}

	public static int daysUntilDate(Date src, Date dest)
	{
		if (src == null || dest == null)
			return 0;

		int srcDays = src.toDays();
		int destDays = dest.toDays();

		return destDays - srcDays;
	}

	public int daysUntilDate(Date date)
	{
		return daysUntilDate(this, date);
	}

	public int toDays()
	{
		Calendar calendar = Calendar.getInstance();
		// month is stored 1-based, Calendar expects 0-based
		calendar.set(year, month - 1, date);

		long millis = calendar.getTimeInMillis();
		// Divides the epoch milliseconds by 86,400,000. The set call keeps the current time of
		// day, and results for dates before the epoch truncate toward zero.
		return (int)(millis / (1000 * 60 * 60 * 24L));
	}

	@NonNull
	@Override
	public String toString()
	{
		return "" + year + '/' + month + '/' + date;
	}
}
