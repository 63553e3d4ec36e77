// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.TimePickerView), which is not served
// here. A bottom dialog with one wheel per shown part of the date (setType: year, month, day, hour,
// minute, second), each followed by its label (setLabel; 年 月 日 时 分 秒 when none is set), starting
// at setDate (else now) and kept within setRangDate (else 1900 to 2100). Confirm calls
// OnTimeSelectListener with the chosen date; parts not shown keep their starting value.
// Centre labels, divider colour, line spacing and the decor view are accepted for the builder chain;
// the labels always sit beside the wheels and the picker is a dialog of its own.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private String titleText = "";
        private int titleSize;
        private int contentSize;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Which wheels show: year, month, day, hour, minute, second.
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        /**
         * In sp.
         */
        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        /**
         * In sp.
         */
        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar current = Calendar.getInstance();
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        super(builder.context, builder.titleText, builder.titleSize, DEFAULT_BUTTON_COLOR, DEFAULT_BUTTON_COLOR,
                builder.contentSize, 0);
        listener = builder.listener;
        if (builder.startDate != null && builder.endDate != null) {
            start.setTimeInMillis(builder.startDate.getTimeInMillis());
            end.setTimeInMillis(builder.endDate.getTimeInMillis());
        } else {
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        if (builder.date != null) {
            current.setTimeInMillis(builder.date.getTimeInMillis());
        }
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }

        for (int i = 0; i < FIELDS.length; i++) {
            final int field = FIELDS[i];
            wheels[i] = newWheel();
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setField(field, newVal);
                    refresh();
                }
            });
            TextView label = new TextView(context);
            label.setText(builder.labels[i]);
            label.setGravity(Gravity.CENTER);
            label.setPadding(dp(2), 0, dp(6), 0);
            int visibility = builder.type[i] ? View.VISIBLE : View.GONE;
            wheels[i].setVisibility(visibility);
            label.setVisibility(visibility);
            wheelLayout.addView(wheels[i], new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            wheelLayout.addView(label);
        }
        refresh();
    }

    /**
     * Sets one part of the date without the day spilling into the next month.
     */
    private void setField(int field, int value) {
        int day = current.get(Calendar.DAY_OF_MONTH);
        current.set(Calendar.DAY_OF_MONTH, 1);
        current.set(field, value);
        if (field != Calendar.DAY_OF_MONTH) {
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
    }

    /**
     * Gives every wheel the values allowed by the range and the parts above it, and keeps the date
     * inside them.
     */
    private void refresh() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = atStart ? start.get(field) : current.getActualMinimum(field);
            int max = atEnd ? end.get(field) : current.getActualMaximum(field);
            int value = Math.max(min, Math.min(max, current.get(field)));
            if (value != current.get(field)) {
                setField(field, value);
            }
            String[] labels = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                labels[v - min] = String.valueOf(field == Calendar.MONTH ? v + 1 : v);
            }
            setRange(wheels[i], min, max, labels, value);
            atStart = atStart && value == start.get(field);
            atEnd = atEnd && value == end.get(field);
        }
    }

    @Override
    void onSubmit(View v) {
        listener.onTimeSelect(current.getTime(), v);
    }
}
