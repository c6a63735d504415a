package com.obnetec.app.activity.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
        ChemicalAndFertiliserPage page = Robolectric.buildActivity(ChemicalAndFertiliserPage.class).setup().get();
        Farm.press(page, page.getString(R.string.menu_dashboard_add));
        View details = page.findViewById(R.id.item_details);
        ((EditText) details.findViewById(R.id.chemicalTitle)).setText("Cydectin");

        // Tapping the picture area opens a dialog, and its neutral button leads to a chooser
        // intent.
        details.findViewById(R.id.assetImageWidgetLayout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Farm.idle();
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // A real 64x48 PNG is written so that there are image bytes to read.
        File photo = File.createTempFile("paddock", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The file is returned as the chooser's result, the same way a gallery pick comes back.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        final View image = details.findViewById(R.id.assetImage);
        // The picture appears only after background work, hence the wait.
        Farm.await(() -> image.getVisibility() == View.VISIBLE);
        Farm.await(() -> ((ListView) page.findViewById(R.id.chem_list)).getChildCount() == 1);

        Farm.press(page, page.getString(R.string.action_save));
        Chemical saved = Domain.get(Chemical.class, farmer.getFarmName()).stream()
                .filter(c -> "Cydectin".equals(c.getTitle())).findFirst().get();
        // The saved picture is looked up under the new item's uuid and the farm name; a non-empty
        // file shows it was stored.
        File stored = new AlbumService(null).getExternalStoragePublicFile(saved.getUuid(), PictureType.STORAGE, farmer.getFarmName(), false);
        // The path is the failure message, so a failure shows where the file was looked for.
        assertTrue(stored.getPath(), stored.length() > 0);
    }
}
