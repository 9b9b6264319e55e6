/*
 * Checks the My creations screen over two files written through FileUtils.saveBitmapToLocal, the
 * first back-dated one minute so that the list order is known. The tests cover tapping a cell to
 * view it, checking and deleting one file in delete mode, and leaving delete mode with back.
 */
package com.obbetix.superpower.photo.editor.offline.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.obbetix.superpower.photo.editor.offline.app.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    private File older, newer;
    private GalleryActivity gallery;
    private RecyclerView list;

    /** Two creations saved as the editors save them, then My creations opened. */
    @Before
    public void openWithTwoCreations() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        older = new File(FileUtils.saveBitmapToLocal(DirType.GALLERY, bitmap, TestSupport.app()));
        // Back-dated by 60 s so that newer sorts first, at position 0.
        older.setLastModified(older.lastModified() - 60000);
        newer = new File(FileUtils.saveBitmapToLocal(DirType.GALLERY, bitmap, TestSupport.app()));
        gallery = TestSupport.open(new Intent(TestSupport.app(), GalleryActivity.class));
        list = gallery.findViewById(R.id.rvGallery);
    }

    private View cell(int position, int id) {
        // Reads from the laid-out view holder, so the position must be bound on screen.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void tapDelete() {
        // A first tap on the delete item turns delete mode on; the next deletes whatever is
        // checked.
        shadowOf(gallery).clickMenuItem(R.id.action_delete);
        TestSupport.idle();
    }

    @Test
    public void listsCreationsNewestFirstAndTapOpensTheViewer() {
        assertEquals(2, list.getAdapter().getItemCount());
        cell(0, R.id.ivGallery).performClick();
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Position 0 is the newer file, which shows newest-first order.
        assertEquals(Uri.fromFile(newer), view.getData());
        assertEquals("image/*", view.getType());
    }

    @Test
    public void deleteRemovesTheCheckedFileOnly() {
        tapDelete();
        assertEquals(View.VISIBLE, cell(1, R.id.acCheckBoxDelete).getVisibility());
        // Checks the older file, at position 1.
        cell(1, R.id.acCheckBoxDelete).performClick();
        tapDelete();
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        // After the delete the list leaves delete mode and hides the checkboxes.
        assertEquals(View.GONE, cell(0, R.id.acCheckBoxDelete).getVisibility());
    }

    @Test
    public void backInDeleteModeLeavesTheModeNotTheScreen() {
        tapDelete();
        cell(1, R.id.acCheckBoxDelete).performClick();
        gallery.onBackPressed();
        TestSupport.idle();
        // Back in delete mode only leaves the mode; the screen stays.
        assertFalse(gallery.isFinishing());
        assertEquals(View.GONE, cell(0, R.id.acCheckBoxDelete).getVisibility());
        tapDelete();
        // Re-entering delete mode starts with nothing checked, so the earlier check was dropped.
        assertFalse(((CheckBox) cell(1, R.id.acCheckBoxDelete)).isChecked());
        tapDelete();
        // Deleting with nothing checked removes no file.
        assertTrue(older.exists() && newer.exists());
    }
}
