/*
 * Records a group of young animals marked from an existing mob as a new mob of their own. onCreate
 * loads the parent mob named by the MOB_ID extra and sets up a breed picker that can create new
 * breeds, an ear tag picker and a date picker. On OK it checks the counts, name and breed, then
 * builds the new mob. In one transaction it saves the new mob, an optional weight record, a
 * calving record on the parent, two movement records and a pasture movement record, and skips
 * further saves after the first failure. Afterwards it invalidates the mob state service, and on
 * success it posts an ItemChangedEvent and closes.
 */
package com.obnetec.app.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Subtype;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.mob.NlisEarTag;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.colorpicker.calendarstock.NlisEarTagPicker;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.ui.listener.OnPopupWindowItemSelectedListener;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.Breed;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.animals.Origin;
import com.obnetec.domain.model.record.CalvingRecord;
import com.obnetec.domain.model.record.MovementDirection;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.PastureMovementRecord;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.model.record.WeightRecord;
import com.obnetec.domain.persistence.Transaction;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import org.joda.time.DateTime;

import timber.log.Timber;

public class MarkAndWeanDialog extends FragmentActivity {
	/**
	 * These are intent extra keys; onCreate itself reads only the literal key "MOB_ID".
	 */
	public final static String MOB_NAME = "MOB_NAME";
	public final static String MOB_TYPE = "MOB_TYPE";
	public final static String PADDOCK_ID = "PADDOCK_ID";
	public final static String PADDOCK_COORD = "PADDOCK_COORD";

	/**
	 * Filled by ButterKnife.bind in onCreate; dob shows the date chosen through
	 * calendarDatePickerHelper, and subtype is set by code from the parent mob's asset type.
	 */
	@BindView(R.id.name) EditText name;
	@BindView(R.id.breed) TextView breed;
	@BindView(R.id.weight) EditText weight;
	@BindView(R.id.dse) EditText dse;
	@BindView(R.id.subtype) TextView subtype;
	@BindView(R.id.male) EditText male;
	@BindView(R.id.female) EditText female;
	@BindView(R.id.dateOfBirth) TextView dob;
	@BindView(R.id.tag) TextView tagTextView;
	@BindView(R.id.cancelButton) Button cancelButton;
    @BindView(R.id.okButton) Button okButton;

	/**
	 * Filled by the Dagger adapter through ObnetecApplication.inject in onCreate and not usable
	 * before that call.
	 */
	@Inject User user;
	@Inject Bus eventBus;
	@Inject RecordFactory recordFactory;
	@Inject
    MobStateService mobStateService;
    @Inject
    ViewFactory viewFactory;


    /**
     * Breeds for the parent mob's asset type and farm, shown in breedPopupWindow.
     */
    List<Breed> breedList;
    ListPopupWindow breedPopupWindow;
    /**
     * Null until the user picks or creates a breed; OK refuses to save while it is still null.
     */
    Breed selectedBreed;
    CalendarDatePickerHelper calendarDatePickerHelper;
    /**
     * Starts as NotSet and changes only through the tag picker; its database value becomes the new
     * mob's colour.
     */
    NlisEarTag earTag = NlisEarTag.NotSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mob_action_mark_and_wean);
        // Views are bound and fields injected before anything below runs, because the mob lookup
        // needs mobStateService and user.
        ButterKnife.bind(this);
        ObnetecApplication.get(this).inject(this);

        String mobId = getIntent().getStringExtra("MOB_ID");
        // The parent mob is final so the listeners below can read it after onCreate returns.
        final MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobId);

        breedList = Breed.getBreedsFor(mob.getAssetType(), user.getFarmName());
        // The breed view is passed twice, and a Breed titled "Add Breed" is given alongside the
        // list; choosing an ordinary item stores it as selectedBreed.
        breedPopupWindow = viewFactory.createListPopupWindow(getApplication(), breed, breed, breedList, new Breed("Add Breed"), new OnPopupWindowItemSelectedListener<Breed>() {
            @Override
            public void onPopupWindowItemSelected(Breed item) {
                selectedBreed = item;
            }

            @Override
            public void onAddItemSelected(final OnAddItemSelectedCompleteListener addItemSelectedCompleteListener) {
                // The popup is closed before the input dialog opens.
                breedPopupWindow.dismiss();
                viewFactory.showInputDialog(MarkAndWeanDialog.this,"Create a new breed", "Name of the breed", new ViewFactory.InputDialogValueSubmittedListener() {
                    @Override
                    public void onValueSubmitted(Object value) {
                        // A null value creates nothing. A submitted name is saved as a new breed
                        // with the farm as tenant and the parent mob's asset type name, handed
                        // back to the popup through the listener, and selected at once.
                        if (value != null) {
                            Breed breed = AssetFactory.create(Breed.class);
                            breed.setTitle(value.toString());
                            if (user != null) {
                                breed.setTenantId(user.getFarmName());
                            }
                            breed.setType(mob.getAssetType().name());
                            breed.save();
                            addItemSelectedCompleteListener.onItemAdded(breed);
                            selectedBreed = breed;
                            Toast.makeText(getApplication(), "Created new breed type", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).show();
            }
        });

        breed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                breedPopupWindow.show();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//The calves and lambs subtype would always match the mob its being marked from.
		if (mob.getAssetType() == AssetType.CATTLE) {
			subtype.setText(Subtype.Calves.name());
		} else if(mob.getAssetType() == AssetType.SHEEP) {
			subtype.setText(Subtype.Lambs.name());
		}

		// Ear Tag Colour
        tagTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current tag; a selection restyles the tag view with the
                // tag's background, text colour and colour name, then closes the picker.
                final NlisEarTagPicker dialog = NlisEarTagPicker.newInstance(earTag);
                dialog.setSelectionListener(new NlisEarTagPicker.SelectionListener() {
                    @Override
                    public void onTagSelected(NlisEarTag tag) {
                        earTag = tag;
                        tagTextView.setBackground(earTag.getRectangleBackgroundDrawable(MarkAndWeanDialog.this, 3));
                        tagTextView.setTextColor(earTag.getTextColour());
                        tagTextView.setText(earTag.getColourName(MarkAndWeanDialog.this));
                        dialog.dismiss();
                    }
                });
                dialog.show(getSupportFragmentManager(), "");
            }
        });

        // The helper ties a date picker to the dob view; its date is read on OK as the birth date
        // and as the records' application date.
        calendarDatePickerHelper = new CalendarDatePickerHelper.Builder(getSupportFragmentManager(), dob).build();

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String totalMale = male.getText().toString();
				final String totalFemale = female.getText().toString();

                // One timestamp per click serves as the created and last-modified time of the new
                // mob and of every record.
                long createdAndModifiedDate = new Date().getTime();

                // Both fields empty is refused before parsing; a single empty field counts as
                // zero.
                if ((male.length() == 0) && (female.length() == 0)) {
                    Toast.makeText(getApplication(), "You must enter the amount of male/female mobs marked", Toast.LENGTH_SHORT).show();
                    return;
                }

				double actualMale = 0;
				double actualFemale = 0;

				try {
					if (male.length() > 0) {
						// Double.valueOf throws NumberFormatException on text that is not a number;
						// a message is shown and the click ends with nothing saved.
						actualMale = Double.valueOf(totalMale);
					}

					if (female.length() > 0) {
						actualFemale = Double.valueOf(totalFemale);
					}
				} catch (NumberFormatException ex) {
					Toast.makeText(getApplication(), "You must enter a number for male/female mobs marked", Toast.LENGTH_SHORT).show();
					return;
				}

                // The check is on the sum, so 0 and 0 stop here while 0 and 4 pass with a total of
                // 4.
                if ((actualMale + actualFemale) == 0) {
                    Toast.makeText(getApplication(), "You must enter a amount for male/female mobs marked", Toast.LENGTH_SHORT).show();
                    return;
                }

                final MobLivestockGroup mobcategory = new MobLivestockGroup();

                // Name and breed are checked only after the counts, so one click reports at most
                // one problem.
                if (name.length() > 0) {
                    mobcategory.setTitle(name.getText().toString());
                } else {
                    Toast.makeText(getApplication(), "You must enter in a name", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(selectedBreed != null) {
                    mobcategory.setBreeds(selectedBreed.getTitle());
                } else {
                    Toast.makeText(getApplication(), "You must select a breed", Toast.LENGTH_SHORT).show();
                    return;
                }

				// This date becomes the new mob's date of birth and the application date of the
				// weight and calving records.
				DateTime applicationDate = MarkAndWeanDialog.this.calendarDatePickerHelper.getDate();

				// success starts true and each save runs only while it is still true, so after the
				// first failed save the later records are built but not saved; the finally block
				// commits or fails the transaction from its last value.
				boolean success = true;
				Transaction transaction = new Transaction();
				try {
					mobcategory.setUuid(UUID.randomUUID().toString());
					mobcategory.setPicUrl(mob.getPicUrl());
					mobcategory.setSubtype(subtype.getText().toString());
                    double dseValue = 0.0d;
                    // A blank or unparsable DSE becomes 0.0, with the parse error logged, and
                    // never stops the save.
                    final String dseString = dse.getText().toString().trim();
                    if (!dseString.isEmpty()) {
                        try {
                            dseValue = Double.parseDouble(dseString);
                        } catch (NumberFormatException ex) {
                            Timber.w(ex, "Exception parsing mark and wean DSE value.");
                        }
                    }
                    mobcategory.setDse(dseValue);
					mobcategory.setMobId(mob.getMobId());
                    mobcategory.setSubtype(subtype.getText().toString());
					mobcategory.setPastureId(mob.getPastureId());
					mobcategory.setColor(earTag.getDatabaseValue());
					mobcategory.setLastModifiedDate(createdAndModifiedDate);
					mobcategory.setCreated(createdAndModifiedDate);
					mobcategory.setDateOfBirth(applicationDate.getMillis());

					if (user != null) {
						mobcategory.setCreator(user.getCreator());
						mobcategory.setTenantId(user.getFarmName());
					}

					// Counts are doubles and the sum is truncated, so 2.7 and 3.6 sum to 6.3 and
					// give a mob size of 6.
					mobcategory.setMobSize(Double.valueOf(actualMale + actualFemale).intValue());

					mobcategory.setOriginEnum(Origin.Bred);
					mobcategory.setMobAssetType(mob.getAssetType());

					if (success) {
						// The new mob is saved first in the shared transaction, so the records
						// that point at its uuid go into the same transaction.
						if (mobcategory.save(transaction, user)) {
							success = true;
						} else {
							success = false;
						}
					}

					if (weight.length() > 0) {
						// Unlike DSE, a weight that does not parse throws here, after the mob save
						// has run; the catch below marks the transaction as failed.
						mobcategory.setWeight(Double.valueOf(weight.getText().toString()));
						WeightRecord weightRecord = new WeightRecord();
						weightRecord.setUuid(UUID.randomUUID().toString());
						weightRecord.setMobId(mobcategory.getUuid());
						weightRecord.setWeight(Double.valueOf(weight.getText().toString()));
						weightRecord.setLastModifiedDate(createdAndModifiedDate);
						weightRecord.setApplicationDate(applicationDate.getMillis());

						if (user != null) {
							weightRecord.setTenantId(user.getFarmName());
							weightRecord.setCreator(user.getEmailAddress());
						}

						if (success) {
							if (weightRecord.save(transaction, user)) {
								success = true;
							} else {
								success = false;
							}
						}
					}

					// save a calving record against the parent mob
					final CalvingRecord calvingRecord = new CalvingRecord();
					calvingRecord.setUuid(UUID.randomUUID().toString());
					calvingRecord.setMobId(mob.getUuid());
					calvingRecord.setAmountCalved(Double.valueOf(actualMale + actualFemale).intValue());
					calvingRecord.setTotalMale(Double.valueOf(actualMale).intValue());
                    calvingRecord.setAssetTypeEnum(mob.getAssetType());
					calvingRecord.setTotalFemale(Double.valueOf(actualFemale).intValue());
					// This overwrites the amount set above with the share of the parent mob: 15
					// young from a parent of 50 give 15 / 50 * 100 = 30. The division is in
					// doubles, so a parent size of zero gives infinity, which intValue turns into
					// Integer.MAX_VALUE.
					calvingRecord.setAmountCalved(Double.valueOf((actualMale + actualFemale) / mob.getMobSize() * 100).intValue());
					calvingRecord.setMob(true);

					if (user != null) {
						calvingRecord.setCreator(user.getEmailAddress());
						calvingRecord.setTenantId(user.getFarmName());
					}

					calvingRecord.setMobSize(mobcategory.getMobSize());
					calvingRecord.setApplicationDate(applicationDate.getMillis());
					calvingRecord.setLastModifiedDate(createdAndModifiedDate);

					if (success) {
						if (calvingRecord.save(transaction, user)) {
							success = true;
						} else {
							success = false;
						}
					}

                    // The CREATED movement record passes "-1" and then the new mob's pasture id,
                    // with the full mob size, and is linked to the calving record before it is
                    // saved.
                    MovementRecord mMovementRecord = recordFactory.createMovementRecord(mobcategory, createdAndModifiedDate, createdAndModifiedDate, "-1", mobcategory.getPastureId(), mobcategory.getMobSize(), MovementRecord.MovementType.CREATED);
                    recordFactory.linkRecords(mMovementRecord, calvingRecord);
                    if (success) {
                        if (mMovementRecord.save(transaction, user)) {
                            success = true;
                        } else {
                            success = false;
                        }
                    }

					// The DSE movement record passes the same pasture id twice with a size of 0
					// and is titled Initial.
					MovementRecord dseMovementRecord = recordFactory.createMovementRecord(mobcategory, createdAndModifiedDate, createdAndModifiedDate, mobcategory.getPastureId(), mobcategory.getPastureId(), 0, MovementRecord.MovementType.DSE);
                    dseMovementRecord.setTitle("Initial");

                    if (success) {
                        if (dseMovementRecord.save(transaction, user)) {
                            success = true;
                        } else {
                            success = false;
                        }
                    }

					// Records the new mob entering its pasture with its full size.
					PastureMovementRecord pastureMovementRecord = recordFactory.createPastureMovementRecord(mobcategory, createdAndModifiedDate, createdAndModifiedDate, mobcategory.getMobSize(), mobcategory.getPastureId(), MovementDirection.ENTERING);
					if (success) {
						if (pastureMovementRecord.save(transaction, user)) {
							success = true;
						} else {
							success = false;
						}
					}
				} catch (NumberFormatException ex) {
					Timber.w(ex, "Exception parsing mark and wean weight value.");
					success = false;
				} finally {
					// The finally block runs on every path out of the try, so the transaction is
					// finished and the mob state service invalidated even after a failed save; on
					// failure the dialog stays open for another try.
					transaction.setSuccessful(success);
					transaction.finish();
                    mobStateService.invalidate();

                    if (success) {
                        Toast.makeText(getApplicationContext(), "Marked and recorded results", Toast.LENGTH_SHORT).show();
                        // The event carries the new mob, not the parent, with the UPDATED_CALVING
                        // type.
                        eventBus.post(new ItemChangedEvent(mobcategory, ModificationType.UPDATED_CALVING));
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "An error occurred when marking your mob.", Toast.LENGTH_SHORT).show();
                    }

				}
			}
		});
	}
}
