package grid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.k_2;

import com.draretra.lotto649germany.R;

import app.binding.GenerateGridBinding;

import app.draw.GameRules;

import gridevent.GenerateGridEvent;

import ua.c_2;

/**
 * Dialog for picking how many numbers to generate. Generate posts a GenerateGridEvent with the
 * chosen count.
 */
public class GenerateGridFragment extends k_2 {
    private int selectedCount = 6;
    private GenerateGridBinding binding = null;

    public static GenerateGridFragment newInstance(int selNumbers) {
        GenerateGridFragment fragment = new GenerateGridFragment();
        Bundle args = new Bundle();
        args.putInt("BundleDefaultNormalNumber", selNumbers);
        fragment.h2(args);
        return fragment;
    }

    @Override
    public void V0(Bundle savedInstanceState) {
        super.V0(savedInstanceState);
        // Falls back to 6 when the argument is missing, matching the field default.
        selectedCount = S().getInt("BundleDefaultNormalNumber", 6);
    }

    @Override
    public View Z0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = GenerateGridBinding.inflate(inflater, container, false);
        GridLayout rootView = binding.getRoot();
        E2().setTitle(R.string.lbl_generate_grid_title);
        setupButtons();
        setupSeekBar();
        return rootView;
    }

    @Override
    public void c1() {
        super.c1();
        // The binding is dropped here. Code that reads it afterward gets null.
        binding = null;
    }

    private void setupSeekBar() {
        // Adjust the UI slider according to the size of the game.
        int roomLeft = GameRules.getGameSize(1) - 6;
        // The slider counts extra numbers above the minimum of 6. For example, a game size of 10
        // gives a max of 4, so counts run 6..10.
        binding.seekBar.setMax(roomLeft);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 maps to 6 and the max maps to the full game size.
                selectedCount = progress + 6;
                binding.countText.setText(String.valueOf(selectedCount));
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    private void setupButtons() {
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss dialog without action.
                GenerateGridFragment.this.C2();
            }
        });
        binding.generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Broadcast generate action and dismiss dialog.
                c_2.c().k(new GenerateGridEvent(selectedCount));
                // The event is posted before the dialog is dismissed. Dismissing first would not
                // change the count that was already captured.
                GenerateGridFragment.this.C2();
            }
        });
    }
}
