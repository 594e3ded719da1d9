package unnamed;

import android.view.View;

import androidx.savedstate.R;
import androidx.savedstate.SavedStateRegistryOwner;

import apkmanager.stringen.v1.StringDecoder;

public final class ViewSavedStateOwnerKt {
	public static final void setSavedStateOwner(View $this$setViewTreeSavedStateRegistryOwner, SavedStateRegistryOwner owner) {
		Checks2.checkNotNullParameter($this$setViewTreeSavedStateRegistryOwner, StringDecoder._se_v1("").intern());
		$this$setViewTreeSavedStateRegistryOwner.setTag(R.id.view_tree_saved_state_registry_owner, owner);
	}
}
