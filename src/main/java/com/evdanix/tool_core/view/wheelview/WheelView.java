package com.evdanix.tool_core.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll wheel of text items for the picker dialogs: {@link #setItems} fills it and selects an
 * index (an index outside the list selects the first item); the listener hears each selection.
 */
public class WheelView extends NumberPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(int position, String item);
    }

    private final List<String> items = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onItemSelectedListener != null && newVal >= 0 && newVal < items.size()) {
                    onItemSelectedListener.onItemSelected(newVal, items.get(newVal));
                }
            }
        });
    }

    public void setItems(List<String> list, int selectedIndex) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // The displayed values must be cleared before the range shrinks below their count.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        if (!items.isEmpty()) {
            setDisplayedValues(items.toArray(new String[0]));
        }
        setValue(selectedIndex >= 0 && selectedIndex < items.size() ? selectedIndex : 0);
    }

    public List<String> getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return getValue();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
