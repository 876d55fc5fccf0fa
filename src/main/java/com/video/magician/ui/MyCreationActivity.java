/*
 * Lists the files saved in an app-named folder at the root of external storage as a three-column
 * grid, newest first. onCreate sorts the folder entries by last-modified time, deletes files
 * smaller than 1 KiB, and hands the remaining regular files to MyCreationAdapter. A missing
 * folder, an empty folder, or a folder with nothing left after filtering each shows a "No data
 * Found" toast instead of a grid.
 */
package com.video.magician.ui;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.magician.R;
import com.video.magician.adapter.MyCreationAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyCreationActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public List<File> mediaFiles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        recyclerView = findViewById(R.id.recyler);

        // The folder name comes from the app_name string resource.
        File appFolder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
        if (appFolder.exists()) {
            // listFiles returns null when the path cannot be listed; that case is handled the same
            // as an empty folder.
            File[] files = appFolder.listFiles();

            if (files == null || files.length == 0) {
                Toast.makeText(this, "No data Found", Toast.LENGTH_SHORT).show();
            } else {

                // Sorts oldest first by lastModified; files with equal times compare as 0.
                Arrays.sort(files, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        File file = (File) o1;
                        File file2 = (File) o2;
                        long time1 = file.lastModified();
                        long time2 = file2.lastModified();
                        return time1 < time2 ? -1 : time1 == time2 ? 0 : 1;
                    }
                });

                mediaFiles = new ArrayList<>();
                Log.e("files", "onCreate: " + mediaFiles);
                for (int i = 0; i < files.length; i++) {
                    // Subfolders are skipped and never deleted.
                    if (!files[i].isDirectory() && files[i].isFile()) {
                        // Integer division by 1024: 900 bytes gives 0 and the file is deleted,
                        // while 2048 bytes gives 2 and it is kept. Integer.parseInt throws for
                        // sizes beyond Integer.MAX_VALUE KiB.
                        int file_size = Integer.parseInt(String.valueOf(files[i].length() / 1024));
                        if (file_size == 0) {
                            files[i].delete();
                        } else {
                            mediaFiles.add(files[i]);
                        }
                    }
                }
                if (mediaFiles.size() == 0) {
                    Toast.makeText(this, "No data Found", Toast.LENGTH_SHORT).show();
                } else {
                    // Reversing the oldest-first order puts the newest file first in the grid.
                    Collections.reverse(mediaFiles);
                    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                    MyCreationAdapter boardAdapter = new MyCreationAdapter(this, mediaFiles);
                    recyclerView.setAdapter(boardAdapter);
                }
            }
        } else {
            Toast.makeText(this, "No data Found", Toast.LENGTH_SHORT).show();
        }
    }
}
