/*
 * Bottom-sheet dialog that shows the three strings given to its constructor. Each onCreateView
 * inflates bottom_sheet_match_info and puts title, label and details into their text views.
 */
package model;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.velbeto.bgtour.R;

/**
 * Shows a match's title, a label and its prize details.
 */
public class MatchInfoBottomSheet extends BottomSheetDialogFragment {
    public final String title, details, label;

    /**
     * The strings are held only in these final fields, not in the fragment's arguments bundle.
     */
    public MatchInfoBottomSheet(String title, String details, String label) {
        this.title = title;
        this.details = details;
        this.label = label;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned to the fragment, and its container
        // attaches it.
        View view = inflater.inflate(R.layout.bottom_sheet_match_info, container, false);
        ((TextView) view.findViewById(R.id.sheet_title)).setText(title);
        ((TextView) view.findViewById(R.id.sheet_label)).setText(label);
        ((TextView) view.findViewById(R.id.sheet_details)).setText(details);
        return view;
    }
}
