// Stand-in for the TimeSelector library: a date picker dialog bounded by the start and end times given
// ("yyyy-MM-dd HH:mm"), handing the chosen date back as "yyyy-MM-dd HH:mm".
package org.feezu.liuli.timeselector;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeSelector {

    public enum MODE { YMD }

    public interface ResultHandler {
        void handle(String time);
    }

    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Context mContext;
    private final ResultHandler mHandler;
    private final Calendar mStart = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        mContext = context;
        mHandler = resultHandler;
        try {
            mStart.setTime(mFormat.parse(startDate));
            mEnd.setTime(mFormat.parse(endDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException("times must be given as yyyy-MM-dd HH:mm", e);
        }
    }

    /**
     * The mode is ignored, so only a date is ever picked, whereas the library's TimeSelector also
     * has a YMDHM mode that adds hour and minute.
     */
    public void setMode(MODE mode) {
        // only MODE.YMD exists here: the dialog picks year, month and day
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = (Calendar) mEnd.clone();
                chosen.set(year, month, dayOfMonth);
                mHandler.handle(mFormat.format(chosen.getTime()));
            }
        }, mEnd.get(Calendar.YEAR), mEnd.get(Calendar.MONTH), mEnd.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(mStart.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(mEnd.getTimeInMillis());
        dialog.show();
    }
}
