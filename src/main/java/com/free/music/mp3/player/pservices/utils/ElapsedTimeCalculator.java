/*
 * Computes how many milliseconds have passed since the start of the current day, week or month,
 * since the start of the year, or since the start of a month some months back. It reads a single
 * Calendar snapshot taken when the object is built. Every larger span starts from getMillisOfDay
 * and adds whole days on top. The month and year sums ask GregorianCalendar how long each month
 * really is, so leap years are counted.
 */
package com.free.music.mp3.player.pservices.utils;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This class may be used to get the last milliseconds of this day or week etc
 */

public class ElapsedTimeCalculator {

    /**
     * Fixed at construction and never refreshed, so every result measures up to the moment the
     * object was created.
     */
    private Calendar calendar;

    public ElapsedTimeCalculator(){
        calendar = Calendar.getInstance();
    }

    public long getMillisOfMonth() {
        long elapsed = getMillisOfDay();
        elapsed += ((calendar.get(Calendar.DAY_OF_MONTH) - 1) * DateUtils.DAY_IN_MILLIS);
        return elapsed;
    }

    public long getMillisOfDay() {
        long elapsed = 0L;
        // At 10:30:15.250 this gives 630 minutes, then 37,800,000 + 15,000 + 250 = 37,815,250 ms.
        elapsed += (calendar.get(Calendar.HOUR_OF_DAY) * 60)
                + (calendar.get(Calendar.MINUTE));
        elapsed *= DateUtils.MINUTE_IN_MILLIS;
        elapsed += calendar.get(Calendar.SECOND) * DateUtils.SECOND_IN_MILLIS;
        elapsed += calendar.get(Calendar.MILLISECOND);
        return elapsed;
    }

    public long getMillisOfWeek() {
        long elapsed = getMillisOfDay();
        // DAY_OF_WEEK runs 1..7, and adding 7 keeps the result non-negative; if the week starts on
        // Monday (2), Sunday (1) gives (1+7-2)%7 = 6 full days.
        int currentDay = (calendar.get(Calendar.DAY_OF_WEEK) + 7 -
                calendar.getFirstDayOfWeek()) % 7;
        if (currentDay > 0) {
            elapsed += currentDay * DateUtils.DAY_IN_MILLIS;
        }
        return elapsed;
    }

    public long getMillisOfYear() {
        long elapsed = getMillisOfMonth();

        // MONTH is zero-based, so in January this is -1 and the loop adds nothing.
        int currentMonth = calendar.get(Calendar.MONTH) - 1;//current month has already counted
        int year = calendar.get(Calendar.YEAR);
        for (; currentMonth >= 0; currentMonth--) {
            elapsed += (daysInMonth(year, currentMonth) * DateUtils.DAY_IN_MILLIS);
        }

        return elapsed;
    }

    public long getMillisOfLastMonths(int months){
        long elapsed = getMillisOfMonth();

        int currentMonth = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // In January with months = 2, the first step wraps to index 11 of the previous year and
        // adds December's 31 days, then November's 30.
        for (int i=0; i < months; ++i){
            --currentMonth;
            if (currentMonth < 0){
                currentMonth = 11;
                year = year - 1;
            }
            elapsed += (daysInMonth(year, currentMonth) * DateUtils.DAY_IN_MILLIS);
        }
        return elapsed;
    }

    private int daysInMonth(int year, int month) {
        return new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
