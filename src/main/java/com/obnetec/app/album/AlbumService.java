/*
 * Stores and finds JPEG pictures and JSON catalogs on shared external storage. It keeps one
 * directory per picture category and picId, built from the public Pictures directory plus the
 * category's path template with picId filled in. A file name is an asset name with ".jpg"
 * appended, unless the name already contains it after its first character. Lookups by asset try
 * the uuid before the title. Writing compresses a bitmap, drops the Picasso cache entry for the
 * file and asks the media scanner to index it. Listings are filtered against active domain items
 * through the injected DomainService.
 */
package com.obnetec.app.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.obnetec.app.domain.DomainService;
import com.obnetec.domain.model.foundation.Asset;
import com.obnetec.domain.persistence.Model;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import timber.log.Timber;

public class AlbumService {
    public static final String LOCAL_CATALOG_NAME_PREFIX = "localCatalog-";
    public static final String REMOTE_CATALOG_NAME_PREFIX = "remoteCatalog-";
    private static final String LOCAL_CATALOG_NAME = "localCatalog-release.json";
    private static final String REMOTE_CATALOG_NAME = "remoteCatalog-release.json";

    private static final String JPEG_MIME_TYPE = ".jpg";

    /**
     * Used only to check whether a file name matches an active domain item.
     */
    @Nonnull
    private final DomainService domainService;

    public AlbumService(@Nonnull DomainService domainService) {
        this.domainService = domainService;
    }

    /**
     * Writes assetUpdated as a JSON object of string keys and long values into the remote or local
     * catalog of the picId's directory, creating the directory first. An IOException is only
     * logged, so the caller cannot tell whether the write succeeded.
     */
    public void saveImageCatalog(@Nonnull String picId, @Nonnull PictureType pictureType, boolean remote, Map<String, Long> assetUpdated) {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + String.format(pictureType.getPath(), picId));
        File catalogFile;
        if (!path.exists()) {
            path.mkdirs();
        }
        if (remote) {
            catalogFile = new File(path, REMOTE_CATALOG_NAME);
        } else {
            catalogFile = new File(path, LOCAL_CATALOG_NAME);
        }
        try {
            ObjectMapper mapper = new ObjectMapper();
            mapper.writeValue(catalogFile, assetUpdated);
        } catch (IOException e) {
            Timber.e(e, e.getMessage());
        }
    }

    /**
     * Reads back the catalog written by saveImageCatalog and returns an empty immutable map when
     * the file is missing or cannot be parsed. Unlike saving, it does not create the directory.
     */
    @Nullable
    public Map<String, Long> loadImageCatalog(@Nonnull String picId, @Nonnull PictureType pictureType, boolean remote) {

        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + String.format(pictureType.getPath(), picId));
        File catalogFile;
        if (remote) {
            catalogFile = new File(path, REMOTE_CATALOG_NAME);
        } else {
            catalogFile = new File(path, LOCAL_CATALOG_NAME);
        }

        try {
            if (catalogFile.isFile()) {
                ObjectMapper mapper = new ObjectMapper();
                return mapper.readValue(catalogFile, new TypeReference<HashMap<String, Long>>() {
                });
            }
        } catch (IOException e) {
            Timber.e(e, e.getMessage());
        }
        return Collections.emptyMap();
    }


    /**
     * Lists the regular files in the category directory that filenameHasCorrespondingAsset
     * accepts. A missing directory yields an empty immutable list; otherwise the result is a new
     * mutable list.
     */
    @Nonnull
    public List<File> getAllFilesFor(@Nonnull String picId, @Nonnull PictureType pictureType) {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + String.format(pictureType.getPath(), picId));
        List<File> myValues;
        if (path.isDirectory()) {
            File[] fileList = path.listFiles();
            myValues = new ArrayList<File>(fileList.length);
            for (File f : fileList) {
                if (f.isFile() && filenameHasCorrespondingAsset(f.getName(), pictureType)) {
                    myValues.add(f);
                }
            }
        } else {
            myValues = Collections.emptyList();
        }

        return myValues;
    }

    /**
     * Decides whether a file belongs in listings. USER accepts every name, catalogs included.
     * Other categories need a name ending in .jpg with a non-empty stem that is the id of an
     * active item of one of the category's model classes.
     */
    public boolean filenameHasCorrespondingAsset(@Nonnull String filename, PictureType pictureType) {

        if (PictureType.USER.equals(pictureType)) {
            return true;
        }

        if (filename.startsWith(REMOTE_CATALOG_NAME_PREFIX) || filename.startsWith(LOCAL_CATALOG_NAME_PREFIX)) {
            return false;
        }

        if (!filename.endsWith(JPEG_MIME_TYPE)) {
            return false;
        }

        // Rejects a bare ".jpg", whose stem would be empty.
        if (filename.length() <= JPEG_MIME_TYPE.length()) {
            return false;
        }

        // For example "a1b2.jpg" gives the id "a1b2", which is looked up in each model class until
        // one matches.
        String assetId = filename.substring(0, filename.length() - JPEG_MIME_TYPE.length());
        List<Class<? extends Model>> assets = PictureType.getAssetsForType(pictureType);
        for (Class<? extends Model> asset : assets) {
            if (domainService.getActiveItemById(asset, assetId) != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Collects accepted files across every picture category for one picId, in enum order, into a
     * single list.
     */
    @Nonnull
    public List<File> getAllFiles(@Nonnull String picId) {
        List<File> myValues = new ArrayList<>();
        for (PictureType pictureType : PictureType.values()) {
            for (File f : getAllFilesFor(picId, pictureType)) {
                if (!f.isDirectory()) {
                    myValues.add(f);
                }
            }
        }
        return myValues;
    }

    /**
     * Decodes the picture stored under the asset's uuid and falls back to its title. Returns null
     * when neither file exists or decoding fails.
     */
    @Nullable
    public Bitmap getExternalStoragePublicBitmap(@Nonnull Asset instance, @Nonnull PictureType type, @Nonnull String picId) {
        Bitmap ret = getExternalStoragePublicBitmap(instance.getUuid(), type, picId);
        if (ret == null) {
            ret = getExternalStoragePublicBitmap(instance.getTitle(), type, picId);
        }
        return ret;
    }

    @Nullable
    public File getExternalStoragePublicFile(@Nonnull Asset instance, @Nonnull PictureType type, @Nonnull String picId) {
        // The uuid and then the title are looked up without creating files; only if neither
        // exists is an empty file created under the uuid and returned.
        File ret = getExternalStoragePublicFile(instance.getUuid(), type, picId, false);
        if (!ret.exists()) {
            File byTitle = getExternalStoragePublicFile(instance.getTitle(), type, picId, false);
            ret = byTitle.exists() ? byTitle : getExternalStoragePublicFile(instance.getUuid(), type, picId);
        }
        return ret;
    }

    /**
     * Looks the file up without creating it, though the category directory is still created.
     * Returns null when no such file exists.
     */
    @Nullable
    public Bitmap getExternalStoragePublicBitmap(@Nonnull String name, @Nonnull PictureType type, @Nonnull String picId) {
        Bitmap result = null;
        File f = getExternalStoragePublicFile(name, type, picId, false);
        if (f.exists()) {
            result = BitmapFactory.decodeFile(f.getAbsolutePath());
        }
        return result;
    }

    /**
     * Unlike the four-argument overload, creates an empty file when none exists; a creation
     * failure is only logged.
     */
    @Nullable
    public File getExternalStoragePublicFile(@Nonnull String name, @Nonnull PictureType type, @Nonnull String picId) {
        return getExternalStoragePublicFile(name, type, picId, true);
    }

    @Nullable
    public File getExternalStoragePublicFile(@Nonnull String name, @Nonnull PictureType type, @Nonnull String picId, boolean create) {
        File f;
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + String.format(type.getPath(), picId));
        if (!path.exists()) {
            path.mkdirs();
        }
        // A name containing ".jpg" after its first character is used unchanged, so "cow.jpg" stays
        // as is while "cow" becomes "cow.jpg". A name starting with ".jpg" still gets the suffix
        // added.
        if (name.indexOf(JPEG_MIME_TYPE) > 0) {
            f = new File(path, name);
        } else {
            f = new File(path, name + JPEG_MIME_TYPE);
        }
        // With create false the returned File may not exist, so callers check exists() before use.
        if (!f.exists()) {
            if (create) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    Timber.e(e, e.getMessage());
                }
            }
        }
        return f;
    }


    /**
     * Returns the result of File.delete when the picture exists and false when it does not. The
     * category directory is created as a side effect even here.
     */
    public boolean deleteExternalStoragePicture(@Nonnull String name, @Nonnull PictureType pictureType, @Nonnull String picId) {
        boolean ret = false;
        File f;
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + String.format(pictureType.getPath(), picId));
        if (!path.exists()) {
            path.mkdirs();
        }
        if (name.indexOf(JPEG_MIME_TYPE) > 0) {
            f = new File(path, name);
        } else {
            f = new File(path, name + JPEG_MIME_TYPE);
        }
        if (f.exists()) {
            return f.delete();
        }
        return ret;
    }


    /**
     * Writes photo as a JPEG under the category directory and returns the file. A null photo
     * writes nothing and returns null. After an IOException the file is still returned and may be
     * empty.
     */
    @Nullable
    public File setExternalStoragePublicPicture(@Nonnull final Context context, @Nonnull String name, @Nullable Bitmap photo, @Nonnull PictureType pictureType, @Nonnull String picId) {
        File f = null;
        if (photo != null) {

            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + String.format(pictureType.getPath(), picId));
            if (!path.exists()) {
                path.mkdirs();
            }
            if (name.indexOf(JPEG_MIME_TYPE) > 0) {
                f = new File(path, name);
            } else {
                f = new File(path, name + JPEG_MIME_TYPE);
            }
            OutputStream os = null;
            boolean scan = false;
            try {
                path.mkdirs();
                // Any existing picture is replaced by a fresh empty file before the new JPEG is
                // written.
                if (f.exists()) {
                    f.delete();
                }
                f.createNewFile();
                os = new FileOutputStream(f);
                // Uses quality 85 of 100; the media scan is requested only when compression
                // reports success.
                if (photo.compress(Bitmap.CompressFormat.JPEG, 85, os)) {
                    scan = true;
                }

            } catch (IOException e) {
                Timber.e(e, e.getMessage());
            } finally {
                // Cache invalidation and scanning happen only when the stream was opened, so a
                // failure before that skips both.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                    // Drops Picasso's cached copy of this file so views load the new picture
                    // rather than the old one.
                    Picasso.with(context.getApplicationContext()).invalidate(f);
                    if (scan) {
                        // Registers the file with the media scanner so galleries can see it. The
                        // callback only logs the resulting path and content uri.
                        MediaScannerConnection.scanFile(context, new String[]{f.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Timber.d("Scanned %s:", path);
                                Timber.d("-> uri=%s", uri);
                            }
                        });
                    }
                }
            }
        }
        return f;
    }
}
