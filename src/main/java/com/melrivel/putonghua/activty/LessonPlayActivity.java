/*
 * Plays a course's lesson audio from a list. start puts the course id, title and start position
 * into the intent, and init fills the list from LessonRepository and plays that position; each tap
 * then plays another. A single MediaPlayer field holds the current player: play releases the
 * previous one before creating the next, and onDestroy releases the last.
 */
package com.melrivel.putonghua.activty;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.putonghua.R;
import com.melrivel.putonghua.adapter.LessonAdapter;
import com.melrivel.putonghua.base.BaseActivity;
import com.melrivel.putonghua.data.LessonRepository;
import com.melrivel.putonghua.decoration.SpacingItemDecoration;

import java.io.IOException;

/**
 * Lesson player: the course's lessons, the one playing marked; a tap plays another.
 */
public class LessonPlayActivity extends BaseActivity {

    private RecyclerView list;
    private LessonAdapter adapter;
    private MediaPlayer mediaPlayer = null;

    /**
     * The extra keys must match the ones init reads: lessonId, title and position.
     */
    public static void start(Context context, String id, String title, int position) {
        Intent intent = new Intent(context, LessonPlayActivity.class);
        intent.putExtra("lessonId", id);
        intent.putExtra("title", title);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle(getIntent().getStringExtra("title"));
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());

        list = findViewById(R.id.list);
        adapter = new LessonAdapter();
        adapter.setOnItemClickListener((adapter, view, position) -> play(position));
        list.setLayoutManager(new GridLayoutManager(context, 1));
        list.addItemDecoration(new SpacingItemDecoration(1, 16, RecyclerView.VERTICAL));
        list.setAdapter(adapter);
        adapter.setList(LessonRepository.getLessons(getIntent().getStringExtra("lessonId")));
        // Without a position extra, 0 is used, so the first lesson plays.
        play(getIntent().getIntExtra("position", 0));
    }

    /** Marks the lesson and plays its audio, stopping the one before. */
    private void play(int position) {
        adapter.setSelectedPosition(position);
        // Every row is redrawn, so the old row loses its red and the new one gains it, because
        // LessonAdapter colours rows by selectedPosition.
        adapter.notifyDataSetChanged();
        list.scrollToPosition(position);
        if (mediaPlayer != null) {
            // Releasing the old player stops its audio, so lessons do not play over each other.
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(adapter.getItem(position).mp3Url);
            // Playback starts only once asynchronous preparation finishes, so the UI thread does
            // not wait for the stream.
            mediaPlayer.setOnPreparedListener(mp -> mp.start());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lesson_play;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
