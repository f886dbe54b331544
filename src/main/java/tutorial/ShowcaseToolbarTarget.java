package tutorial;

import android.graphics.Point;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

/**
 * Points a showcase at the centre of a toolbar's action item, found by its menu item id.
 */
public class ShowcaseToolbarTarget implements Target {

    private final Toolbar toolbar;
    private final int menuItemId;

    public ShowcaseToolbarTarget(Toolbar toolbar, int menuItemId) {
        this.toolbar = toolbar;
        this.menuItemId = menuItemId;
    }

    @Override
    public Point getPoint() {
        // The item's view exists once the menu is laid out; until then the showcase points nowhere.
        View view = toolbar.findViewById(menuItemId);
        return view == null ? NONE.getPoint() : new ViewTarget(view).getPoint();
    }
}
