// Stand-in for the picker widget cn.jeesoft.widget.pickerview, which no registry serves: up to
// three linked wheels (e.g. province, city, district) over Android's NumberPicker; the second and
// third wheels list the items under the current choice of the wheel before them.
package cn.jeesoft.widget.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class CharacterPickerView extends LinearLayout {
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<String> items1;
    private List<List<String>> items2;
    private List<List<List<String>>> items3;

    public CharacterPickerView(Context context) {
        this(context, null);
    }

    public CharacterPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            addView(wheels[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].setOnValueChangedListener((p, oldVal, newVal) -> fill(1, 0));
        wheels[1].setOnValueChangedListener((p, oldVal, newVal) -> fill(2, 0));
    }

    public void setPicker(List<String> options1, List<List<String>> options2, List<List<List<String>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        fill(0, 0);
    }

    /** Selects the given item of each wheel. */
    public void setSelectOptions(int option1, int option2, int option3) {
        fill(0, option1);
        fill(1, option2);
        fill(2, option3);
    }

    /** The selected item of each wheel. */
    public int[] getCurrentItems() {
        return new int[]{wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue()};
    }

    /** Shows on wheel w the items under the choices of the wheels before it, selecting item selected. */
    private void fill(int w, int selected) {
        List<String> items = itemsOf(w);
        NumberPicker wheel = wheels[w];
        wheel.setDisplayedValues(null);
        int count = items == null ? 0 : items.size();
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(count - 1, 0));
        if (count > 0) {
            wheel.setDisplayedValues(items.toArray(new String[0]));
        }
        wheel.setValue(Math.min(Math.max(selected, 0), Math.max(count - 1, 0)));
        wheel.setVisibility(items == null ? GONE : VISIBLE);
        if (w < wheels.length - 1) {
            fill(w + 1, 0);
        }
    }

    private List<String> itemsOf(int w) {
        int i1 = wheels[0].getValue();
        int i2 = wheels[1].getValue();
        if (w == 0) {
            return items1;
        } else if (w == 1) {
            return items2 != null && i1 < items2.size() ? items2.get(i1) : null;
        } else {
            return items3 != null && i1 < items3.size() && i2 < items3.get(i1).size() ? items3.get(i1).get(i2) : null;
        }
    }
}
