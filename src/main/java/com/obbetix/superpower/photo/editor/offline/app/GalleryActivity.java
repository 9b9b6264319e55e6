/*
 * Lists the PNG and JPEG files of the gallery folder, newest first, in a RecyclerView with 8 dp
 * spacing. The files list is filled and sorted before the adapter is built, and taps index into
 * that same list by position. The Delete menu item and Back both steer the adapter's delete mode.
 */
package com.obbetix.superpower.photo.editor.offline.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.obbetix.superpower.photo.editor.offline.app.adapter.GalleryRvAdapter;
import com.obbetix.superpower.photo.editor.offline.app.adapter.SpacesItemDecoration;
import com.obbetix.superpower.photo.editor.offline.app.utils.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * "My creations": the images saved into the gallery folder, newest first. Tapping one opens it
 * for viewing; the Delete item first shows checkboxes, then deletes the checked files.
 */
public class GalleryActivity extends InterstitialAdActivity implements View.OnClickListener {

    private GalleryRvAdapter adapter;
    private List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // listFiles returns null when the folder doesn't exist yet or can't be read, hence the
        // null check below; the screen then shows an empty list.
        File[] saved = FileUtils.getDirectory(this, DirType.GALLERY).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Lowercasing makes the extension match case-insensitive, so "IMG.JPG" is kept
                // too.
                String name = file.getName().toLowerCase();
                return file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"));
            }
        });
        if (saved != null) {
            files.addAll(Arrays.asList(saved));
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Arguments are swapped to sort descending: a at 1000 and b at 2000 gives a
                // positive result, so the newer b comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        RecyclerView rvGallery = findViewById(R.id.rvGallery);
        // Converts 8 dp to pixels; at density 2.0 this is 16 px.
        int space = (int) (8 * getResources().getDisplayMetrics().density);
        rvGallery.addItemDecoration(new SpacesItemDecoration(space));
        adapter = new GalleryRvAdapter(this, files).setOnClickListener(this);
        rvGallery.setAdapter(adapter);
    }

    /**
     * The adapter tags each picture with its position.
     */
    @Override
    public void onClick(View v) {
        // The tag is an Integer position, unboxed by the cast.
        File file = files.get((int) v.getTag());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete is three-way: the first tap shows checkboxes, a tap with nothing checked leaves
        // delete mode as Back does, and a tap with files checked deletes them.
        if (item.getItemId() == R.id.action_delete) {
            if (!adapter.isDeleteMode()) {
                adapter.setDeleteMode(true);
            } else if (adapter.getDeleteList().isEmpty()) {
                adapter.clearList();
            } else {
                adapter.deleteSelected();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * In delete mode Back only leaves that mode.
     */
    @Override
    public void onBackPressed() {
        if (adapter.isDeleteMode()) {
            adapter.clearList();
        } else {
            super.onBackPressed();
        }
    }
}
