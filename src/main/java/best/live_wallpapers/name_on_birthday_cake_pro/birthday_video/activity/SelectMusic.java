/*
 * Builds one list, tracks, with the bundled ringtones first and MediaStore audio after, and shows
 * it through an adapter that reads that same list. A tap comes back through OnItemSelect with the
 * row position, which indexes tracks directly, and ringtoneCount tells the two kinds apart. A
 * ringtone only carries an asset path, so it is copied into app storage and a fresh MusicData
 * pointing at the copy is saved instead. Device tracks are saved as they are, and the screen
 * finishes with RESULT_OK only after a choice is stored.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Audio.Ringtone;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Audio.RingtoneHelper;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Constants;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.add_audio.OnItemClickListener;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.data.MusicData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the shipped ringtones, then the device's audio from MediaStore. Tapping one makes it the
 * video's music (MyApplication.setMusicData, a file path in track_data) and closes the screen.
 */
public class SelectMusic extends AppCompatActivity implements OnItemClickListener {

    private final ArrayList<MusicData> tracks = new ArrayList<>();
    /**
     * The first ringtoneCount entries are assets, copied to a file when chosen.
     */
    private int ringtoneCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music);
        findViewById(R.id.back).setOnClickListener(v -> finish());

        // Ringtone entries get a title, a filename and a path relative to the assets under
        // RingtoneHelper.FOLDER; no id or duration is filled in here.
        List<Ringtone> ringtones = RingtoneHelper.getAllRingtones(this);
        for (Ringtone ringtone : ringtones) {
            MusicData data = new MusicData();
            data.track_Title = ringtone.getTitle();
            data.track_displayName = ringtone.getAudioFilename();
            data.track_data = RingtoneHelper.FOLDER + "/" + ringtone.getAudioFilename();
            tracks.add(data);
        }
        // This is recorded before the device tracks are appended, so every position below it is a
        // ringtone and the rest are device files.
        ringtoneCount = tracks.size();
        tracks.addAll(getDeviceMusic());

        TextView empty = findViewById(R.id.music_empty);
        // The empty message shows only when there are neither ringtones nor device tracks.
        empty.setVisibility(tracks.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.music_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MusicAdapter(tracks, this));
    }

    /**
     * The device's audio files, by title. Empty when MediaStore gives no cursor.
     */
    private List<MusicData> getDeviceMusic() {
        List<MusicData> list = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DISPLAY_NAME};
        // try-with-resources closes the cursor even when a column lookup throws. The query asks
        // only for the five columns read below, sorted by title ascending.
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Audio.Media.TITLE + " ASC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MusicData data = new MusicData();
                    data.track_Id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                    data.track_Title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                    data.track_data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    data.track_duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                    data.track_displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                    // Rows whose DATA path is null or names no existing file are dropped.
                    if (data.track_data != null && new File(data.track_data).exists()) {
                        list.add(data);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void OnItemSelect(int position) {
        MusicData chosen = tracks.get(position);
        // If the copy fails, a toast is shown and the screen stays open with nothing saved.
        if (position < ringtoneCount) {
            File file = copyRingtone(chosen.track_displayName);
            if (file == null) {
                Toast.makeText(this, "This tone can't be used", Toast.LENGTH_SHORT).show();
                return;
            }
            // A new MusicData is built rather than editing chosen. The list entry therefore keeps
            // its asset path and can be copied again on a later tap.
            MusicData data = new MusicData();
            data.track_Title = chosen.track_Title;
            data.track_displayName = chosen.track_displayName;
            data.track_data = file.getAbsolutePath();
            chosen = data;
        }
        MyApplication.getInstance().setMusicData(chosen);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Copies assets/ringtones/name to files/PhotoOnBirthdayCake/ringtones/name, null on failure.
     */
    private File copyRingtone(String name) {
        File folder = new File(getFilesDir(), "PhotoOnBirthdayCake/ringtones");
        // The folder is created on first use; if it cannot be made, the copy is abandoned.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, name);
        // Both streams close when the block ends, whether it succeeds or fails. FileOutputStream
        // truncates, so a file of the same name is rewritten on each choice.
        try (InputStream in = getAssets().open(RingtoneHelper.FOLDER + "/" + name);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // The copy runs in 8 KB chunks until read reports the end of the stream with -1.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.Holder> {
        private final List<MusicData> tracks;
        private final OnItemClickListener listener;

        MusicAdapter(List<MusicData> tracks, OnItemClickListener listener) {
            this.tracks = tracks;
            this.listener = listener;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, @SuppressLint("RecyclerView") int position) {
            MusicData data = tracks.get(position);
            // The row falls back to the display name when the title is null.
            holder.title.setText(data.getTrack_Title() != null ? data.getTrack_Title() : data.getTrack_displayName());
            // The duration is shown only when it is positive; otherwise the text is cleared, so a
            // recycled row does not keep an old value.
            holder.duration.setText(data.track_duration > 0 ? Constants.getDuration(data.track_duration) : "");
            // The position is read at click time through getAdapterPosition, not taken from the
            // bound position, so it matches the row's current place.
            holder.itemView.setOnClickListener(v -> listener.OnItemSelect(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return tracks.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView duration;

            Holder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.music_title);
                duration = itemView.findViewById(R.id.music_duration);
            }
        }
    }
}
