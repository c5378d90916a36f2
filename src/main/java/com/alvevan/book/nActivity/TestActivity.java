/*
 * Serves as a test screen for image handling: picking media with Matisse behind a storage
 * permission check, capturing a photo into a file through the camera intent, and decoding a bitmap
 * off the main thread with RxJava. Permission-guarded methods are reached through
 * TestActivityPermissionsDispatcher, which calls them back from onRequestPermissionsResult once
 * access is granted. The target path of a camera photo lives in picturePath and is carried across
 * recreation by onSaveInstanceState and recoverState. The camera button posts a test event on
 * RxBus.
 */
package com.alvevan.book.nActivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.quarito.widget.simple.IPresenter;

import com.hwangjr.rxbus.RxBus;
import com.alvevan.book.Glide.GlideManager;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.photoPicker.GifSizeFilter;
import com.alvevan.book.utils.BitmapUtils;
import com.alvevan.book.utils.FileUtils;
import com.alvevan.book.utils.ToastUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class TestActivity extends IBaseActivity {

    private ImageView photo ;
    private Button camera ;
    /**
     * Request codes that tie onActivityResult back to the picker (23) and the camera (24); they
     * must differ from each other.
     */
    public static final int REQUEST_CODE_CHOOSE = 23 ;
    public static final int REQUEST_CODE_CAMERA = 24 ;

    /**
     * Used as the Bundle key for picturePath.
     */
    private String picturePathKey = "sava_data";
    private String picturePath ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);

        // Restores picturePath before the views are set up so a recreated activity still knows
        // where a pending camera photo is written.
        recoverState(savedInstanceState);

        camera = findViewById(R.id.camera) ;
        photo = findViewById(R.id.photo) ;

        findViewById(R.id.web_view) ;

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the string "222" under the tag "TEST" on the shared RxBus, reaching any
                // subscriber registered for that tag.
                RxBus.get().post("TEST" , "222");
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * A null Bundle means a fresh start, so picturePath keeps its default of null.
     */
    private void recoverState(Bundle savedInstanceState){
        if(savedInstanceState != null){
            picturePath = savedInstanceState.getString(picturePathKey);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so the path survives recreation while another app, such as the camera, is in
        // front.
        outState.putString(picturePathKey , picturePath);
    }

    @Override
    protected void onCreateActivity() {

    }

    @Override
    protected IPresenter initInjector() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful picker result is handled; the toast and the Glide load both use the
        // first selected path, so any further selections are ignored.
        if(requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK){
            ToastUtils.showToast(this ,Matisse.obtainPathResult(data).get(0));
            GlideManager.GlideApp(this , Matisse.obtainPathResult(data).get(0) , photo);
        }
    }

    private void loadPictureBitmap(){

    }


    /**
     * 相册
     */
    @NeedsPermission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void needsStorage(){
        // Runs only once storage access is held, either directly from the dispatcher or from its
        // permission callback; the picker's result returns to onActivityResult under
        // REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(9)
                .addFilter(new GifSizeFilter(320,320,5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.px_250))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to the dispatcher, which re-invokes needsStorage or needsCamera when the
        // matching request was granted.
        TestActivityPermissionsDispatcher.onRequestPermissionsResult(this , requestCode , grantResults);
    }

    /**
     *  拍照
     */
    @NeedsPermission(value = Manifest.permission.CAMERA)
    void needsCamera(){
    }

    private void camera() {
        // The path is kept in a field because the camera writes to it and returns no image data.
        // It is saved under picturePathKey.
        picturePath = FileUtils.getBitmapDiskFile(getApplicationContext());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE) ;
        if(intent.resolveActivity(getPackageManager()) != null){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                intent.putExtra(MediaStore.EXTRA_OUTPUT , FileProvider.getUriForFile(getApplicationContext() ,
                        "com.alvevan.book.PROVIDER" , new File(picturePath)));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }else{
                intent.putExtra(MediaStore.EXTRA_OUTPUT , Uri.fromFile(new File(picturePath)));
            }
        }
        startActivityForResult(intent , REQUEST_CODE_CAMERA);
    }

    /**
     * Decoding is deferred until subscription, so the returned Observable does no work until
     * executeObservableTask subscribes; the target size comes from the view's max width and its
     * current height.
     */
    public Observable<Bitmap> loadPictureBitmap(final Context context , final String path , final ImageView imageView){

        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                Bitmap bitmap = BitmapUtils.decodeFileBitmap(context , path , imageView.getMaxWidth() , imageView.getHeight()) ;
                e.onNext(bitmap);
            }
        });
    }



    private void executeObservableTask(Observable<Bitmap> observable){
        // Decodes on the IO scheduler and delivers on the main thread, since the ImageView may
        // only be touched there.
        observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                photo.setImageBitmap(bitmap);
            }
        });
    }
}
