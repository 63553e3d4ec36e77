// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.OptionsPickerView), which is not served
// here. A bottom dialog with one wheel (setPicker(list)) or three linked wheels (setPicker(list,
// lists, lists of lists): the second and third follow the choice before them). Items show their
// toString(). Confirm calls OnOptionsSelectListener with the chosen indexes (0 for a wheel not shown).
// The divider colour and line spacing are accepted for the builder chain; NumberPicker draws its own.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {

        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int submitColor = DEFAULT_BUTTON_COLOR;
        private int cancelColor = DEFAULT_BUTTON_COLOR;
        private int contentTextSize;
        private int textColorCenter;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        /**
         * In sp.
         */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.titleText, 0, builder.submitColor, builder.cancelColor,
                builder.contentTextSize, builder.textColorCenter);
        listener = builder.listener;
        wheel1 = newWheel();
        wheel2 = newWheel();
        wheel3 = newWheel();
        NumberPicker[] wheels = {wheel1, wheel2, wheel3};
        for (NumberPicker wheel : wheels) {
            wheelLayout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            wheel.setVisibility(View.GONE);
        }
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateWheel2();
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateWheel3();
            }
        });
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        fill(wheel1, options1Items);
        updateWheel2();
    }

    private void updateWheel2() {
        fill(wheel2, options2Items == null ? null : options2Items.get(wheel1.getValue()));
        updateWheel3();
    }

    private void updateWheel3() {
        fill(wheel3, options3Items == null || wheel2.getVisibility() != View.VISIBLE ? null
                : options3Items.get(wheel1.getValue()).get(wheel2.getValue()));
    }

    /**
     * Shows the items on the wheel, the first one selected; no items hide the wheel.
     */
    private static void fill(NumberPicker wheel, List<?> items) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        setRange(wheel, 0, labels.length - 1, labels, 0);
        wheel.setVisibility(View.VISIBLE);
    }

    @Override
    void onSubmit(View v) {
        listener.onOptionsSelect(selected(wheel1), selected(wheel2), selected(wheel3), v);
    }

    private static int selected(NumberPicker wheel) {
        return wheel.getVisibility() == View.VISIBLE ? wheel.getValue() : 0;
    }
}
