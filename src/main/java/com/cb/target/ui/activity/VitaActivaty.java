/*
 * Shows the signed-in user's profile and lets the user edit and save it. initData asks the
 * presenter for the profile, and setDatas copies the reply into both the labels and the fields
 * name, gender, age, area, exp and favorite. Tapping a row opens an editor activity, and
 * onActivityResult writes the returned value back into the matching field and label. The avatar
 * comes from a gallery pick or a camera shot (request 101), which is then cropped (request 102)
 * into the bitmap field. resetVita packs the fields into one multipart form and sends it; after a
 * successful save, setDatas clears the cached preference values and closes the screen.
 */
package com.cb.target.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerCommonComponent;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.OptionsBean;
import com.cb.target.entity.ShowvitaBean;
import com.cb.target.modules.CommonModule;
import com.cb.target.ui.presenter.CommonPresenter;
import com.cb.target.ui.widget.CircleImageView;
import com.cb.target.utils.MyToast;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

import retrofit.RetrofitError;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class VitaActivaty extends CbBaseActivity {

    /**
     * Injected by setupComponent. Both the profile load and the save go through it, and their
     * replies reach setDatas, which tells them apart by API id.
     */
    @Inject
    CommonPresenter presenter;

    /**
     * Overlay panel holding the camera, gallery and cancel buttons. editAvata shows it and
     * editAvataExit hides it.
     */
    @BindView(id = R.id.rl_edit_avata)
    RelativeLayout rl_edit_avata;

    @BindView(id = R.id.tv_edit_camera, click = true)
    TextView tv_edit_camera;

    @BindView(id = R.id.tv_edit_photo, click = true)
    TextView tv_edit_photo;

    @BindView(id = R.id.tv_edit_exit, click = true)
    TextView tv_edit_exit;

    @BindView(id = R.id.tv_vita_resetvita, click = true)
    TextView tv_vita_resetvita;

    @BindView(id = R.id.tv_vita_name, click = true)
    TextView tv_vita_name;

    @BindView(id = R.id.tv_vita_gender, click = true)
    TextView tv_vita_gender;

    @BindView(id = R.id.tv_vita_age, click = true)
    TextView tv_vita_age;

    @BindView(id = R.id.tv_vita_area, click = true)
    TextView tv_vita_area;

    @BindView(id = R.id.tv_vita_exp, click = true)
    TextView tv_vita_exp;

    @BindView(id = R.id.tv_vita_favorite, click = true)
    TextView tv_vita_favorite;

    @BindView(id = R.id.civ_vita_avata, click = true)
    CircleImageView civ_vita_avata;

    @BindView(id = R.id.rl_vita_avata, click = true)
    RelativeLayout rl_vita_avata;

    @BindView(id = R.id.rl_vita_name, click = true)
    RelativeLayout rl_vita_name;

    @BindView(id = R.id.rl_vita_gender, click = true)
    RelativeLayout rl_vita_gender;

    @BindView(id = R.id.rl_vita_age, click = true)
    RelativeLayout rl_vita_age;

    @BindView(id = R.id.rl_vita_area, click = true)
    RelativeLayout rl_vita_area;

    @BindView(id = R.id.rl_vita_exp, click = true)
    RelativeLayout rl_vita_exp;

    @BindView(id = R.id.rl_vita_favorite, click = true)
    RelativeLayout rl_vita_favorite;

    /**
     * Set only when a crop result arrives; while it is null, resetVita sends an empty "file" part
     * instead of an image.
     */
    private Bitmap bitmap;
    /**
     * Path the camera was told to write to. It is kept until the 101 result, because that result
     * may carry no Uri.
     */
    private File file;
    /**
     * 0 means no age has been loaded or chosen; the label is only filled for values above zero.
     */
    private int age;

    String name;

    /**
     * These stay null until the server or an editor supplies them; resetVita sends an empty string
     * for any that are still null.
     */
    private String area;
    private String exp;
    private String favorite;

    /**
     * Built again on every save, so a second tap on save does not carry over the parts from the
     * first.
     */
    MultipartTypedOutput multipartTypedOutput;


    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Builds the Dagger component with a CommonModule bound to this activity, then fills the
        // @Inject presenter field.
        DaggerCommonComponent.builder().appComponent(appComponent).commonModule(new CommonModule(this)).build().inject(this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_vita);
    }

    @Override
    public void initData() {
        super.initData();
        // An empty OptionsBean asks for the whole profile; the answer comes back to setDatas with
        // apiId ShowVita.
        presenter.showVita(new OptionsBean());
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The row ids open editors or the avatar overlay, and the tv_edit_ ids are the overlay's
        // own buttons.
        switch (v.getId()) {
            case R.id.tv_vita_resetvita:
                resetVita();
                break;
            case R.id.rl_vita_avata:
                editAvata();
                break;
            case R.id.rl_vita_name:
                editName();
                break;
            case R.id.rl_vita_gender:
                editGender();
                break;
            case R.id.rl_vita_age:
                editAge();
                break;
            case R.id.rl_vita_area:
                editArea();
                break;
            case R.id.rl_vita_exp:
                editExp();
                break;
            case R.id.rl_vita_favorite:
                editFavorite();
                break;
            case R.id.tv_edit_exit:
                editAvataExit();
                break;
            case R.id.tv_edit_camera:
                editAvataByCamera();
                break;
            case R.id.tv_edit_photo:
                editAvataByPhoto();
                break;
        }
    }

    private void resetVita() {
        multipartTypedOutput = new MultipartTypedOutput();
        if(bitmap != null) {
            ByteArrayOutputStream avatarOut = new ByteArrayOutputStream();
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, avatarOut);
                // Retrofit writes the part name inside name="…" of the Content-Disposition header,
                // so the embedded quotes add a filename attribute. The quality value 100 has no
                // effect for PNG, which is lossless.
                multipartTypedOutput.addPart("file\"; filename=\" user_press.png", new TypedByteArray("image/png", avatarOut.toByteArray()));
                avatarOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            multipartTypedOutput.addPart("file", new TypedString(""));
        }

        // An unknown gender is sent as "-1", and an unset age as "0".
        multipartTypedOutput.addPart("sex", new TypedString("" + gender));
        multipartTypedOutput.addPart("address", new TypedString(area == null ? "" : area));
        multipartTypedOutput.addPart("name", new TypedString(name == null ? "" : name));
        multipartTypedOutput.addPart("age", new TypedString("" + String.valueOf(age)));
        multipartTypedOutput.addPart("experience", new TypedString(exp == null ? "" : exp));
        multipartTypedOutput.addPart("love", new TypedString(favorite == null ? "" : favorite));

        // The wait dialog is hidden again in setDatas or netError.
        showWaitDialog();
        presenter.vita(multipartTypedOutput);
    }

    private void editFavorite() {
        Intent editFavorite = new Intent(this, EditFavouriteActivity.class);
        editFavorite.putExtra("favorite", favorite);
        // Each editor has its own request code (103 to 108). The favourite editor's answer is read
        // from the "favor" extra, not from "favorite".
        startActivityForResult(editFavorite, 108);
    }

    private void editExp() {
        Intent editExp = new Intent(this, EditExpActivity.class);
        editExp.putExtra("exp", exp);
        startActivityForResult(editExp, 107);
    }

    private void editArea() {
        Intent editArea = new Intent(this, EditAddressActivity.class);
        editArea.putExtra("area", area);
        startActivityForResult(editArea, 106);
    }

    private void editAge() {
        Intent editDate = new Intent(this, EditDateActivity.class);
        //传递当前填写的年龄过去
        editDate.putExtra("age", age);
        startActivityForResult(editDate, 105);
    }

    private void editGender() {
        Intent editGender = new Intent(this, EditGenderActivity.class);
        // Unlike the other editors, this one is not given the current value.
        startActivityForResult(editGender, 104);
    }

    private void editName() {
        Intent editname = new Intent(this, EditNameActivity.class);
        //传递当前修改的名字
        editname.putExtra("name", name);
        startActivityForResult(editname, 103);
    }

    private void editAvataExit() {
        rl_edit_avata.setVisibility(View.GONE);
        // Makes the rows clickable again now that the overlay is gone.
        clickable();
    }

    private void editAvata() {
        rl_edit_avata.setVisibility(View.VISIBLE);
        // The rows are disabled while the overlay covers them, so that a tap cannot open an editor
        // behind the panel.
        unClickable();
    }

    private void clickable() {
        rl_vita_avata.setClickable(true);
        rl_vita_name.setClickable(true);
        rl_vita_gender.setClickable(true);
        rl_vita_age.setClickable(true);
        rl_vita_area.setClickable(true);
        rl_vita_exp.setClickable(true);
        rl_vita_favorite.setClickable(true);
    }

    private void unClickable() {
        rl_vita_avata.setClickable(false);
        rl_vita_name.setClickable(false);
        rl_vita_gender.setClickable(false);
        rl_vita_age.setClickable(false);
        rl_vita_area.setClickable(false);
        rl_vita_exp.setClickable(false);
        rl_vita_favorite.setClickable(false);
    }

    //绑定头像 访问图库
    private void editAvataByPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        Intent destIntent = Intent.createChooser(intent, "选取头像");
        // The gallery and the camera both use 101, so either result goes through the same crop
        // step.
        startActivityForResult(destIntent, 101);
    }

    //绑定头像 拍照
    private void editAvataByCamera() {
        //激活相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //储存路径和文件名
        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        // The file name is the current time in milliseconds, so each capture writes a new file in
        // the public Pictures folder.
        Uri uri = Uri.fromFile(file);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        Intent destIntent = Intent.createChooser(cameraIntent, "选取头像");
        startActivityForResult(destIntent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Every branch runs inside this try block. Any exception, such as one from a null
            // Intent, is printed and the remaining checks are skipped.
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 101 && resultCode == RESULT_OK) {
                //发送启动裁剪Activity的Intent

                Uri uri;
                if (data != null && data.getData() != null) {
                    uri = data.getData();
                } else {
                    // Camera capture sends its output to the file set in editAvataByCamera and may
                    // return no Intent, or one without a Uri, so then the photo is at that path.
                    // Gallery picks return the image Uri in data.
                    uri = Uri.fromFile(file);
                }
                crop(uri);
            }
            if (requestCode == 102 && resultCode == RESULT_OK) {
                // With return-data set in crop, the cropped image arrives as a Bitmap in the
                // "data" extra, not as a Uri.
                Bundle extras = data.getExtras();
                bitmap = extras.getParcelable("data");
                if (null != bitmap) {
                    civ_vita_avata.setImageBitmap(bitmap);
                }
                // Closes the overlay and re-enables the rows once the avatar has been chosen.
                editAvataExit();
            }
            // Requests 103 to 108 are handled whatever the result code is. A cancelled editor
            // usually returns a null Intent; the read then throws into the catch and the field
            // keeps its old value.
            if (requestCode == 103) {
                name = data.getStringExtra("name");
                tv_vita_name.setText(name);
            }

            if (requestCode == 104) {
                // A missing extra gives -1, which clears the label; 0 maps to female and 1 to
                // male.
                gender = data.getIntExtra("gender", -1);
                if (gender == 0) {
                    tv_vita_gender.setText("女");
                } else if (gender == 1) {
                    tv_vita_gender.setText("男");
                } else {
                    tv_vita_gender.setText("");
                }
            }

            if (requestCode == 105) {
                // A missing extra gives 0, which resetVita then sends as "0".
                age = data.getIntExtra("age", 0);
                tv_vita_age.setText("" + age);
            }

            if (requestCode == 106) {
                area = data.getStringExtra("area");
                tv_vita_area.setText(area);
            }
            if (requestCode == 107) {
                exp = data.getStringExtra("exp");
                // The label appends the years unit, so an exp of "3" is shown as "3年".
                tv_vita_exp.setText(exp + "年");
            }

            if (requestCode == 108) {
                favorite = data.getStringExtra("favor");
                tv_vita_favorite.setText(favorite);
            }

        } catch (Exception e) {
            // Failures are only printed, so the screen keeps its earlier values.
            e.printStackTrace();
        }
    }

    private void crop(Uri uri) {
        //剪辑图片
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        // Asks for a 1:1 crop scaled to 200×200 and returned inline, to be handled under request
        // 102.
        cropIntent.putExtra("crop", true);
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 200);
        cropIntent.putExtra("outputY", 200);
        cropIntent.putExtra("return-data", true);
        startActivityForResult(cropIntent, 102);
    }

    /*
    * 0:女
    * 1:男
    * */
    int gender = -1;

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        hideWaitDialog();
        // A status other than API_RESULT_TRUE shows the server's message, for both the load and
        // the save.
        if (AppConfig.API_RESULT_TRUE == baseModelItem.getStatus()) {
            if (baseModelItem.getApiId() == AppConfig.ShowVita) {
                //获取全部个人资料
                ShowvitaBean showvitaBean = (ShowvitaBean) baseModelItem.getData();
                System.out.println("个人资料头像"+showvitaBean.getHeadportrait());
                // Glide loads the avatar URL into the round image view and keeps both the source
                // and the resized result in its disk cache.
                Glide.with(getApplicationContext()).load(showvitaBean.getHeadportrait()).diskCacheStrategy(DiskCacheStrategy.ALL).into(civ_vita_avata);
                tv_vita_name.setText(showvitaBean.getName());
                name = showvitaBean.getName();

                String sex = showvitaBean.getSex();

                if (!StringUtils.isEmpty(sex)) {
                    // An empty sex string leaves gender at its current value, -1 on the first
                    // load.
                    gender = Integer.parseInt(sex);
                }

                if (gender == 0) {
                    tv_vita_gender.setText("女");
                } else if (gender == 1) {
                    tv_vita_gender.setText("男");
                } else {
                    tv_vita_gender.setText("");
                }
                if (!StringUtils.isEmpty(showvitaBean.getAge())) {
                    age = Integer.parseInt(showvitaBean.getAge());
                    // The field takes the parsed age even when it is 0 or negative; only the label
                    // is skipped.
                    if (age > 0) {
                        tv_vita_age.setText(showvitaBean.getAge());
                    }
                }
                // Copied even when null, so the label and a later save both reflect a missing
                // address.
                area = showvitaBean.getAddress();
                tv_vita_area.setText(showvitaBean.getAddress());
                // An empty experience leaves exp and its label unchanged, so no bare "年" is shown.
                if (!StringUtils.isEmpty(showvitaBean.getExperience())) {
                    exp = showvitaBean.getExperience();
                    tv_vita_exp.setText(showvitaBean.getExperience() + "年");
                }
                favorite = showvitaBean.getLove();
                tv_vita_favorite.setText(showvitaBean.getLove());
            } else {
                //全部个人信息不返回信息，返回1
                int result = StringUtils.toInt(baseModelItem.getData().toString());
                if (result == 1) {
                    // Clears the name, gender and headportrait values under "system_setting_key",
                    // so the old values are no longer held there after the change.
                    PreferenceHelper.write(this, "system_setting_key", "name", null);
                    PreferenceHelper.write(this, "system_setting_key", "gender", -1);
                    PreferenceHelper.write(this, "system_setting_key", "headportrait", null);
                    MyToast.show(this, "保存成功");
                    // Closes the screen only on success; a failed save keeps the user's edits in
                    // place.
                    finish();
                } else {
                    MyToast.show(this, "修改失败");
                }
            }
        } else {
            MyToast.show(this, baseModelItem.getMsg());
        }
    }

    @Override
    public void netError(RetrofitError retrofitError) {
        super.netError(retrofitError);
        // Hides the dialog opened by resetVita so the screen is not left blocked after a network
        // failure.
        hideWaitDialog();
        MyToast.show(this, "访问失败");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the Umeng page and session timing, which onPause ends under the same page name.
        MobclickAgent.onPageStart("VitaActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VitaActivity");
        MobclickAgent.onPause(this);
    }

}
