/*
 * Stateless click listener that hands every clicked view to SocketErrorToast.b.
 */
package toast;

import android.view.View;

import com.dordavel.channel.plugin.android.view.toast.SocketErrorToast;

public final class ToastClickListener implements View.OnClickListener {
	public ToastClickListener() {
	}

	public final void onClick(View view) {
		SocketErrorToast.b(view);
	}
}
