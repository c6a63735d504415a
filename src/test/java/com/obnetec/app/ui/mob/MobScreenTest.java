/*
 * Robolectric tests that drive the mob details screen of a MobFixture-built farm, then read stored
 * rows back to check what each action wrote. Screens the details open are checked by the intent
 * they were started with. The mark-and-wean dialog is instead opened with that intent and driven
 * through to saving. Table checks search the text gathered by the texts helper for an expected,
 * bar-delimited value.
 */
package com.obnetec.app.ui.mob;

import static com.obnetec.app.ui.mob.MobFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListPopupWindow;
import android.widget.EditText;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Subtype;
import com.obnetec.app.activity.mob.add.EditMob;
import com.obnetec.app.activity.mob.wormcount.WormTestDialog;
import com.obnetec.app.ui.dialog.EditMobMoveDialog;
import com.obnetec.app.ui.dialog.MarkAndWeanDialog;
import com.obnetec.app.ui.fragment.MobDetails;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.animals.Breed;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.foundation.Comment;
import com.obnetec.domain.model.record.CalvingRecord;
import com.obnetec.domain.model.record.MovementRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The mob screen itself: its details and openers, marking and weaning a progeny mob, comments. */
@RunWith(RobolectricTestRunner.class)
public class MobScreenTest {

    @Test
    public void theDetailsShowTheMobKeepItsPictureAndOpenEditWormTestAndTheLatestMove() throws Exception {
        // The 25 is the head count that the size text is checked against below.
        MobFixture f = new MobFixture(AssetType.CATTLE, Subtype.Steers, 25, 0);
        MobDetails details = f.showDetails();
        assertEquals("Mob A", ((TextView) details.getView().findViewById(R.id.mobTitleText)).getText().toString());
        // The first 25 picks the plural form and the second is the value formatted into it, so the
        // text must match the resource's wording for 25 exactly.
        assertEquals(details.getResources().getQuantityString(R.plurals.mob_size, 25, 25),
                ((TextView) details.getView().findViewById(R.id.mobSize)).getText().toString());

        // A picture picked for the mob is stored under its id for the farm.
        java.io.File picked = new java.io.File(f.app.getCacheDir(), "picked.jpg");
        // An 8 by 8 bitmap compressed to JPEG at quality 90 gives a real, non-empty image file for
        // onImageSelection to store.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        details.onImageSelection(picked);
        // The album service is a private field of the fragment, taken out with the fixture's field
        // helper.
        com.obnetec.app.album.AlbumService album = field(details, "albumService");
        // The stored copy is looked up by mob id, the picture type for cattle and the farm name; a
        // length above zero shows bytes were written, not just a path made.
        assertTrue(album.getExternalStoragePublicFile(f.mob.getUuid(), com.obnetec.app.album.PictureType.getTypeForAsset(AssetType.CATTLE),
                f.farmer.getFarmName()).length() > 0);

        details.edit();
        // Edit is expected to start EditMob under request code 29372, carrying the mob id as
        // MOB_ID.
        Intent edit = nextForResult(details.getActivity(), 29372).intent;
        assertEquals(EditMob.class.getName(), edit.getComponent().getClassName());
        assertEquals(f.mob.getUuid(), edit.getStringExtra("MOB_ID"));

        click(details.getView().findViewById(R.id.addWormTestRecord));
        // The worm test button must start WormTestDialog under request code 15, passing the mob's
        // asset type by enum name.
        Intent wormTest = nextForResult(details.getActivity(), 15).intent;
        assertEquals(WormTestDialog.class.getName(), wormTest.getComponent().getClassName());
        assertEquals(AssetType.CATTLE.name(), wormTest.getStringExtra("ASSET_TYPE"));

        click(details.getView().findViewById(R.id.mob_history_edit_latest));
        // Opening the latest move may first show a dialog; when one is showing it is confirmed so
        // the move screen can start, and when none shows the test goes straight on.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            confirm();
        }
        Intent move = nextForResult(details.getActivity(), 7333).intent;
        assertEquals(EditMobMoveDialog.class.getName(), move.getComponent().getClassName());
        // The move screen gets a record id, not a mob id, so the row it names is loaded to prove
        // it is a movement of this mob.
        MovementRecord latest = rows(MovementRecord.class, "_id = ?", move.getStringExtra("RECORD_ID")).get(0);
        assertEquals(f.mob.getUuid(), latest.getMobId());
    }

    @Test
    public void markAndWeanCreatesTheProgenyMobAndTheParentsMarkingRecord() {
        // A ewe mob of 40 head is the parent; 40 is the base for the marking percentage.
        MobFixture f = new MobFixture(AssetType.SHEEP, Subtype.Ewes, 40, 0);
        // The breed is tagged with the fixture farm and the sheep type, matching the mob being
        // weaned.
        Breed breed = AssetFactory.create(Breed.class);
        breed.setTitle("Poll Dorset");
        breed.setTenantId(f.farmer.getFarmName());
        breed.setType(AssetType.SHEEP.name());
        breed.save();
        MobDetails details = f.showDetails();
        click(details.getView().findViewById(R.id.addMarkingHistoryBtn));
        // Mark and wean is taken as a plain started activity, with no request code check, and
        // driven directly.
        MarkAndWeanDialog dialog = open(MarkAndWeanDialog.class, nextStarted(details.getActivity()));

        ((EditText) dialog.findViewById(R.id.name)).setText("Spring lambs");
        ((EditText) dialog.findViewById(R.id.male)).setText("15");
        ((EditText) dialog.findViewById(R.id.female)).setText("17");
        ((EditText) dialog.findViewById(R.id.weight)).setText("20");
        click(dialog.findViewById(R.id.breed));
        // The breed list is a private popup of the dialog; item 1 is clicked as the entry expected
        // to carry Poll Dorset, which the progeny's breeds are checked against below.
        ListPopupWindow breeds = field(dialog, "breedPopupWindow");
        breeds.performItemClick(1);
        click(dialog.findViewById(R.id.okButton));

        // The progeny is found by the name typed into the dialog; exactly one such mob must exist.
        List<MobLivestockGroup> lambs = rows(MobLivestockGroup.class, "title = ?", "Spring lambs");
        assertEquals(1, lambs.size());
        // The progeny is read back through the mob state service by the id found.
        MobLivestockGroup progeny = f.mobStateService.getMob(f.farmer.getFarmName(), lambs.get(0).getUuid());
        // 15 males plus 17 females gives 32 head in the new mob.
        assertEquals(32, progeny.getSize());
        assertEquals("Poll Dorset", progeny.getBreeds());
        assertEquals(Subtype.Lambs.name(), progeny.getSubtype());
        // The progeny is put on the parent's paddock.
        assertEquals(f.paddock.getUuid(), progeny.getPastureId());
        List<CalvingRecord> marking = rows(CalvingRecord.class, "mobId = ?", f.mob.getUuid());
        assertEquals(15, marking.get(0).getTotalMale());
        assertEquals(17, marking.get(0).getTotalFemale());
        // Amount calved is a percentage of the parent: 32 marked out of 40 ewes is 80.
        assertEquals(80, marking.get(0).getAmountCalved());
        // The marking record is linked through linkedAction to a CREATED movement.
        assertEquals(MovementRecord.MovementType.CREATED.name(),
                rows(MovementRecord.class, "linkedAction = ?", marking.get(0).getUuid()).get(0).getType());
        assertTrue(dialog.isFinishing());
        String marked = texts(details.getView().findViewById(R.id.markingContent));
        // The bars are part of the searched string, so 80% must sit between bars in the joined
        // marking texts; the message prints those texts on failure.
        assertTrue(marked, marked.contains("|80%|"));
    }

    @Test
    public void aCommentIsSavedForTheMobAndListed() {
        MobFixture f = new MobFixture(AssetType.SHEEP, Subtype.Ewes, 40, 0);
        MobDetails details = f.showDetails();
        // The add button is looked up inside the comments container, scoping the search to that
        // section.
        click(details.getView().findViewById(R.id.commentsHistoryContainer).findViewById(R.id.addCommentBtn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.commentEditText)).setText("Check the ewes' feet");
        click(dialog.findViewById(R.id.okButton));

        List<Comment> comments = rows(Comment.class, "referenceId = ?", f.mob.getUuid());
        assertEquals(1, comments.size());
        assertEquals("Check the ewes' feet", comments.get(0).getComment());
        // A saved comment must carry a tenant id.
        assertNotNull(comments.get(0).getTenantId());
        assertTrue(texts(details.getView().findViewById(R.id.commentsHistoryContainer)).contains("|Check the ewes' feet|"));
    }

    @Test
    public void aJoinWithABullMobIsListedAsCurrentThenAsPastWhenTheBullsAreGone() {
        MobFixture f = new MobFixture(AssetType.CATTLE, Subtype.Cows, 50, 0);
        // A two-head bull mob named Herd bulls is added beside the 50 cows so the cows' details
        // list a current join with it.
        MobLivestockGroup bulls = f.addMob(AssetType.BULL, Subtype.Bulls, 2, 0, "Herd bulls");
        MobDetails details = f.showDetails();
        assertTrue(texts(details.getView().findViewById(R.id.currentJoinContent)).contains("|Herd bulls|"));

        // Both bulls, the bull mob's whole head count, die through the life cycle service.
        f.mobLifeCycleService.death(f.farmer, f.mobStateService.getMob(f.farmer.getFarmName(), bulls.getUuid()), 2, null, "Old age",
                new org.joda.time.DateTime(), new org.joda.time.DateTime(), null, 0f, null, null);
        // Details are shown again so the join lists are rebuilt from the stored state.
        MobDetails again = f.showDetails();
        // With the bulls gone, the empty-state view for current joins is visible and the join
        // appears in the past list.
        assertEquals(android.view.View.VISIBLE, again.getView().findViewById(R.id.noCurrentJoins).getVisibility());
        assertTrue(texts(again.getView().findViewById(R.id.pastJoinContent)).contains("Herd bulls"));
    }
}
