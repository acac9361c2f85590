/*
 * Host that may supply an avatar ImageView and starts activities for results.
 */
package avatar;

import android.content.Intent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public interface AvatarHost {
	@Nullable
	ImageView getAvatarView();

	void startActivityForResult(Intent intent, int requestCode);
}
