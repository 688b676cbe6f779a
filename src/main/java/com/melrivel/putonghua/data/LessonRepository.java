package com.melrivel.putonghua.data;

import com.google.gson.Gson;
import com.melrivel.putonghua.App;
import com.melrivel.putonghua.data.video.VideoFileManager;
import com.melrivel.putonghua.entity.LessonModel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Lessons shipped in assets/lessons.json: every lesson with its course, and the ids of the
 * collected ones. The audio is named by its key in object storage and played from its signed URL.
 */
public class LessonRepository {

    private static class LessonData {
        List<LessonModel> lessons;
        List<Integer> collected;
    }

    /**
     * Read anew on every call, so callers may change the lessons they get.
     */
    private static LessonData load() {
        try (Reader reader = new InputStreamReader(App.getContext().getAssets().open("lessons.json"), "UTF-8")) {
            LessonData data = new Gson().fromJson(reader, LessonData.class);
            for (LessonModel lesson : data.lessons) {
                lesson.mp3Url = VideoFileManager.getInstance().getPlayPath(lesson.mp3Url);
                lesson.practiceUrl = VideoFileManager.getInstance().getPlayPath(lesson.practiceUrl);
            }
            return data;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The course's lessons in their order. */
    public static List<LessonModel> getLessons(String courseId) {
        List<LessonModel> lessons = new ArrayList<>();
        for (LessonModel lesson : load().lessons) {
            if (lesson.courseId.equals(courseId)) {
                lessons.add(lesson);
            }
        }
        return lessons;
    }

    public static List<LessonModel> getCollectedLessons() {
        LessonData data = load();
        List<LessonModel> lessons = new ArrayList<>();
        for (LessonModel lesson : data.lessons) {
            if (data.collected.contains(lesson.id)) {
                lessons.add(lesson);
            }
        }
        return lessons;
    }
}
