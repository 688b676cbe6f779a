/*
 * Lists the collected lessons in a single-column list and plays a tapped lesson's practice audio
 * from its URL, with one MediaPlayer at a time. A tap stores the position, then playPractice
 * highlights it through the adapter, reads practiceUrl and replaces any existing player with a new
 * one that starts once prepared. The fragment owns the player and releases it in onDestroy.
 */
package com.melrivel.putonghua.fragment;

import android.media.MediaPlayer;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melrivel.putonghua.R;
import com.melrivel.putonghua.adapter.LessonAdapter;
import com.melrivel.putonghua.base.BaseFragment;
import com.melrivel.putonghua.data.LessonRepository;
import com.melrivel.putonghua.decoration.SpacingItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;

public class CollectAudioFragment extends BaseFragment {
    @BindView(R.id.list)
    RecyclerView list;

    private LessonAdapter adapter;
    /**
     * Position of the lesson being played; -1 means none, and initViews hands this value to the
     * adapter so no row starts highlighted.
     */
    private int selectedPosition = -1;
    private MediaPlayer mediaPlayer = null;

    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        this.selectedPosition = position;
        playPractice();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_ui;
    }

    private void loadLessons() {
        // Called only from initViews, so lessons collected later appear only after the views are
        // rebuilt.
        adapter.setList(LessonRepository.getCollectedLessons());
    }

    /** Highlights the selected lesson and plays its practice audio, stopping any previous playback. */
    private void playPractice() {
        adapter.setSelectedPosition(selectedPosition);
        adapter.notifyDataSetChanged();
        list.scrollToPosition(selectedPosition);
        String url = adapter.getItem(selectedPosition).practiceUrl;
        // The old player is stopped and released before a new one is created, so its audio
        // resources are freed first.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> mp.start());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        adapter = new LessonAdapter();
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setSelectedPosition(selectedPosition);
        list.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        list.addItemDecoration(new SpacingItemDecoration(1, 16, RecyclerView.VERTICAL));
        list.setAdapter(adapter);
        loadLessons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
