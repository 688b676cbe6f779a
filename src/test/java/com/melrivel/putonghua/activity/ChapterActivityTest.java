/*
 * Opens the chapter list through its companion start method and the Screens helper. One test
 * checks the rows for a type, and that tapping a sectioned chapter both expands it and starts the
 * sub-list with that chapter's title. The other checks that a missing or empty "Type" extra closes
 * the screen.
 */
package com.melrivel.putonghua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrivel.putonghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChapterActivityTest {
    @Test
    public void listsChaptersOfTypeAndOpensSubListForTitle() {
        ChapterActivity.Companion.start(Screens.host(), "字词发音");
        ChapterActivity activity = Screens.open(ChapterActivity.class);
        RecyclerView recycler = activity.findViewById(R.id.recycler_chapter);
        // The 字词发音 type lists three chapters.
        assertEquals(3, recycler.getAdapter().getItemCount());

        Screens.clickItem(recycler, 2);
        // A chapter with subsections shows its content under the title.
        TextView sub = recycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_subsection);
        assertEquals("阴平 阳平 上声 去声", sub.getText().toString());
        Intent next = Screens.nextStarted();
        assertEquals(ChapterSubActivity.class.getName(), next.getComponent().getClassName());
        // The tapped chapter's title becomes the sub-list's "Type" extra.
        assertEquals("第三章 声调", next.getStringExtra("Type"));
    }

    @Test
    public void missingOrEmptyTypeCloses() {
        // Built with no intent, so there are no extras at all.
        assertTrue(Robolectric.buildActivity(ChapterActivity.class).setup().get().isFinishing());
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), ChapterActivity.class).putExtra("Type", "");
        assertTrue(Robolectric.buildActivity(ChapterActivity.class, empty).setup().get().isFinishing());
    }
}
