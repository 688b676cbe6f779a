/*
 * Builds a three-column discovery grid of four courses, each a header row followed by nine
 * lessons, and routes taps to the matching screen. onItemClick stores the tapped section and its
 * adapter position in fields, then calls performClick; onClick, which takes no arguments, reads
 * those fields back. Headers open FaxianAllActivity for the whole course, and lessons open
 * LessonPlayActivity at their place within the course.
 */
package com.melrivel.putonghua.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.putonghua.R;
import com.melrivel.putonghua.activty.FaxianAllActivity;
import com.melrivel.putonghua.activty.LessonPlayActivity;
import com.melrivel.putonghua.adapter.SectionAdapter;
import com.melrivel.putonghua.common.BaseActionFragment;
import com.melrivel.putonghua.data.LessonRepository;
import com.melrivel.putonghua.decoration.MarginItemDecoration;
import com.melrivel.putonghua.entity.LessonModel;
import com.melrivel.putonghua.entity.MySection;

import java.util.ArrayList;
import java.util.List;

public class FaxianFragment extends BaseActionFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list)
    RecyclerView list;
    private List<MySection> sections = new ArrayList<>();
    private SectionAdapter adapter;
    private MySection selectedSection;
    /**
     * Position in the whole flattened list, headers included; onClick turns it into an index
     * within one section.
     */
    private int selectedIndex;

    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        selectedSection = sections.get(position);
        selectedIndex = position;
        performClick();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_faxian_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("发现");
        loadSections();
        // loadSections must run first, because the adapter is given the sections list it fills.
        adapter = new SectionAdapter(R.layout.section_faxian_content, R.layout.section_faxian_header, sections);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(quickAdapter, view, position));
        list.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        list.addItemDecoration(new MarginItemDecoration(8.0F, 8.0F, 8.0F, 8.0F));
        list.setAdapter(adapter);
    }

    /** Builds one header followed by the first nine lessons for each course. */
    private void loadSections() {
        String[] lessonNames = new String[]{"作品解读", "朗读者", "配音欣赏", "聆听新闻"};
        // Paired by index with lessonNames, so both arrays must stay the same length.
        String[] lessonCourses = new String[]{"18", "6", "7", "8"};
        for (int i = 0; i < lessonNames.length; i++) {
            LessonModel lessonModel = new LessonModel();
            lessonModel.contentName = lessonNames[i];
            lessonModel.courseId = lessonCourses[i];
            sections.add(new MySection(true, lessonModel));
            List<LessonModel> lessonModels = LessonRepository.getLessons(lessonCourses[i]);
            // Throws IndexOutOfBoundsException if a course has fewer than nine lessons; the
            // sublist shares its objects with lessonModels, so the typeName set below changes
            // those lesson objects.
            List<LessonModel> subLessons = lessonModels.subList(0, 9);
            for (LessonModel lesson : subLessons) {
                lesson.typeName = lessonNames[i];
                sections.add(new MySection(false, lesson));
            }
        }
    }

    @Override
    protected void onClick() {
        // For a header this is the model built in loadSections, which carries only contentName and
        // courseId.
        LessonModel lessonModel = (LessonModel) selectedSection.getObject();
        // Example: position 13 is the third lesson of the second section, since 13 % 10 - 1 = 2;
        // headers sit at positions 0, 10, 20 and 30.
        if (selectedSection.isHeader()) {
            FaxianAllActivity.start(getActivity(), lessonModel.courseId, lessonModel.contentName);
        } else {
            // Each section spans ten rows (a header plus nine lessons), so this is the lesson's index within it.
            LessonPlayActivity.startAt(getActivity(), String.valueOf(lessonModel.oid), lessonModel.typeName, selectedIndex % 10 - 1);
        }
    }

    @Override
    protected void onLazyLoad() {

    }
}
