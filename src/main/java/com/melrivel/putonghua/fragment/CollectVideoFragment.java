/*
 * Shows saved video records in a single-column list and opens a tapped one in SimplePlayer. Each
 * row's dbId is turned into a playable path by VideoFileManager, and its title is passed along as
 * the player's caption.
 */
package com.melrivel.putonghua.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melrivel.putonghua.R;
import com.melrivel.putonghua.activity.SimplePlayer;
import com.melrivel.putonghua.adapter.VideoAdapter;
import com.melrivel.putonghua.base.BaseFragment;
import com.melrivel.putonghua.data.video.VideoFileManager;
import com.melrivel.putonghua.decoration.SpacingItemDecoration;
import com.melrivel.putonghua.entity.VideoEntityVo;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.litepal.LitePal;

import java.util.List;

/**
 * Shows every saved VideoEntityVo row. The table is read once in initViews, so later changes show
 * only when the view is rebuilt.
 */
public class CollectVideoFragment extends BaseFragment {
    private VideoAdapter adapter;
    @BindView(R.id.list)
    RecyclerView list;

    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // The cast holds because the only list given to setList is the VideoEntityVo rows loaded
        // in initViews.
        VideoEntityVo vo = (VideoEntityVo) quickAdapter.getItem(position);
        String url = VideoFileManager.getInstance().getPlayPath(vo.getDbId());
        // getTitle drops the last four characters when the title contains mp4, so "lesson.mp4" is
        // shown as "lesson".
        SimplePlayer.SimplePlayerLauncher.launch(getActivity(), vo.getTitle(), url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_ui;
    }

    @Override
    protected void initViews() {
        adapter = new VideoAdapter();
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        list.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        list.addItemDecoration(new SpacingItemDecoration(1, 16, RecyclerView.VERTICAL));
        list.setAdapter(adapter);
        // Loads every stored VideoEntityVo row in one synchronous query on the calling thread.
        List<VideoEntityVo> videos = LitePal.findAll(VideoEntityVo.class);
        adapter.setList(videos);
    }
}
