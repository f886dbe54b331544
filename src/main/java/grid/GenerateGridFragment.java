/*
 * Shows a titled dialog with a slider for choosing how many numbers to generate, starting at the
 * count given to newInstance. When the generate button is pressed it posts a GenerateGridEvent
 * with that count on the EventBus. The count lives in selectedCount: onCreate reads it from the
 * arguments, the slider and its text are set up in onCreateView, and the slider listener changes
 * it. The binding is held only from onCreateView to onDestroyView.
 */
package grid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.draretra.lotto649germany.R;

import app.binding.GenerateGridBinding;

import app.draw.GameRules;

import gridevent.GenerateGridEvent;

import org.greenrobot.eventbus.EventBus;

public class GenerateGridFragment extends AppCompatDialogFragment {
    private int selectedCount = 6;
    private GenerateGridBinding binding = null;

    public static GenerateGridFragment newInstance(int selNumbers) {
        GenerateGridFragment fragment = new GenerateGridFragment();
        Bundle args = new Bundle();
        args.putInt("BundleDefaultNormalNumber", selNumbers);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TitledDialog);
        // requireArguments throws when the fragment has no arguments, so it must be built through
        // newInstance; if the key is missing the count falls back to 6.
        selectedCount = requireArguments().getInt("BundleDefaultNormalNumber", 6);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = GenerateGridBinding.inflate(inflater, container, false);
        GridLayout rootView = binding.getRoot();
        requireDialog().setTitle(R.string.lbl_generate_grid_title);
        setupButtons();
        setupSeekBar();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void setupSeekBar() {
        // Adjust the UI slider according to the size of the game.
        int roomLeft = GameRules.getGameSize(1) - 6;
        // The slider counts the extra numbers above the minimum of 6. For example, a game size of
        // 10 gives a range of 0..4, and a selectedCount of 8 puts the thumb at 2.
        binding.seekBar.setMax(roomLeft);
        binding.seekBar.setProgress(selectedCount - 6);
        binding.countText.setText(String.valueOf(selectedCount));
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Turns slider progress back into a count by adding the offset of 6, so progress 0
                // means 6 numbers.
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
                GenerateGridFragment.this.dismiss();
            }
        });
        binding.generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Broadcast generate action and dismiss dialog.
                EventBus.getDefault().post(new GenerateGridEvent(selectedCount));
                GenerateGridFragment.this.dismiss();
            }
        });
    }
}
