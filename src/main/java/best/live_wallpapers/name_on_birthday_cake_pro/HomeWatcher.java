/*
 * Turns the system's close-system-dialogs broadcast into Home and Recents callbacks. Calls must
 * come in this order: setOnHomePressedListener, then startWatch, then stopWatch. The setter
 * creates the receiver, startWatch registers it only if it exists, and stopWatch unregisters it
 * and drops it. To watch again after stopWatch, call the setter first.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Tells its listener when the user presses Home or Recents, from the system's
 * close-system-dialogs broadcast.
 */
public class HomeWatcher {

    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener mListener;
    private InnerReceiver mReceiver;

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // Watching depends on this receiver: until it exists, startWatch registers nothing.
        mReceiver = new InnerReceiver();
    }

    public void startWatch() {
        if (mReceiver != null) {
            // From Android 13 the receiver is registered with an explicit exported flag. Earlier
            // versions use the two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mReceiver, mFilter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(mReceiver, mFilter);
            }
        }
    }

    public void stopWatch() {
        if (mReceiver != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException ignored) {
                // not registered
            }
            // Clearing the receiver makes a second stopWatch do nothing. It also makes startWatch
            // do nothing until a listener is set again.
            mReceiver = null;
        }
    }

    public interface OnHomePressedListener {
        void onHomePressed();

        void onRecentAppPressed();
    }

    class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "reason" extra picks the callback: "homekey" calls onHomePressed and
            // "recentapps" calls onRecentAppPressed. Any other reason, or no reason, is ignored.
            String reason = intent.getStringExtra("reason");
            if (reason == null || mListener == null) {
                return;
            }
            if (reason.equals("homekey")) {
                mListener.onHomePressed();
            } else if (reason.equals("recentapps")) {
                mListener.onRecentAppPressed();
            }
        }
    }
}
