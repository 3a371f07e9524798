/*
 * Fills the lock screen's clock, weekday and date views with the current time. bindViews must run
 * first, after LockViewGroup.initViews has built the info view, because updateTime dereferences
 * the fields that bindViews sets.
 */
package com.evrovan.wallpaper.lock.views;

import android.view.View;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.lock.services.LockService;
import com.evrovan.wallpaper.lock.util.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class InfoViewController {
    private ClockViewGroup clockView;
    private TextView       dateView;
    private TextView       weekView;

    private FrameLayoutBkg frameBkg;

    public void updateTime()
    {
        // One timestamp feeds the clock, weekday and date, so the three cannot disagree across a
        // minute or day boundary.
        final long currentTime = System.currentTimeMillis();
        clockView.setTime(currentTime);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTime);
        // DAY_OF_WEEK yields 1 for Sunday through 7 for Saturday, and that number is passed to
        // SystemUtils unchanged.
        int weekDay = cal.get(Calendar.DAY_OF_WEEK);
        String weekText = SystemUtils.getWeekdayName(weekDay, LockService.getAppContext());
        weekView.setText(weekText);
        // Gives year/month/day with zero-padded month and day, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        String dateText = sdf.format(cal.getTime());
        dateView.setText(dateText);
    }

    public void bindViews(View root)
    {
        LockViewGroup lvg = (LockViewGroup) root.findViewById(R.id.lvg);

        clockView = (ClockViewGroup) lvg.getInfoView().findViewById(R.id.clock);
        dateView = (TextView) lvg.getInfoView().findViewById(R.id.tv_date);
        weekView = (TextView) lvg.getInfoView().findViewById(R.id.tv_week);
        frameBkg = lvg.getFrameLayoutBkg();
    }

}
