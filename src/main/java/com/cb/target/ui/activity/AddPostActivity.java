/*
 * Builds a community post from a title, body text and images picked from the device. The
 * add-images button checks the storage permission and opens a picker preloaded with the current
 * selection. onActivityResult turns the chosen paths into upload files, compressing most of them,
 * and shows them in a single-row grid. The send button checks the title and body, builds a
 * multipart body from the images, title, content and stored memberId, and submits it through the
 * injected presenter. setDatas handles the reply: it closes the wait dialog, then finishes on
 * success or shows a failure toast.
 */
package com.cb.target.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;

import com.bumptech.glide.Glide;
import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerCommunityComponent;
import com.cb.target.entity.BaseModel;
import com.cb.target.modules.CommunityModule;
import com.cb.target.ui.presenter.CommunityPresenter;
import com.cb.target.utils.KJLoger;
import com.cb.target.utils.MyToast;
import com.umeng.analytics.MobclickAgent;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class AddPostActivity extends CbBaseActivity {

	/**
	 * The selected image paths. They are passed back to the picker so earlier picks stay selected,
	 * and they are kept index-aligned with imageFiles.
	 */
	private ArrayList<String> list;
	@BindView(id = R.id.toolbar)
	private Toolbar toolbar;
	/**
	 * 帖子内容
	 */
	@BindView(id = R.id.tv_content)
	private EditText tvContent;
	/**
	 * 帖子标题
	 */
	@BindView(id = R.id.tv_post_title)
	private TextView tvPostTitle;
	@BindView(click = true, id = R.id.btn_add_images)
	private ImageButton addImages;
	@BindView(click = true, id = R.id.send_btn)
	private Button sendBtn;
	/**
	 * The files to upload, in the same order as list; rebuilt on every onActivityResult.
	 */
	private List<File> imageFiles;
	@BindView(id = R.id.gridview)
	private GridView gridView;
	private AddImageAdapter adapter;
	private String content;
	private String title;
	public static final int REQUEST_IMAGE = 1000;

	/**
	 * 选择本地照片对应的权限申请码
	 */
	private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;

	/**
	 * 选择本地照片的请求码
	 */
	private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;

	/**
	 * 预览照片的请求码
	 */
	private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;

	@Inject
	CommunityPresenter presenter;

	@Override
	protected void setupComponent(AppComponent appComponent) {
		DaggerCommunityComponent.builder().appComponent(appComponent)
				.communityModule(new CommunityModule(this)).build()
				.inject(this);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_add_post);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_add_images:
			choicePhotoWrapper();
			break;
		case R.id.send_btn:
			// The text is trimmed first, so whitespace-only input counts as empty and is rejected
			// below.
			content = tvContent.getText().toString().trim();
			title = tvPostTitle.getText().toString().trim();
			if(StringUtils.isEmpty(title)){
				MyToast.show(this, "请输入标题");
				return;
			}
			if(StringUtils.isEmpty(content)){
				MyToast.show(this, "请输入帖子内容");
				return;
			}
			// The wait dialog is closed in setDatas when the presenter reports back.
			showWaitDialog();
			MultipartTypedOutput imagsTypedOutput = new MultipartTypedOutput();
			if (imageFiles != null) {
				for (int j = 0; j < imageFiles.size(); j++) {
					Log.d("TAG", "图片大小" + imageFiles.get(j).length() / 1024);
					// The part name embeds a filename parameter, so every image is sent under
					// field "file" with filename add_post.png and type image/jpeg.
					imagsTypedOutput.addPart("file" + "\"; filename=\""
							+ "add_post.png", new TypedFile("image/jpeg",
							imageFiles.get(j)));
				}
			}
			// The member id is read from the same preference store the rest of the app writes to.
			String memberId = PreferenceHelper.readString(this,
					"system_setting_key", "memberId");
			imagsTypedOutput.addPart("title", new TypedString(title));
			imagsTypedOutput.addPart("content", new TypedString(content));
			imagsTypedOutput.addPart("memberId", new TypedString(memberId));
			presenter.addPost(imagsTypedOutput);
			break;
		default:
			break;
		}
	}

	@AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
	private void choicePhotoWrapper() {
		String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		if (EasyPermissions.hasPermissions(this, perms)) {
			// 拍照后照片的存放目录
			File takePhotoDir = new File(
					Environment.getExternalStorageDirectory(),
					"BGAPhotoPickerTakePhoto");
			// The picker allows up to 9 images and saves photos it takes to
			// BGAPhotoPickerTakePhoto on external storage.
			startActivityForResult(BGAPhotoPickerActivity.newIntent(this,
					takePhotoDir, 9, list), REQUEST_CODE_CHOOSE_PHOTO);
		} else {
			EasyPermissions.requestPermissions(this,
					"图片选择需要以下权限:\n\n" + "1.访问设备上的照片",
					REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
		}
	}

	/**
	 * The bounds-only decode reads the size, the image is sampled to fit 720x1280, and then it is
	 * decoded again. The JPEG bytes written to baos are not returned; the result is the sampled
	 * bitmap, or null if decoding fails.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// 调用calculateInSampleSize方法计算inSampleSize值
		options.inSampleSize = calculateInSampleSize(options, 720, 1280);
		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(filePath, options);
		if (bm == null) {
			return null;
		}
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 将图片压缩到流中

		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bm;
	}

	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			// Uses the larger of the two rounded ratios. For 3000 wide by 4000 high: heightRatio
			// round(4000/1280) = 3 and widthRatio round(3000/720) = 4, so 4. An image within both
			// bounds gets 1.
			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		}
		return inSampleSize;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AddPostActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AddPostActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker result counts only with RESULT_OK, while a preview result is taken regardless
		// of resultCode; any other request leaves list unchanged.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
			list = BGAPhotoPickerActivity.getSelectedImages(data);
		} else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
			list = BGAPhotoPickerPreviewActivity.getSelectedImages(data);
		}
		imageFiles = new ArrayList<>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				File file = new File(list.get(i));
				Bitmap bitmap = BitmapFactory.decodeFile(list.get(i));
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// Integer division. 1080x3300 gives 3, so the original file is kept; 1080x1920
				// gives 1, so the image is compressed.
				int heightToWidth = height / width;
				Log.d("TAG", "图片宽度==" + width + "图片高度==" + height);
				Log.d("TAG", "原图片大小" + file.length() / 1024);
				if (heightToWidth >= 3) {
					imageFiles.add(file);
				} else {
					// Compressor writes a new file, and that file, not the original, is uploaded.
					File newFile = Compressor.getDefault(this).compressToFile(
							file);
					imageFiles.add(newFile);
				}
			}
			adapter = new AddImageAdapter();
			gridView.setAdapter(adapter);

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;
			// Each image takes 70 dp, e.g. 3 images at density 2.0 give 420 px, and one column per
			// image keeps them in a single row.
			int allWidth = (int) (70 * (list.size()) * density);
			int allSpacing = (int) (100 * density);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					allWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

			gridView.setLayoutParams(params);

			gridView.setNumColumns(list.size());
		}

	}

	@Override
	public void setDatas(BaseModel baseModelItem) {
		super.setDatas(baseModelItem);
		hideWaitDialog();
		// The wait dialog is hidden before the status check, so it closes on failure too.
		if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
			KJLoger.debug("添加帖子===" + baseModelItem.getData());
			MyToast.show(this, "提交成功，等待审核");
			finish();
		}else {
			MyToast.show(this, "添加失败");
		}
	}

	/**
	 * Shows imageFiles and reads that field directly, so the adapter reflects later removals.
	 */
	class AddImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageFiles.size();
		}

		@Override
		public Object getItem(int position) {

			return imageFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh view is inflated on each call rather than reusing convertView.
			convertView = View.inflate(AddPostActivity.this,
					R.layout.addpost_image_item, null);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.image_hot);
			ImageView ivClearImg = (ImageView) convertView
					.findViewById(R.id.iv_clear_img);
			// 使用框架加载图片
			Glide.with(AddPostActivity.this).load(imageFiles.get(position))
					.into(imageView);
			ivClearImg.setVisibility(View.VISIBLE);
			ivClearImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both lists are trimmed at the same position so they stay aligned and the
					// next picker launch preselects only the remaining images.
					imageFiles.remove(position);
					list.remove(position);
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
