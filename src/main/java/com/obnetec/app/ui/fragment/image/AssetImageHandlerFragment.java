/*
 * Lets the user attach a photo to an asset, either from the camera or from an existing picture,
 * and shows the result in an image widget. Builder packs the user, asset and display options into
 * the argument bundle, and onCreateView reads them back, sets up the widget and, unless read-only,
 * opens a chooser dialog on tap. Camera and picker results come back through onActivityResult: a
 * camera photo is displayed straight from its file, while a picked image is decoded by
 * SelectedImageLoadTarget, written to a file and then displayed. The chosen file is either the
 * asset's picture in the album store (writeOnSelection) or a single private temporary file, and
 * the parent fragment is told about it if it implements ImageSelectedListener.
 */
package com.obnetec.app.ui.fragment.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.album.PictureType;
import com.obnetec.app.ui.widget.AssetImageWidgetHandler;
import com.obnetec.app.util.FileUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.foundation.Asset;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.inject.Inject;

import me.grantland.widget.AutofitTextView;

public class AssetImageHandlerFragment extends Fragment {

    public static final String TAG = AssetImageHandlerFragment.class.getSimpleName();

    /**
     * Argument bundle keys, written by Builder.build and read back in onCreateView.
     */
    private static final String USER_FARM_NAME = "USER_FARM_NAME";
    private static final String ASSET_UUID = "ASSET_UUID";
    private static final String READ_ONLY = "READ_ONLY";
    private static final String WRITE_ON_SELECTION = "WRITE_ON_SELECTION";
    private static final String ALT_SELECTION_HINT = "ALT_SELECTION_HINT";
    private static final String UNIQUE_NUMBER = "UNIQUE_NUMBER";
    private static final String WIDTH = "WIDTH";
    private static final String HEIGHT = "HEIGHT";
    /** The manifest's FileProvider, through which the camera app writes the photo. */
    private static final String PHOTO_AUTHORITY = "com.obnetec.provider.photos";
    private static final String ALWAYS_SHOW_HINT = "ALWAYS_SHOW_HINT";
    private static final String ASSET_TITLE = "ASSET_TITLE";
    private static final String ASSET_TYPE = "ASSET_TYPE";

    private static final String ALT_DEFAULT_IMAGE = "ALT_DEFAULT_IMAGE";
    /**
     * Offset added to both request codes so several of these fragments under one parent get
     * distinct codes; with the Builder default of 1 the picker uses 8882 and the camera 2001.
     */
    int uniqueNumber;
    String userFarmName;
    String assetUuid;
    @BindView(R.id.assetImageWidgetLayout) RelativeLayout assetImageWidgetLayout;
    @BindView(R.id.assetImage) ImageView assetImage;
    @BindView(R.id.addImageHintImage) ImageView addImageHintImage;
    String assetTitle;
    @BindView(R.id.assetSelectionHint) AutofitTextView imgSelectionHint;
    @BindView(R.id.assetNoImageLayout) LinearLayout assetNoImageLayout;
    AssetType assetType;
    boolean writeOnSelection = false;
    boolean alwaysShowHint = true;
    PictureType pictureType;
    /**
     * The one current temporary photo file; createTemporaryFile replaces it, and onDestroyView
     * deletes it.
     */
    File temporaryFile = null;
    private Unbinder unbinder;
    /**
     * Receives the decoded bitmap from a picker load; it is also stored as the image view's tag in
     * onCreateView.
     */
    Target loadTarget;
    int width;
    int height;
    static final int REQUEST_TAKE_PHOTO = 2000;
    /**
     * Filled by the injection call in onCreateView, so no method that reaches the album store may
     * run before the view is created.
     */
    @Inject AlbumService albumService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_asset_image, container, false);
        unbinder = ButterKnife.bind(this, view);
        ObnetecApplication.get(getActivity()).inject(this);

        // Get the variable
        userFarmName = getArguments().getString(USER_FARM_NAME);
        // The name comes from Builder.build; a bundle without a valid AssetType name makes valueOf
        // throw here.
        assetType = AssetType.valueOf(getArguments().getString(ASSET_TYPE));
        assetUuid = getArguments().getString(ASSET_UUID);
        assetTitle = getArguments().getString(ASSET_TITLE);
        // ALT_DEFAULT_IMAGE, WIDTH and HEIGHT are only written by the Builder when set, so -1 here
        // means the option was not given.
        int altDefaultImage = getArguments().getInt(ALT_DEFAULT_IMAGE, -1);
        uniqueNumber = getArguments().getInt(UNIQUE_NUMBER);
        width = getArguments().getInt(WIDTH, -1);
        height = getArguments().getInt(HEIGHT, -1);
        boolean isReadOnly = getArguments().getBoolean(READ_ONLY, false);
        alwaysShowHint = getArguments().getBoolean(ALWAYS_SHOW_HINT, true);
        writeOnSelection = getArguments().getBoolean(WRITE_ON_SELECTION, false);
        String altHint = getArguments().getString(ALT_SELECTION_HINT, null);

        // With no size in the arguments, the size is read from the image view; if both come back
        // 0, updateAssetImage uses fit() instead of resize.
        if (width == -1 && height == -1) {
            width = assetImage.getWidth();
            height = assetImage.getHeight();
        }

        AssetImageWidgetHandler imgHandler = new AssetImageWidgetHandler.Builder(view, assetType,
                userFarmName, assetUuid)
                .title(assetTitle)
                .withDimension(width, height)
                .defaultImage(altDefaultImage)
                .readOnly(isReadOnly)
                .hint(altHint)
                .alwaysShowHint(alwaysShowHint)
                .build();
        // The picture type from the widget handler selects which album file the reads and writes
        // below use.
        pictureType = imgHandler.getPictureType();

        // Only an editable widget reacts to taps; a read-only one just shows the existing picture.
        if (!isReadOnly) {
            assetImageWidgetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Allows the user to choose between camera or existing photo
                    android.app.AlertDialog dialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle(R.string.image_handler_dialog_title)
                            .setMessage(R.string.image_handler_dialog_description)
                            .setPositiveButton(R.string.image_handler_use_camera, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    launchCamera();
                                }
                            })
                            .setNeutralButton(R.string.image_handler_existing_photo, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The picker request code is uniqueNumber + 8881, the value
                                    // onActivityResult checks for.
                                    launchImagePicker(uniqueNumber + 8881);

                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    dialog.show();
                }
            });
        }

        loadTarget = new SelectedImageLoadTarget();
        // the tag keeps a strong reference to the target while the image loads
        assetImage.setTag(loadTarget);
        return view;
    }

    /**
     * Looks up the asset's picture by its UUID first, then by its title, and may return null or a
     * file that does not exist; updateAssetImage ignores both.
     */
    private File getAssetImage() {
        File assetImg = albumService.getExternalStoragePublicFile(assetUuid, pictureType, userFarmName, false);

        if ( (assetImg == null || !assetImg.exists()) && assetTitle != null) {
            // Fall back to the file named after the asset title
            assetImg = albumService.getExternalStoragePublicFile(assetTitle, pictureType, userFarmName, false);
        }

        return assetImg;
    }

    private void launchImagePicker(int chooseId) {
        Log.d(TAG, String.format("launchImagePicker(%s)", chooseId));
        Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(), "Select a photo");

        try {
            // A nested fragment starts the request through its parent, so the result is delivered
            // to the parent fragment rather than to this one.
            if (getParentFragment() == null) {
                this.startActivityForResult(intent, chooseId);
            } else {
                getParentFragment().startActivityForResult(intent, chooseId);
            }
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private void launchCamera() {
        // Camera
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // Without writeOnSelection the camera writes into the private temporary file; with
                // it, into the asset's album file, which the true flag asks the album service to
                // provide for writing.
                if (!writeOnSelection) {
                    photoFile = createTemporaryFile();
                } else {
                    photoFile = albumService.getExternalStoragePublicFile(assetUuid, pictureType, userFarmName, true);
                }
            } catch (Exception ex) {
                // Error occurred while creating the File
                Log.e(TAG, ex.getMessage(), ex);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app gets a content URI from the FileProvider plus a write grant,
                // since it cannot open the file path itself.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), PHOTO_AUTHORITY, photoFile));
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // File was successfully created. Launch the intent for the camera.
                // If the taking pictures success, the onActivityResult are going to be called.
                if (getParentFragment() == null) {
                    // The camera request code is uniqueNumber + REQUEST_TAKE_PHOTO, for example 1
                    // + 2000 = 2001.
                    this.startActivityForResult(takePictureIntent, uniqueNumber + REQUEST_TAKE_PHOTO);
                } else {
                    getParentFragment().startActivityForResult(takePictureIntent, uniqueNumber + REQUEST_TAKE_PHOTO);
                }
            }
        }
    }

    /**
     * Returns an empty file in the app's private files directory named after the asset, such as
     * aw.temp.abc.jpg for UUID abc, so each call reuses the same name for the same asset.
     */
    private File createTemporaryFile() throws IOException {
        // ensures that last temporaryFile is deleted
        if (temporaryFile != null && temporaryFile.exists()) {
            temporaryFile.delete();
        }

        String filename = "aw.temp." + assetUuid + ".jpg";
        File f = new File(getActivity().getFilesDir(), filename);
        // Removes any file left under this name before recreating it empty through openFileOutput.
        f.delete();
        FileOutputStream fos = getActivity().openFileOutput(filename, Context.MODE_PRIVATE);
        fos.close();
        temporaryFile = new File(getActivity().getFilesDir(), filename);
        return temporaryFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG,
                String.format("onActivityResult(%s, %s, %s)", requestCode, resultCode, data));

        // Receive the selected image
        if (resultCode == Activity.RESULT_OK &&
                requestCode == (uniqueNumber + 8881)) {
            // A result without data has no URI to load, so nothing happens.
            if (data != null) {
                Uri uri = data.getData();
                try {
                    // The picked image is scaled down to fit 400 by 400, never scaled up, with
                    // caching off, and handed to loadTarget, which stores it and then updates the
                    // view.
                    Picasso.with(getActivity().getApplicationContext())
                            .load(uri)
                            .memoryPolicy(MemoryPolicy.NO_CACHE).
                            networkPolicy(NetworkPolicy.NO_CACHE)
                            .resize(400, 400)
                            .onlyScaleDown()
                            .into(loadTarget);
                } catch (Exception e) {
                    Log.e(TAG, "File select error", e);
                }
            }
        } else if (requestCode == uniqueNumber + REQUEST_TAKE_PHOTO &&
                resultCode == Activity.RESULT_OK) {
            File assetImg;
            // The camera has already written the photo to the file chosen in launchCamera, so here
            // it is only located again: the album file via getAssetImage, or the temporary file.
            if (writeOnSelection) {
                assetImg = getAssetImage();
            } else {
                assetImg = temporaryFile;
            }
            updateAssetImage(assetImg);
        }
    }

    /**
     * Shows the file in the image view, hides the placeholder views and reports the file to the
     * parent; a null or missing file leaves everything unchanged.
     */
    private void updateAssetImage(File imgFile) {
        if (imgFile != null && imgFile.exists()) {
            // The same path is rewritten on each selection, so the cached copy is dropped and
            // caching is turned off to force the new contents to load.
            Picasso.with(getActivity().getApplicationContext()).invalidate(imgFile);
            RequestCreator request = Picasso.with(getActivity().getApplicationContext())
                    .load(imgFile)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE);
            // An explicit size from the arguments or the view wins; with both at 0 or -1 the image
            // is fitted to the view instead.
            if (width > 0 || height > 0) {
                request.resize(width, height);
            } else {
                request.fit();
            }
            request.centerInside()
                    .into(assetImage);
            // The selection hint is hidden once an image is shown, unless the caller asked to
            // always show it.
            if (!this.alwaysShowHint) {
                imgSelectionHint.setVisibility(View.GONE);
            }
            assetImage.setVisibility(View.VISIBLE);
            assetNoImageLayout.setVisibility(View.GONE);
            addImageHintImage.setVisibility(View.GONE);

            // Notify the result also to the parent
            if (getParentFragment() instanceof ImageSelectedListener) {
                ((ImageSelectedListener) getParentFragment()).onImageSelection(imgFile);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The temporary file lives only as long as the view; a camera or picker result that
        // arrives after this point finds no file.
        super.onDestroyView();
        // ensures that the temporary file is deleted
        if (temporaryFile != null && temporaryFile.exists()) {
            temporaryFile.delete();
        }
        // Unbinding clears the bound views, so updateAssetImage must not run after this.
        unbinder.unbind();
    }

    /**
     * Load target that stores the picked bitmap and shows it as the asset image.
     */
    private class SelectedImageLoadTarget implements Target {

        /**
         * Turns a decoded picker bitmap into a file: the album service stores it in
         * writeOnSelection mode, otherwise it is written as JPEG at quality 85 into a fresh
         * temporary file.
         */
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Log.i(AssetImageHandlerFragment.TAG, "The image was obtained correctly");
            File imgFile = null;
            if (writeOnSelection) {
                imgFile = albumService.setExternalStoragePublicPicture(getActivity(), assetUuid, bitmap, pictureType, userFarmName);
            } else {
                OutputStream stream = null;
                try {
                    // Recreating the temporary file deletes the previous one, so a second pick for
                    // the same asset overwrites the first.
                    imgFile = createTemporaryFile();
                    stream = new FileOutputStream(imgFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                } finally {
                    // The scan only runs when the output stream was opened, that is, when the
                    // temporary file was created.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                        MediaScannerConnection.scanFile(getActivity(), new String[]{imgFile.getAbsolutePath()},
                                null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.d(AssetImageHandlerFragment.TAG, "Scanned " + path + ":");
                                        Log.d(AssetImageHandlerFragment.TAG, "-> uri=" + uri);
                                    }
                                });
                    }
                }
            }
            // imgFile is null if the album service returned null or the temporary file could not
            // be created; in that case updateAssetImage does nothing.
            updateAssetImage(imgFile);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            Log.e(AssetImageHandlerFragment.TAG, "Unable to load image.");
            Toast.makeText(getActivity(), "The image could not be loaded. Please try again.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            Log.i(AssetImageHandlerFragment.TAG, "Image is going to be loaded.");
        }
    };

    /**
     * Implemented by a parent fragment that needs the file behind each new selection; it is called
     * after the image is shown.
     */
    public interface ImageSelectedListener {
        void onImageSelection(File imgFile);
    }

    /**
     * Collects the options for the fragment and writes them to its arguments; defaults:
     * uniqueNumber 1, editable, hint always shown, no write on selection, no size or default
     * image.
     */
    public static class Builder {

        int altDefaultImage = -1;
        int uniqueNumber = 1;
        int width = -1;
        int height = -1;
        String altImageSelectionHint = null;
        boolean readOnly = false;
        boolean writeOnSelection = false;
        boolean alwaysShowHint = true;
        User user;
        Asset asset;

        public Builder(User user, Asset asset) {
            this.user = user;
            this.asset = asset;
        }

        /**
         * The height argument is not stored, so withDimension(300, 200) produces a 300 by 300
         * widget.
         */
        public Builder withDimension(int width, int height) {
            // For the moment the quadratic option is used
            this.width = width;
            this.height = width;
            return this;
        }

        public Builder defaultImage(int altDefaultImageRes) {
            this.altDefaultImage = altDefaultImageRes;
            return this;
        }

        /**
         * Needed when several of these fragments share a parent, so that their request codes do
         * not collide.
         */
        public Builder uniqueNumber(int uniqueNumber) {
            this.uniqueNumber = uniqueNumber;
            return this;
        }

        public Builder readOnly(boolean isReadOnly) {
            this.readOnly = isReadOnly;
            return this;
        }

        /**
         * If true, the result of the selection is saved to the asset's picture file.
         */
        public Builder writeOnSelection(boolean isWriteOnSelection) {
            this.writeOnSelection = isWriteOnSelection;
            return this;
        }

        public Builder hint(String hint) {
            this.altImageSelectionHint = hint;
            return this;
        }

        public Builder alwaysShowHint(boolean alwaysShow) {
            this.alwaysShowHint = alwaysShow;
            return this;
        }

        /**
         * user and asset must be non-null, since their farm name, UUID, title and type are read
         * here.
         */
        public AssetImageHandlerFragment build() {
            AssetImageHandlerFragment fragment = new AssetImageHandlerFragment();
            Bundle args = new Bundle();
            args.putString(USER_FARM_NAME, user.getFarmName());
            args.putString(ASSET_UUID, asset.getUuid());
            args.putString(ASSET_TITLE, asset.getTitle());
            args.putString(ASSET_TYPE, asset.getAssetType().name());
            args.putBoolean(READ_ONLY, this.readOnly);
            args.putBoolean(WRITE_ON_SELECTION, this.writeOnSelection);
            args.putString(ALT_SELECTION_HINT, this.altImageSelectionHint);
            args.putBoolean(ALWAYS_SHOW_HINT, alwaysShowHint);

            // The default image is only written when set, so onCreateView's -1 default stands for
            // none.
            if (altDefaultImage != -1) {
                args.putInt(ALT_DEFAULT_IMAGE, altDefaultImage);
            }
            args.putInt(UNIQUE_NUMBER, this.uniqueNumber);
            // The size is only written when both values were set; otherwise onCreateView falls
            // back to the image view's size.
            if (width != -1 && height != -1) {
                args.putInt(WIDTH, this.width);
                args.putInt(HEIGHT, this.height);
            }

            fragment.setArguments(args);
            return fragment;
        }


    }
}
