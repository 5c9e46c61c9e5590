// Stands in for BGAPhotoPickerActivity of the BGAPhotoPicker library: lists the image files in the device's
// DCIM and Pictures folders and the take-photo folder, lets the user tick up to the maximum, and returns
// the ticked files' paths.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BGAPhotoPickerActivity extends Activity {

    private static final String EXTRA_TAKE_PHOTO_DIR = "EXTRA_TAKE_PHOTO_DIR";
    private static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    private static final String EXTRA_SELECTED_IMAGES = "EXTRA_SELECTED_IMAGES";

    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> selectedImages;
    private int maxChooseCount;
    private Button btnDone;

    public static Intent newIntent(Context context, File takePhotoDir, int maxChooseCount,
                                   ArrayList<String> selectedImages) {
        Intent intent = new Intent(context, BGAPhotoPickerActivity.class);
        intent.putExtra(EXTRA_TAKE_PHOTO_DIR, takePhotoDir);
        intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
        intent.putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages);
        return intent;
    }

    /** The paths of the ticked images in a result of this activity. */
    public static ArrayList<String> getSelectedImages(Intent intent) {
        return intent.getStringArrayListExtra(EXTRA_SELECTED_IMAGES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxChooseCount = getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1);
        selectedImages = getIntent().getStringArrayListExtra(EXTRA_SELECTED_IMAGES);
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        // Here the take-photo folder is only searched for images; the library uses it to offer
        // taking a new photo, which this stub cannot do.
        addImages((File) getIntent().getSerializableExtra(EXTRA_TAKE_PHOTO_DIR));
        Collections.sort(images, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        btnDone = new Button(this);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(btnDone, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        final int cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        final int selectedPadding = cellSize / 12;
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public String getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(BGAPhotoPickerActivity.this);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // A ticked image is framed in green.
                if (selectedImages.contains(getItem(position))) {
                    imageView.setPadding(selectedPadding, selectedPadding, selectedPadding, selectedPadding);
                    imageView.setBackgroundColor(Color.rgb(46, 160, 67));
                } else {
                    imageView.setPadding(0, 0, 0, 0);
                    imageView.setBackgroundColor(Color.TRANSPARENT);
                }
                Glide.with(BGAPhotoPickerActivity.this).load(new File(getItem(position))).into(imageView);
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String image = images.get(position);
                if (selectedImages.contains(image)) {
                    selectedImages.remove(image);
                } else if (selectedImages.size() < maxChooseCount) {
                    selectedImages.add(image);
                }
                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                showCount();
            }
        });
        root.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
    }

    private void showCount() {
        btnDone.setText("完成 " + selectedImages.size() + "/" + maxChooseCount);
    }

    /** Adds the image files under dir, subfolders included. */
    private void addImages(File dir) {
        // Images are found by walking folders on disk, where the library asks the MediaStore, so
        // images stored anywhere else on the device are not listed here.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                addImages(file);
            } else if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
                    && !images.contains(file.getAbsolutePath())) {
                images.add(file.getAbsolutePath());
            }
        }
    }
}
