/*
 * Integer preference edited with a seek bar added beside the standard title, which shows the
 * current value with an optional unit. Attributes set the range, step and unit. The bar always
 * runs from zero to maxValue minus minValue, and onProgressChanged maps its position back into the
 * range, snaps it to the step and displays it. The value is persisted only when the finger leaves
 * the bar, and only if the change listener accepts it. onCreateView must run before onBindView,
 * because it creates the views that binding fills.
 */
package com.calleza.wallpaper.autumn.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calleza.wallpaper.autumn.application.App;
import com.calleza.wallpaper.autumn.Styleables;
import com.stevenhu.lockhuassa.R;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    private SeekBar seekBar;
    private TextView valueView;

    private int unitResId;
    /**
     * 1 for a string suffix, 2 for a plurals resource, 3 for no suffix; a suffix of any other
     * resource type leaves it at 0, which formatValue treats like 3.
     */
    private int unitType;

    private int maxValue;
    private int minValue;
    private int stepSize;
    private int currentValue;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.SeekBarPreference);

        unitResId = typedArray.getResourceId(Styleables.SeekBarPreference_valueSuffix, -1);
        maxValue = typedArray.getInt(Styleables.SeekBarPreference_maxValue, 100);
        minValue = typedArray.getInt(Styleables.SeekBarPreference_minValue, 0);
        stepSize = typedArray.getInt(Styleables.SeekBarPreference_interval, 1);

        typedArray.recycle();

        if (unitResId != -1) {
            String type = getContext().getResources().getResourceTypeName(unitResId);

            if ("plurals".equals(type)) {
                unitType = 2;
            } else if ("string".equals(type)) {
                unitType = 1;
            }
        } else {
            unitType = 3;
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View prefView = super.onCreateView(parent);

        // The seek bar layout is inflated into the container that holds the title.
        ViewGroup prefFrame = (ViewGroup) prefView.findViewById(android.R.id.title).getParent();

        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pref_seekbar, prefFrame);

        seekBar = (SeekBar) prefView.findViewById(R.id.seekBar);
        // The bar is offset by minValue: with min 10 and max 60 it spans 0 to 50, and progress 25
        // stands for 35.
        seekBar.setMax(maxValue - minValue);
        seekBar.setOnSeekBarChangeListener(this);

        valueView = (TextView) prefView.findViewById(R.id.seekBarValue);

        return prefView;
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        valueView.setText(formatValue());
        // Setting the progress here can fire onProgressChanged, which re-snaps currentValue to the
        // step.
        seekBar.setProgress(currentValue - minValue);
    }

    private String formatValue() {
        if (unitType == 1) {
            return String.valueOf(currentValue) + " " +
                    getContext().getResources().getString(unitResId);
        } else if (unitType == 2) {
            // The value selects the plural form and is also passed as the format argument.
            return App.pluralResources.getQuantityString(unitResId, currentValue, currentValue);
        } else {
            return String.valueOf(currentValue);
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray typedArray, int index) {
        // 50 is used when the default attribute holds no integer.
        return typedArray.getInt(index, 50);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            currentValue = getPersistedInt(currentValue);
        } else {
            // A missing or non-integer default becomes 0, and that 0 is persisted.
            int value = 0;

            if (defaultValue instanceof Integer) {
                value = (int) defaultValue;
            }

            persistInt(value);
            currentValue = value;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Persisting happens once when the finger lifts, not on each progress step; notifyChanged
        // then rebinds the row.
        if (callChangeListener(currentValue)) {
            persistInt(currentValue);
            notifyChanged();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This also runs for changes not made by the user, so currentValue follows the bar
        // whatever moved it.
        int value = progress + minValue;

        // Out-of-range values are clamped first, and the step rounding below applies only to
        // values already inside the range.
        if (value > maxValue) {
            value = maxValue;
        } else if (value < minValue) {
            value = minValue;
        } else if (stepSize != 1) {
            if (value % stepSize != 0) {
                // Rounds to the nearest multiple of stepSize; for example 17 with step 5 gives
                // 3.4, which rounds to 3, so the value becomes 15. The result is clamped again,
                // since rounding can pass either end when the range is not a multiple of stepSize.
                value = Math.min(maxValue, Math.max(minValue, Math.round((float) value / stepSize) * stepSize));
            }
        }

        currentValue = value;

        valueView.setText(formatValue());
    }
}
