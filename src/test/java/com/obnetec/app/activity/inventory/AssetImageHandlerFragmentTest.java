/*
 * Checks how an inventory item gets its picture on the chemical and fertiliser page. The picture
 * either comes from the gallery through a chooser, or from a camera app that writes into a file
 * the app shares through a content URI. Both tests open the page's add form, tap the image widget
 * and pick a source from the dialog that appears. They then hand back a result as the other app
 * would and wait for the form's image view to show. The gallery test also saves the item and
 * checks that a non-empty picture file is stored under the new item's UUID.
 */
package com.obnetec.app.activity.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.app.activity.ChemicalAndFertiliserPage;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.album.PictureType;
import com.obnetec.app.domain.Domain;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Chemical;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AssetImageHandlerFragmentTest {

    @Test
    public void aGalleryPhotoIsStoredWithTheNewItem() throws Exception {
        User farmer = Farm.signIn();
        // An item already listed: listviewanimations 2.6.0 cannot animate an insertion into an empty list.
        Chemical listed = AssetFactory.create(Chemical.class);
        listed.setTitle("Ivomec");
        listed.setAssetTypeEnum(AssetType.DRENCH);
        listed.setTenantId(farmer.getFarmName());
        listed.save(farmer);
        // The page is built after the listed item is saved, so the item is already in storage when
        // the page starts.
        ChemicalAndFertiliserPage page = Robolectric.buildActivity(ChemicalAndFertiliserPage.class).setup().get();
        Farm.press(page, page.getString(R.string.menu_dashboard_add));
        View details = page.findViewById(R.id.item_details);
        ((EditText) details.findViewById(R.id.chemicalTitle)).setText("Cydectin");

        details.findViewById(R.id.assetImageWidgetLayout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Running the looper lets the gallery choice, the neutral button, start its chooser
        // intent.
        Farm.idle();
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // A real 64 by 48 PNG is written so that the returned file decodes as an image.
        File photo = File.createTempFile("paddock", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The result comes back the way a gallery sends it, as a file URI in the intent's data.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        final View image = details.findViewById(R.id.assetImage);
        // await keeps running the looper and advancing the clock until the image shows, so
        // background work on the picture can finish.
        Farm.await(() -> image.getVisibility() == View.VISIBLE);
        // The save waits until the list has settled at a single child view.
        Farm.await(() -> ((ListView) page.findViewById(R.id.chem_list)).getChildCount() == 1);

        Farm.press(page, page.getString(R.string.action_save));
        Chemical saved = Domain.get(Chemical.class, farmer.getFarmName()).stream()
                .filter(c -> "Cydectin".equals(c.getTitle())).findFirst().get();
        // The stored picture is looked up by the new item's UUID, the storage picture type and the
        // farm; its path serves as the failure message.
        File stored = new AlbumService(null).getExternalStoragePublicFile(saved.getUuid(), PictureType.STORAGE, farmer.getFarmName(), false);
        assertTrue(stored.getPath(), stored.length() > 0);
    }

    @Test
    public void theCameraWritesItsPhotoThroughTheAppsProvider() throws Exception {
        Farm.signIn();
        ChemicalAndFertiliserPage page = Robolectric.buildActivity(ChemicalAndFertiliserPage.class).setup().get();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Robolectric's package manager knows no camera app, so one is registered so that the
        // capture intent resolves.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Farm.press(page, page.getString(R.string.menu_dashboard_add));
        View details = page.findViewById(R.id.item_details);

        details.findViewById(R.id.assetImageWidgetLayout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the camera choice, the positive button, start its capture
        // intent.
        Farm.idle();
        Intent capture = shadowOf(page).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app has no access to the app's files but through a granted content URI.
        assertEquals("content", output.getScheme());
        // The write grant flag is what lets the camera app write to that URI.
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The app's provider maps the URI to the photo file that the camera app fills.
        Cursor named = page.getContentResolver().query(output, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null);
        // The provider answers with a row whose display name is the name of the file it maps to.
        assertTrue(named.moveToFirst());
        // Writing a PNG under that name in the app's files directory does the camera app's part.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(page.getFilesDir(), named.getString(0)));
        // The camera returns no data, so the app has to read the photo from the file it supplied.
        shadowOf(page).receiveResult(capture, Activity.RESULT_OK, null);
        final View image = details.findViewById(R.id.assetImage);
        Farm.await(() -> image.getVisibility() == View.VISIBLE);
    }
}
