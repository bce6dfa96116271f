package com.teltavia.beibei.mall.widget.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Three linked wheels (province, city, district): the second wheel lists the entries under the
 * first wheel's pick, the third those under the second's.
 */
public class CharacterPickerView extends LinearLayout {

    private final NumberPicker mWheel1;
    private final NumberPicker mWheel2;
    private final NumberPicker mWheel3;
    private ArrayList<String> mOptions1 = new ArrayList<>();
    private ArrayList<ArrayList<String>> mOptions2 = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> mOptions3 = new ArrayList<>();

    public CharacterPickerView(Context context) {
        this(context, null);
    }

    public CharacterPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mWheel1 = addWheel(context);
        mWheel2 = addWheel(context);
        mWheel3 = addWheel(context);
        mWheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillWheel2(newVal, 0);
                fillWheel3(newVal, 0, 0);
            }
        });
        mWheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillWheel3(mWheel1.getValue(), newVal, 0);
            }
        });
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** The three levels; index i of a level lists the entries under entry i of the level above. */
    public void setPicker(ArrayList<String> options1, ArrayList<ArrayList<String>> options2,
                          ArrayList<ArrayList<ArrayList<String>>> options3) {
        mOptions1 = options1 == null ? new ArrayList<String>() : options1;
        mOptions2 = options2 == null ? new ArrayList<ArrayList<String>>() : options2;
        mOptions3 = options3 == null ? new ArrayList<ArrayList<ArrayList<String>>>() : options3;
        setSelectOptions(0, 0, 0);
    }

    /** Turns the wheels to these positions (each kept inside its list). */
    public void setSelectOptions(int option1, int option2, int option3) {
        fill(mWheel1, mOptions1, option1);
        fillWheel2(mWheel1.getValue(), option2);
        fillWheel3(mWheel1.getValue(), mWheel2.getValue(), option3);
    }

    /** The positions the three wheels show. */
    public int[] getCurrentItems() {
        return new int[]{mWheel1.getValue(), mWheel2.getValue(), mWheel3.getValue()};
    }

    private void fillWheel2(int option1, int select) {
        fill(mWheel2, option1 < mOptions2.size() ? mOptions2.get(option1) : null, select);
    }

    private void fillWheel3(int option1, int option2, int select) {
        List<String> items = null;
        if (option1 < mOptions3.size() && option2 < mOptions3.get(option1).size()) {
            items = mOptions3.get(option1).get(option2);
        }
        fill(mWheel3, items, select);
    }

    private static void fill(NumberPicker wheel, List<String> items, int select) {
        String[] values = items == null || items.isEmpty() ? new String[]{""} : items.toArray(new String[0]);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.max(0, Math.min(select, values.length - 1)));
    }
}
