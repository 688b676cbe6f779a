/*
 * Builds the initial-group menu, checks it lists seven groups, and taps the third row to check
 * that it starts PinyinActivity with that group's "Type" extra.
 */
package com.melrivel.putonghua.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.melrivel.putonghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinyinSpellingActivityTest {
    @Test
    public void listsInitialGroupsAndTapOpensThatTable() {
        PinyinSpellingActivity activity = Robolectric.buildActivity(PinyinSpellingActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler_pinyin_spelling);
        assertEquals(7, recycler.getAdapter().getItemCount());

        // Position 2 is the third group, whose extra "g k h" is one of the types
        // PinyinActivityTest maps to a table.
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PinyinActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g k h", next.getStringExtra("Type"));
    }
}
