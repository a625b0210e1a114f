package best.live_wallpapers.name_on_birthday_cake_pro.unified;

import android.content.Context;
import android.view.View;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

import java.util.List;

/**
 * My Creations grid with native ads: items are file paths and NativeAd objects. Media type 1 is
 * video (its play icon shows), 2 gif, 3 photo.
 */
public class UnifiedRecyclerViewAdapterGal extends UnifiedRecyclerViewAdapter {

    private final int mediaType;

    public UnifiedRecyclerViewAdapterGal(Context context, List<Object> items, int mediaType) {
        super(context, items, false);
        this.mediaType = mediaType;
    }

    @Override
    protected int contentLayout() {
        return R.layout.square_frame_itemgal;
    }

    @Override
    protected void bindContent(View itemView) {
        itemView.findViewById(R.id.paly_layout).setVisibility(mediaType == 1 ? View.VISIBLE : View.GONE);
    }
}
