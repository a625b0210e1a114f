/*
 * Wraps a platform Dialog as a full-screen, non-cancelable overlay whose image view runs a
 * rotation animation loaded from resources. The dialog is built once in the constructor, and show
 * and dismiss act only when the current showing state calls for it, so repeated calls do nothing
 * extra.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.custom_gallery_multiple.custom_progressbar;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

import java.util.Objects;

public class ProgDialog
{
    private Dialog dialog;

    public ProgDialog(Context context)
    {
         dialog = new Dialog(context,R.style.NewDialog);
         // The back key cannot cancel it, so only dismiss() removes it.
         dialog.setCancelable(false);
         dialog.setContentView(R.layout.metaball);

        ImageView avi = dialog.findViewById(R.id.avi);

        Animation anim1 = AnimationUtils.loadAnimation(context, R.anim.roation);

        avi.startAnimation(anim1);

        // Throws a NullPointerException early if the dialog has no window, before its attributes
        // are read below.
        Objects.requireNonNull(dialog.getWindow());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current attributes first so that only the width and height change.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

    }

    public boolean isShowing()
    {
        return dialog!=null && dialog.isShowing();
    }

    public ProgDialog show()
    {
        if(!isShowing())
            dialog.show();
        // Returns this instance so a caller can chain on construction, e.g. new
        // ProgDialog(ctx).show().
        return ProgDialog.this;
    }

    public void dismiss()
    {
        if(isShowing())
            dialog.dismiss();
    }
}
