package unnamed;

import android.view.ViewGroup;

/**
 * The layout suppressor of one view group.
 */
public class LayoutSuppressorImpl implements LayoutSuppressor {
    public final ViewGroup viewGroup;

    public LayoutSuppressorImpl(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }
}
