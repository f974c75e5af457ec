/*
 * Lays out three NumberPicker wheels for year, month and day, starting at today. Any wheel change
 * reports the full date and its weekday to the listener. On each change the day wheel's maximum is
 * recomputed from the chosen year and month.
 */
package com.dorlavo.beiligong.view.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year, month and day wheels; each change reports the whole date.
 */
public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

	public interface OnChangeListener {
		void onChange(int year, int month, int date, int weekDay);
	}

	private final NumberPicker year, month, day;
	private OnChangeListener listener;

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar today = Calendar.getInstance();
		// Years run from 1950 to ten years past the current year.
		year = wheel(1950, today.get(Calendar.YEAR) + 10, today.get(Calendar.YEAR));
		// The wheel counts months 1–12 while Calendar counts them from 0, hence the +1 here and
		// the −1 when reading back.
		month = wheel(1, 12, today.get(Calendar.MONTH) + 1);
		day = wheel(1, 31, today.get(Calendar.DAY_OF_MONTH));
	}

	private NumberPicker wheel(int min, int max, int value) {
		NumberPicker wheel = new NumberPicker(getContext());
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setValue(value);
		wheel.setOnValueChangedListener(this);
		addView(wheel);
		return wheel;
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		Calendar date = Calendar.getInstance();
		date.setLenient(true);
		// Day 1 is set first so the month's length is read before the day is applied. February
		// 2024, for example, gives a maximum of 29, and NumberPicker lowers a wheel day of 31 to
		// 29.
		date.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
		date.set(Calendar.DAY_OF_MONTH, day.getValue());
		if (listener != null) {
			// The month is passed as 1–12, and weekDay is Calendar's DAY_OF_WEEK, 1 for Sunday
			// through 7 for Saturday.
			listener.onChange(year.getValue(), month.getValue(), day.getValue(), date.get(Calendar.DAY_OF_WEEK));
		}
	}
}
