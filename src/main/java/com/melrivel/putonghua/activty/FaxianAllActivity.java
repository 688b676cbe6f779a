/*
 * Lists the lessons under one lesson id in a three-column grid and opens the player for the tapped
 * lesson. start packs the id and title into the intent, and init reads them back under the same
 * keys. init then wraps each LessonModel from LessonRepository as a non-header section and hands
 * the list to a SectionAdapter. A click maps the adapter position straight back into that same
 * list.
 */
package com.melrivel.putonghua.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.putonghua.R;
import com.melrivel.putonghua.adapter.SectionAdapter;
import com.melrivel.putonghua.base.BaseActivity;
import com.melrivel.putonghua.data.LessonRepository;
import com.melrivel.putonghua.decoration.MarginItemDecoration;
import com.melrivel.putonghua.entity.LessonModel;
import com.melrivel.putonghua.entity.MySection;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class FaxianAllActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list)
    RecyclerView list;

    /**
     * The same list instance is given to the adapter, so an adapter position indexes this list
     * directly.
     */
    private List<MySection> sections = new ArrayList<>();
    private SectionAdapter adapter;

    private String lessonId;
    private String title;

    /**
     * The extra keys written here must match the ones read in init.
     */
    public static void start(Context context, String id, String title) {
        Intent intent = new Intent(context, FaxianAllActivity.class);
        intent.putExtra("lessonId", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    private void goBack(View view) {
        finish();
    }

    @Override
    protected void init() {
        lessonId = getIntent().getStringExtra("lessonId");
        title = getIntent().getStringExtra("title");
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(view -> goBack(view));

        // Every entry is added with the header flag false, so this screen has no header rows even
        // though the adapter is given a header layout.
        for (LessonModel model : LessonRepository.getLessons(lessonId)) {
            sections.add(new MySection(false, model));
        }

        adapter = new SectionAdapter(R.layout.section_faxian_content, R.layout.section_faxian_header, sections);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        list.setLayoutManager(new GridLayoutManager(context, 3));
        // Each grid cell gets an equal 8.0 margin on all four sides.
        list.addItemDecoration(new MarginItemDecoration(8.0F, 8.0F, 8.0F, 8.0F));
        list.setAdapter(adapter);
    }

    /**
     * Reads the section by position from sections, which works because the adapter shows this
     * exact list. The player receives the lesson's oid as a string, this screen's title and the
     * tapped position.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MySection section = sections.get(position);
        LessonModel model = (LessonModel) section.getObject();

        // Header rows are skipped, so only content rows open the player.
        if (!section.isHeader()) {
            LessonPlayActivity.start(context, String.valueOf(model.oid), title, position);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_faxian_all;
    }
}
