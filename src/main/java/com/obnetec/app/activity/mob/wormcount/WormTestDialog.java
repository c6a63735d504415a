/*
 * An activity-hosted dialog for adding or editing one worm test record for a mob, split into three
 * tabs: test details, worm egg count and larval culture. On first use per logged-in user it shows
 * a coaching alert, and a checkbox in that alert records in private preferences whether to show it
 * again. initialiseModel either loads the record named by the RECORD_ID intent extra or builds a
 * new one from the MOB_ID extra, filling in creator, farm, sample date, a default action and the
 * cattle or sheep mobs sharing the mob's paddock. Saving and deleting go through MobRecordService:
 * success sets RESULT_OK, each outcome shows a toast, and deletion waits for a confirmation alert.
 */
package com.obnetec.app.activity.mob.wormcount;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.api.model.AssetType;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.domain.MobRecordService;
import com.obnetec.app.event.data.RecordChangedEvent;
import com.obnetec.app.services.inventory.InventoryLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.Record;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.model.record.WormTestRecord;
import com.obnetec.domain.persistence.TransactionFactory;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;
import com.obnetec.ui.widget.tabbedactivity.TabDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The dialog's model is a WormTestRecord. initialiseModel creates or loads it, and getItem reads
 * it back for save and delete.
 */
public class WormTestDialog extends AbstractTabbedDialog<WormTestRecord> {

  /**
   * Filled by the injection adapter after construction, so none of these can be used inside the
   * constructor.
   */
  @Inject User user;
  @Inject RecordFactory recordFactory;
  @Inject DomainService domainService;
  @Inject MobStateService mobStateService;
  @Inject InventoryLifeCycleService inventoryService;
  @Inject TransactionFactory transactionFactory;
  @Inject MobRecordService mobRecordService;

  public WormTestDialog() {
    super(R.string.mob__worm_test__add_title, R.string.mob__worm_test__edit_title);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The preferences are private to this activity. The key is the user's email address followed
    // by WormTestDialog, so each user keeps seeing the coaching alert until they tick its box.
    final SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
    final String userKey = getLoggedInUser().getEmailAddress() + WormTestDialog.class.getSimpleName();
    // An absent key reads as false, so a new user gets the alert.
    boolean ranBefore = preferences.getBoolean(userKey, false);

    if (!ranBefore) {
      // first time
      View checkBoxView = View.inflate(this, R.layout.checkbox, null);
      final CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkbox);
      // The preference tracks the checkbox on every toggle. Unticking before pressing OK stores
      // false, and the alert shows again next time.
      checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          SharedPreferences.Editor editor = preferences.edit();
          editor.putBoolean(userKey, isChecked);
          editor.apply();
        }
      });
      checkBox.setText(getString(R.string.paddock_treatment__coach__checkbox));
      final AlertDialog alertDialog = new AlertDialog.Builder(this)
        .setTitle(getString(R.string.mob__worm_test__coach__title))
        .setMessage(getString(R.string.mob__worm_test__coach__body))
        .setView(checkBoxView)
        .setPositiveButton(getString(R.string.app__button__ok), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).create();
      // The window is resized after show, widening the alert to full width while its height wraps
      // the content.
      alertDialog.show();
      Window window = alertDialog.getWindow();
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  @Override
  public List<TabDefinition<? extends DialogTab<WormTestRecord>>> getTabDefinitions() {
    // The capacity of 3 matches the three tabs added below.
    List<TabDefinition<? extends DialogTab<WormTestRecord>>> tabs = new ArrayList<>(3);
    tabs.add(new TabDefinition<TestDetailsPanel>(
        TestDetailsPanel.class,
        getString(R.string.mob__worm_test__details_tab)));
    tabs.add(new TabDefinition<WormEggCountPanel>(
        WormEggCountPanel.class,
        getString(R.string.mob__worm_test__worm_egg_count_tab)));
    tabs.add(new TabDefinition<LarvalCulturePanel>(
        LarvalCulturePanel.class,
        getString(R.string.mob__worm_test__larval_culture_tab)));
    return tabs;
  }

  @Override
  public WormTestRecord initialiseModel(Bundle savedInstanceState) {
    WormTestRecord record;
    // A RECORD_ID extra means edit mode. Without it, a fresh record is built and filled in.
    String existingRecordId = getIntent().getStringExtra("RECORD_ID");
    if (existingRecordId != null) {
      record = loadExistingRecord(existingRecordId);
    } else {
      // One timestamp is passed twice to createRecord and also used as the sample date, so all
      // three values match.
      long now = System.currentTimeMillis();
      record = recordFactory.createRecord(WormTestRecord.class, now, now);
      // A random UUID gives the new record its own id before it is saved.
      record.setUuid(UUID.randomUUID().toString());
      record.setCreator(getLoggedInUser().getEmailAddress());
      record.setTenantId(getLoggedInUser().getFarmName());
      record.setSampleDate(now);
      // The default action is the first entry of the actions string array, which must therefore
      // not be empty.
      record.setAction(getResources().getStringArray(R.array.mob__worm_test__actions)[0]);
      // Find the mob and set relevant information
      String mobId = getIntent().getStringExtra("MOB_ID");
      // MOB_ID must name a mob that getMob can find, because the mob's pasture and asset type are
      // read straight away.
      final MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobId);
      record.setMobId(mobId);
      Pasture pasture = Domain.getPasture(mob.getPastureId());
      record.setPaddockId(mob.getPastureId());

      // Bulls count as cattle and rams as sheep. In both branches mobs becomes every mob of that
      // kind in the same paddock, and mobType is set to the broad kind's name. Any other asset
      // type is only logged, which leaves mobs and mobType unset.
      if (mob.getAssetType() == AssetType.CATTLE || mob.getAssetType() == AssetType.BULL) {
        List<MobLivestockGroup> mobs = domainService.getAllCattleMobsInPaddock(pasture.getUuid());
        record.setMobs(mobs);
        record.setMobType(AssetType.CATTLE.name());
      } else if (mob.getAssetType() == AssetType.SHEEP || mob.getAssetType() == AssetType.RAM) {
        List<MobLivestockGroup> mobs = domainService.getAllSheepMobsInPaddock(pasture.getUuid());
        record.setMobs(mobs);
        record.setMobType(AssetType.SHEEP.name());
      } else {
        Timber.wtf("unexpected mob type on mob: %s (%s)", mobId, mob.getTitle());
      }
    }
    return record;
  }

  private WormTestRecord loadExistingRecord(String existingRecordId) {
    return domainService.getById(WormTestRecord.class, existingRecordId);
  }

  @Override
  public boolean saveDialog() {
    // Saves the dialog's current item, the model built or loaded in initialiseModel.
    boolean success = mobRecordService.saveWormTestRecord(getItem());
    if (success) {
      // The result code is set only on success. A failed save leaves it as it was and shows the
      // failure toast instead.
      setResultCode(Activity.RESULT_OK);
      Toast.makeText(this, R.string.mob__worm_test__save_successful,
                     Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(this, R.string.mob__worm_test__save_failed,
                     Toast.LENGTH_SHORT).show();
    }
    return success;
  }

  @Override
  public boolean isDeleteSupported() {
    return true;
  }

  @Override
  public boolean deleteItem() {
    final AlertDialog alertDialog = new AlertDialog.Builder(this)
      .setTitle(R.string.mob__worm_test__delete__title)
      .setMessage(R.string.mob__worm_test__delete__message)
      .setPositiveButton(R.string.mob__worm_test__delete__ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          deleteRecord(dialog);
        }
      })
      .setNegativeButton(R.string.app__button__cancel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      }).create();
    alertDialog.show();
    return false;
  }

  private void deleteRecord(DialogInterface dialog) {
    // On success this sets the result, posts a WORM_TEST RecordChangedEvent on the event bus and
    // finishes the activity. On failure the activity stays open so the user can try again.
    boolean success = mobRecordService.deleteRecord(getItem());
    if (success) {
      setResultCode(Activity.RESULT_OK);
      Toast.makeText(this, R.string.mob__worm_test__delete__success, Toast.LENGTH_SHORT).show();
      getEventBus().post(new RecordChangedEvent(getItem(), ModificationType.WORM_TEST));
      finish();
    } else {
      Toast.makeText(this, R.string.mob__worm_test__delete__failed, Toast.LENGTH_SHORT).show();
    }
    // The confirmation alert is dismissed after either outcome.
    dialog.dismiss();
  }
}
