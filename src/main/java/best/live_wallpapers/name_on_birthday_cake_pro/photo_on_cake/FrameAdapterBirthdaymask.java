/*
 * Fills a RecyclerView with thumbnails built from drawable resource ids and highlights the one
 * last tapped. Glide loads each image, showing a half-size thumbnail first. A tap stores the
 * index, passes it to the BgClickedNature listener and then rebinds every row, so only that row
 * keeps the selected background.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FrameAdapterBirthdaymask extends RecyclerView.Adapter<FrameAdapterBirthdaymask.Holder> {

	private final LayoutInflater inflater;
	private final Context activity;
	private final ArrayList<Integer> img;
	/**
	 * Index of the highlighted row; an int field starts at 0, so the first thumbnail shows as
	 * selected before any tap.
	 */
	private int position;
	BgClickedNature clickListener;

	public FrameAdapterBirthdaymask(final Context activity, final ArrayList<Integer> img, BgClickedNature clickListener) {
		this.activity = activity;
		this.clickListener = clickListener;
		this.inflater = LayoutInflater.from(this.activity);
		this.img = img;
	}

	@Override
	public int getItemCount() {
		return this.img.size();
	}

	@SuppressLint("NotifyDataSetChanged")
	@Override
	public void onBindViewHolder(final Holder holder, @SuppressLint("RecyclerView") final int position) {
		Glide.with(this.activity).load(this.img.get(position)).thumbnail(0.5f).into(holder.ivThumb);
		if (position == this.position) {
			holder.clickableView.setBackgroundResource(R.drawable.bg_selected_color_frames);
		} else {
			// Rows are recycled, so an unselected row must reset its background and drop any
			// animation left from an earlier binding.
			holder.clickableView.setBackgroundResource(R.color.white11);
			holder.clickableView.clearAnimation();
		}
		// The lambda captures the position this row was bound with; because each tap rebinds all
		// rows, that value is refreshed every time.
		holder.ivThumb.setOnClickListener(view -> {
			this.position = position;
			clickListener.OnBgClicked(position);
			// A full refresh redraws both the old and new selection: tapping item 3 after item 0
			// clears row 0 and highlights row 3.
			notifyDataSetChanged();
		});
	}

	@NonNull
	@Override
	public Holder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
		return new Holder(this.inflater.inflate(R.layout.anim_recycler_view_mask, parent, false));
	}

	static class Holder extends RecyclerView.ViewHolder {

		private final ImageView ivThumb;
		private final View clickableView;

		Holder(final View itemView) {
			super(itemView);
			this.ivThumb = itemView.findViewById(R.id.ivThumb);
			this.clickableView = itemView.findViewById(R.id.clickableView);
		}
	}
}
