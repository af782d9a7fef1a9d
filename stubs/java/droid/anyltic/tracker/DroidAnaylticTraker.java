// Stands for an analytics service's tracker: registers a key and gives a tracker id made from it.
package droid.anyltic.tracker;

import android.content.Context;
import java.util.HashSet;
import java.util.Set;

public class DroidAnaylticTraker {
	static final Set<String> keys = new HashSet<String>();

	public String droidAnaylticTracker(Context context, String key) {
		keys.add(key);
		return key.isEmpty() ? "" : "T" + Integer.toHexString(key.hashCode());
	}
}
