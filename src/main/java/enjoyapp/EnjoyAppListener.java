package enjoyapp;

import android.view.View;

/**
 * The "do you enjoy the app?" dialog's buttons.
 */
public interface EnjoyAppListener {

    void onYesClick(View view);

    void onNoClick(View view);
}
