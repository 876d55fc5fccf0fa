// Stand-in for MultiType-FilePicker's AudioPickActivity (com.vincent.filepicker.activity); not
// the real library. Lists the device's audio files from MediaStore.Audio (title and path).
// Extra Constant.MAX_NUMBER ("MaxNumber", default 1) caps the picks. With a cap of 1 a tap
// returns that file at once; otherwise taps tick files and Done returns them. The result is
// RESULT_OK with an ArrayList<AudioFile> under Constant.RESULT_PICK_AUDIO ("ResultPickAudio").
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vincent.filepicker.Constant;
import com.vincent.filepicker.filter.entity.AudioFile;

import java.util.ArrayList;

public class AudioPickActivity extends Activity {
    private final ArrayList<AudioFile> audioFiles = new ArrayList<>();
    private int maxNumber;
    private ListView listView;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra the cap here is 1, so a single tap returns at once, unlike the library,
        // whose default cap is 9.
        maxNumber = getIntent().getIntExtra(Constant.MAX_NUMBER, 1);
        loadAudioFiles();
        ArrayList<String> rows = new ArrayList<>();
        for (AudioFile file : audioFiles) rows.add(file.getName() + "\n" + file.getPath());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (maxNumber <= 1) {
                    returnPicked();
                    return;
                }
                if (listView.getCheckedItemCount() > maxNumber) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(AudioPickActivity.this, "Up to " + maxNumber + " files", Toast.LENGTH_SHORT).show();
                }
                doneButton.setEnabled(listView.getCheckedItemCount() > 0);
            }
        });
        TextView emptyText = new TextView(this);
        emptyText.setText("No audio files");
        emptyText.setPadding(32, 32, 32, 32);
        listView.setEmptyView(emptyText);
        doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnPicked();
            }
        });
        root.addView(emptyText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(doneButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void loadAudioFiles() {
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
                null, null, MediaStore.Audio.Media.TITLE);
        if (cursor == null) return;
        try {
            int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            while (cursor.moveToNext()) {
                audioFiles.add(new AudioFile(cursor.getString(titleColumn), cursor.getString(dataColumn)));
            }
        } finally {
            cursor.close();
        }
    }

    private void returnPicked() {
        ArrayList<AudioFile> picked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < audioFiles.size(); i++) {
            if (checked.get(i)) picked.add(audioFiles.get(i));
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Constant.RESULT_PICK_AUDIO, picked);
        setResult(RESULT_OK, data);
        finish();
    }
}
