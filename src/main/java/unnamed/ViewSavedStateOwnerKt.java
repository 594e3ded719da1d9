/*
 * Stores a SavedStateRegistryOwner as the view's tag under view_tree_saved_state_registry_owner,
 * after passing the view to Checks2.checkNotNullParameter.
 */
package unnamed;

import android.view.View;

import androidx.savedstate.R;
import androidx.savedstate.SavedStateRegistryOwner;

import apkmanager.stringen.v1.StringDecoder;

public final class ViewSavedStateOwnerKt {
	public static final void setSavedStateOwner(View view, SavedStateRegistryOwner owner) {
		Checks2.checkNotNullParameter(view, StringDecoder._se_v1("").intern());
		view.setTag(R.id.view_tree_saved_state_registry_owner, owner);
	}
}
