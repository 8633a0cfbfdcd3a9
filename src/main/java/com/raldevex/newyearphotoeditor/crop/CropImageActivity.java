/*
 * Lets the user pick a gallery image, crop it and record where it came from for later editing.
 * onCreate opens the picker unless the activity is being recreated; onActivityResult decodes the
 * chosen image at reduced size through getBitmap, which also sets path, and loads it into the
 * CropImageView. The Crop button produces croppedImage, marks isCropped and caches the bitmap
 * under path on a worker thread. Done then saves path under the background key, the accessories
 * key, or both, depending on which GOTO_CROP flags are set, and returns RESULT_OK. Picking a new
 * image resets isCropped, so each image must be cropped again before Done is accepted.
 */
package com.raldevex.newyearphotoeditor.crop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.raldevex.newyearphotoeditor.R;
import com.raldevex.newyearphotoeditor.app.AppConstants;
import com.raldevex.newyearphotoeditor.app.NewYearPhotoApp;
import com.raldevex.newyearphotoeditor.utils.NewYearPhotoEditorSharedPref;
import com.raldevex.newyearphotoeditor.utils.NewYearViewUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    private final static int ROTATE_NINETY_DEGREES = 90;
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;

    private static final String TAG = "CropImage";
    CropImageView cropImageView;
    Bitmap croppedImage;
    private ContentResolver mContentResolver;
    private static final int PICK_FROM_FILE = 3;
    /**
     * Restored from saved state; since onSaveInstanceState always writes true, a recreated
     * activity does not reopen the picker.
     */
    boolean isClosed = false;
    private static String CLOSED = "closed";
    NewYearPhotoEditorSharedPref shared;

    /**
     * Longest side, in pixels, that getBitmap aims for when choosing a power-of-two sample size.
     */
    final int IMAGE_MAX_SIZE = 1024;
    /**
     * Set only by a successful getBitmap; used both as the saved preference value and as the
     * bitmap cache key, and cleared by releaseMemory.
     */
    String path = null;
    NewYearPhotoApp photo;
    boolean isCropped = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.crop_layout);

        mContentResolver = getContentResolver();
        shared = new NewYearPhotoEditorSharedPref(getApplicationContext());
        photo = (NewYearPhotoApp) getApplication();
        
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);

        final Button rotateButton = (Button) findViewById(R.id.Button_rotate);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
            }
        });

        Button otherButton = (Button) findViewById(R.id.Button_Other);
        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                pickImage();
            }
        });

        Button doneButton = (Button) findViewById(R.id.Button_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Blocks Done until a crop has succeeded for the current image.
                if(!isCropped){
                	Toast.makeText(getApplicationContext(), getString(R.string.crop_first), Toast.LENGTH_LONG).show();
                }
                else{
                	// The two flags are checked on their own, so when both are true the same path
                	// is saved under both keys.
                	if(shared.getBoolValueFromPreference(AppConstants.GOTO_CROP_BACKGROUND , false))
                		shared.save(AppConstants.BG_IMAGE_URL, path);
                	if(shared.getBoolValueFromPreference(AppConstants.GOTO_CROP_ACCESSORIES , false))
                		shared.save(AppConstants.ACCESSORIES_IMAGE_URL, path);
                	final Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    // finish only schedules teardown, so the cleanup after it still runs on this
                    // live instance.
                    releaseMemory();
                    NewYearViewUtils.cleanupView(CropImageActivity.this,R.id.root);
                }
            }
        });
        cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES,
                DEFAULT_ASPECT_RATIO_VALUES);

        Button cropButton = (Button) findViewById(R.id.Button_crop);
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	final ScrollView scroll = (ScrollView) findViewById(R.id.scrollview);
				Handler handler = new Handler();
				// After 500 ms, scrolls to the bottom so the new cropped preview is in view.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						scroll.scrollTo(0, scroll.getBottom());
					}
				}, 500);
                try{
                	
                	croppedImage = cropImageView.getCroppedImage();
                	// Set only once the crop has worked, so Done saves no path without a bitmap.
                	isCropped = true;
                    ImageView iv = (ImageView) findViewById(R.id.croppedImageView);
                    iv.setImageBitmap(croppedImage);
                    // The thread reads path and croppedImage when it runs, so it caches whatever
                    // those fields hold at that moment.
                    new Thread(new Runnable() {
						@Override
						public void run() {
							photo.getBitmapCache().put(path,croppedImage);
						}
					}).start();
                }catch(Exception e){
                	// When cropping throws, isCropped keeps its previous value and the image is
                	// turned back by 90 degrees on the view's thread.
                	cropImageView.post(new Runnable() {
    					public void run() {
    					    cropImageView.rotateImage( -ROTATE_NINETY_DEGREES );
    					}
    				});
                }
            }
        });

        if (savedInstanceState != null) {
            isClosed = savedInstanceState.getBoolean(CLOSED);
        }

        if (!isClosed) {
            pickImage();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Every saved state records true, which stops the picker from opening again in onCreate
        // after recreation.
        outState.putBoolean(CLOSED, true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick closes the whole screen; requestCode is not checked.
        if (resultCode != RESULT_OK) {
            finish();
            releaseMemory();
            NewYearViewUtils.cleanupView(CropImageActivity.this,R.id.root);
            return;
        }
        // Reset so the new image must be cropped before Done saves its path.
        isCropped = false;
        // getBitmap returns null when the stream cannot be opened, and on success it overwrites
        // path with this URI's path.
        cropImageView.setImageBitmap(getBitmap(data.getData()));
        cropImageView.setGuidelines(2);
        final ProgressDialog waitDialog = new ProgressDialog(CropImageActivity.this);
		waitDialog.setMessage(getString(R.string.wait));
		waitDialog.setCanceledOnTouchOutside(false);
		waitDialog.show();
        // After 500 ms, rotates the image by -90 degrees and, in background mode, locks a 3:5 crop
        // ratio before closing the wait dialog.
        cropImageView.postDelayed(new Runnable() {
			@Override
			public void run() {
				cropImageView.rotateImage( -ROTATE_NINETY_DEGREES );
				if(shared.getBoolValueFromPreference(AppConstants.GOTO_CROP_BACKGROUND , false)){
	                cropImageView.setAspectRatio(3, 5);
	                cropImageView.setFixedAspectRatio(true);
            	}
				waitDialog.dismiss();
			}
		} , 500);
    }

    /**
     * Pick an image from gallery.
     * 
     */
    private void pickImage() {

        // The result comes back through onActivityResult, with PICK_FROM_FILE as the request code.
        final Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent,
                getString(R.string.toolCrop)), PICK_FROM_FILE);
    }

    /*
     * Get a downsampled bitmap from the given uri.
     * 
     * @param uri image uri
     * @return Bitmap image
     */
    private Bitmap getBitmap(final Uri uri) {
        InputStream in = null;
        try {
            in = mContentResolver.openInputStream(uri);

            // Decode image size
            final BitmapFactory.Options o = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            // The first stream has been read, so it is closed and a fresh one is opened for the
            // real decode.
            in.close();

            // Example: for 4000x3000, 1024/4000 = 0.256, and log(0.256)/log(0.5) is about 1.97,
            // which rounds to 2, so scale = 4 and the result is 1000x750; at 2000 pixels the scale
            // is 2, and at 1024 or less it stays 1.
            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                scale = (int) Math
                        .pow(
                                2,
                                Math.round(Math.log(IMAGE_MAX_SIZE
                                        / (double) Math.max(o.outHeight,
                                                o.outWidth))
                                        / Math.log(0.5)));
            }
            // Decode with inSampleSize
            final BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = mContentResolver.openInputStream(uri);
            final Bitmap b = BitmapFactory.decodeStream(in, null, o2);
            in.close();
            // For a content URI this is the URI's path part, not necessarily a file on disk.
            path = uri.getPath();
            return b;
        } catch (final FileNotFoundException e) {
            Log.e(TAG, "file  not found");
        } catch (final IOException e) {
            Log.e(TAG, "file  not found");
        }
        return null;
    }

    @Override
    public void onBackPressed() {
    	releaseMemory();
    	NewYearViewUtils.cleanupView(CropImageActivity.this,R.id.root);
    	super.onBackPressed();
    }
    
    /**
     * Nulls the fields so they no longer hold references after the screen closes; System.gc is
     * only a hint to the runtime.
     */
    private void releaseMemory(){
    	path = null;
    	shared = null;
    	mContentResolver = null;
        System.gc();
    }

}
