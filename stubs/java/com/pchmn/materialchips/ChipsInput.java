// Stand-in for the chips library (com.pchmn materialchips, not served): a text field whose
// suggestions come from a filterable list of chips; picking a suggestion adds it as a chip, tapping
// a chip removes it, and listeners hear of both and of the typed text.
package com.pchmn.materialchips;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pchmn.materialchips.model.ChipInterface;

import java.util.ArrayList;
import java.util.List;

public class ChipsInput extends LinearLayout {
    private final LinearLayout chipsView;
    private final AutoCompleteTextView editText;
    private final List<ChipInterface> selected = new ArrayList<>();
    private final List<ChipsListener> listeners = new ArrayList<>();
    private List<? extends ChipInterface> filterableList = new ArrayList<>();

    public interface ChipsListener {
        void onChipAdded(ChipInterface chip, int newSize);

        void onChipRemoved(ChipInterface chip, int newSize);

        void onTextChanged(CharSequence text);
    }

    public ChipsInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        chipsView = new LinearLayout(context);
        addView(chipsView);
        editText = new AutoCompleteTextView(context);
        editText.setThreshold(1);
        addView(editText);
        editText.setOnItemClickListener((parent, view, position, id) -> {
            String label = (String) parent.getItemAtPosition(position);
            for (ChipInterface chip : filterableList) {
                if (chip.getLabel().equals(label)) {
                    addChip(chip);
                    break;
                }
            }
            editText.setText("");
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                for (ChipsListener listener : listeners) listener.onTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setFilterableList(List<? extends ChipInterface> list) {
        filterableList = list;
        List<String> labels = new ArrayList<>();
        for (ChipInterface chip : list) labels.add(chip.getLabel());
        // The suggestions here are bare labels in a stock one-line dropdown, while the library's
        // filterable list shows each chip with its avatar and label.
        editText.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, labels));
    }

    public void addChip(ChipInterface chip) {
        if (selected.contains(chip)) return;
        selected.add(chip);
        TextView view = new TextView(getContext());
        view.setText(chip.getLabel());
        // Tapping a chip here removes it at once, while the library's ChipsInput by default opens
        // a detailed chip view with a delete button, so removing a chip there takes a second tap.
        view.setOnClickListener(v -> removeChip(chip, v));
        chipsView.addView(view);
        for (ChipsListener listener : listeners) listener.onChipAdded(chip, selected.size());
    }

    private void removeChip(ChipInterface chip, android.view.View view) {
        selected.remove(chip);
        chipsView.removeView(view);
        for (ChipsListener listener : listeners) listener.onChipRemoved(chip, selected.size());
    }

    public List<? extends ChipInterface> getSelectedChipList() {
        return new ArrayList<>(selected);
    }

    public void addChipsListener(ChipsListener listener) {
        listeners.add(listener);
    }
}
