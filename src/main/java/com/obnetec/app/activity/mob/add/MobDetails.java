/*
 * Drives the details tab of the add or edit mob dialog: name, breed, age class, size, DSE, weight,
 * dates, origin, purchase details and an NLIS ear tag colour. onCreateView injects services, binds
 * views and takes the shared AddMobBean from the hosting tabbed dialog. It fills the drop-downs
 * and, in edit mode, prefills from the stored mob and its first BoughtRecord. It then registers
 * listeners that regenerate the default name and DSE and re-run the cross-field date checks.
 * validate checks mob size and dates; finaliseTab copies the field values onto the mob and builds
 * a BoughtRecord for purchased mobs, which updateModel hands to the bean.
 */
package com.obnetec.app.activity.mob.add;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Subtype;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.domain.mob.NlisEarTag;
import com.obnetec.app.services.DseService;
import com.obnetec.app.services.mob.MobMovementService;
import com.obnetec.app.ui.colorpicker.calendarstock.NlisEarTagPicker;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.Breed;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.animals.Origin;
import com.obnetec.domain.model.record.BoughtRecord;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.ui.widget.DateField;
import com.obnetec.ui.widget.DropDownField;
import com.obnetec.ui.widget.EditTextField;
import com.obnetec.ui.widget.EditTextWithRadioGroupField;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;

import timber.log.Timber;

public class MobDetails extends DialogTab<AddMobBean> {

    /**
     * Radio button ids for the price field. finaliseTab also uses them as indexes into
     * BoughtRecord.PurchaseType.values(), so they have to line up with that enum's order.
     */
    public static final int PURCHASE_TYPE_PER_HEAD = 0;
    public static final int PURCHASE_TYPE_TOTAL_MOB = 1;

    private static final String NLIS_EAR_TAG_PICKER_FRAGMENT_TAG = "NLIS_EAR_TAG_PICKER_FRAGMENT_TAG";

    /**
     * The shared bean of the tabbed dialog, set by initModel or setModel. onCreateView only
     * fetches it from the host when it is still null.
     */
    private AddMobBean addMobBean = null;
    /**
     * Built in finaliseTab only when origin is Purchased, then passed to the bean by updateModel.
     * It stays null if that branch never ran.
     */
    private BoughtRecord boughtRecord = null;

    /**
     * Current ear tag. It picks the default name format and becomes the mob's stored colour value
     * in finaliseTab.
     */
    private NlisEarTag earTag = NlisEarTag.NotSet;
    /**
     * True from view binding until onDestroyView. Every listener and posted runnable checks it
     * before touching views or the bean.
     */
    private boolean bound = false;
    /**
     * While false, the tag colour follows the birth year. It becomes true in edit mode, when the
     * bean says so, or after a picker selection, and finaliseTab writes it back to the bean.
     */
    private boolean tagColourSetExplicitly;
    // Suppresses re-entrant validation while the latest arrival date is being updated.
    private boolean ignoreValidateMinMaxPurchaseArrivalDate = false;

    @BindView(R.id.name)
    EditTextField name;

    @BindView(R.id.description)
    EditTextField description;

    @BindView(R.id.breed)
    DropDownField breeds;

    @BindView(R.id.ageClass)
    DropDownField ageClasses;

    @BindView(R.id.origin)
    DropDownField origin;

    @BindView(R.id.mobSize)
    EditTextField mobSize;

    @BindView(R.id.dse)
    EditTextField dse;

    @BindView(R.id.weight)
    EditTextField weight;

    @BindView(R.id.dateOfBirth)
    DateField dateOfBirth;

    @BindView(R.id.purchaseDetails)
    EditTextWithRadioGroupField price;

    @BindView(R.id.paddockDate)
    DateField dateInPaddock;

    @BindView(R.id.purchaseDate)
    DateField datePurchased;

    @BindView(R.id.arrivalDate)
    DateField datePurchasedMobArrivedOnFarm;

    @BindView(R.id.vendor)
    EditTextField purchaseVendor;

    @BindView(R.id.vendorPic)
    EditTextField purchaseVendorPic;

    @BindView(R.id.nvd)
    EditTextField purchaseNvd;

    @BindView(R.id.originPurchased)
    LinearLayout originPurchased;

    @BindView(R.id.originBred)
    LinearLayout originBred;

    @BindView(R.id.tagColourSelector)
    TextView tagColourSelector;

    @BindView(R.id.addMobScrollContainer)
    ScrollView addMobScrollContainer;

    @Inject
    User user;

    @Inject
    DseService dseService;

    @Inject
    MobMovementService mobMovementService;

    @Inject
    DomainService domainService;

    @Inject
    RecordFactory recordFactory;

    @Inject
    ViewFactory viewFactory;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mob__add_mob__details, container, false);
        // Injection runs before binding and before anything below reads user, dseService or the
        // other services.
        ObnetecApplication.get(getActivity()).inject(this);
        unbinder = ButterKnife.bind(this, view);
        bound = true;

        if (addMobBean == null) {
            // Assumes the host activity is an AbstractTabbedDialog whose item is an AddMobBean;
            // any other host fails on these casts.
            initModel((AddMobBean) ((AbstractTabbedDialog) getActivity()).getItem());
        }

        final MobLivestockGroup mob = addMobBean.getMob();

        // Turns the mob's stored colour value back into a tag, so a re-created view shows the
        // colour already chosen.
        earTag = NlisEarTag.tagByDbValue(mob.getColor());
        // Edit mode always counts as explicit, so an edited mob keeps its stored colour instead of
        // one derived from its birth year.
        tagColourSetExplicitly = addMobBean.isEditMode() || addMobBean.isEarTagSetExplicitly();

        populateBreeds();
        breeds.setListener(new DropDownField.ChangeListener() {
            @Override
            public void onItemSelected(int i, CharSequence string) {
                if (bound) {
                    // The last drop-down entry is the synthetic "add a breed" item. Choosing it
                    // opens the custom breed dialog and writes nothing to the mob.
                    if (getString(R.string.mob__breed__add_a_breed).equals(string)) {
                        MobDetails.this.displayCustomBreedDialog();
                    } else {
                        // Writes the breed to the mob before regenerating, because generateDse
                        // reads the mob rather than the field.
                        addMobBean.getMob().setBreeds(breeds.getSelectedItem().toString());
                        MobDetails.this.generateMobName();
                        MobDetails.this.generateDse();
                    }
                }
            }
        });

        populateAgeClasses();
        ageClasses.setListener(new DropDownField.ChangeListener() {
            @Override
            public void onItemSelected(int i, CharSequence string) {
                if (bound) {
                    addMobBean.getMob().setSubtype(ageClasses.getSelectedItem().toString());
                    MobDetails.this.generateMobName();
                    MobDetails.this.generateDse();
                }
            }
        });

        // Starts on the first origin entry with the bred panel shown. Edit mode below may switch
        // both to purchased.
        origin.setSelection(0);
        showBredOriginDetails();

        if (tagColourSetExplicitly) {
            updateTagColour();
        } else {
            // Only reached outside edit mode, so the year comes from the date field's initial
            // value.
            updateTagColourWithBirthYear(dateOfBirth.getDateTime().getYear());
        }

        generateMobName();

        // Per-head is the default selection; edit mode may switch it to total mob.
        price.addRadioButton(PURCHASE_TYPE_PER_HEAD, getString(R.string.mob__add__details__per_head_units), true);
        price.addRadioButton(PURCHASE_TYPE_TOTAL_MOB, getString(R.string.mob__add__details__total_mob_units), false);

        if (addMobBean.isEditMode()) {
            dateOfBirth.setErrorMessage(getString(R.string.mob__edit__details__dob_error));
            datePurchasedMobArrivedOnFarm.setErrorMessage(getString(R.string.mob__edit__details__purchased__date_on_farm_error));
            // DSE and weight are hidden when editing, and finaliseTab leaves those mob values
            // unchanged in edit mode.
            dse.setVisibility(View.GONE);
            weight.setVisibility(View.GONE);

            name.setText(mob.getTitle());
            description.setText(mob.getDescription());

            final String breedsValue = mob.getBreeds();
            if (breedsValue != null && !breedsValue.isEmpty()) {
                breeds.setSelection(breedsValue);
            }

            final String subtypeValue = mob.getSubtype();
            if (subtypeValue != null && !subtypeValue.isEmpty()) {
                ageClasses.setSelection(subtypeValue);
            }

            mobSize.setText(String.valueOf(mob.getSize()));
            dateOfBirth.setDateTime(new DateTime(mob.getDateOfBirth()));
            // The paddock date mirrors the mob's creation time and is then hidden. It still serves
            // as the upper bound in validateMaxDateOfBirth and validateMinMaxPurchaseArrivalDate.
            dateInPaddock.setDateTime(new DateTime(mob.getCreated()));

            dateInPaddock.setVisibility(View.GONE);

            final List<BoughtRecord> records = domainService.getAllRecords(BoughtRecord.class, mob.getUuid());
            if (!records.isEmpty()) {
                // Only the first bought record is used for the prefill.
                final BoughtRecord record = records.get(0);

                purchaseVendor.setText(record.getVendor());
                purchaseVendorPic.setText(record.getVendorPic());
                purchaseNvd.setText(record.getNvd());

                if (record.getPurchaseDate() <= 0) {
                    // If purchase date is not recorded use the created date
                    datePurchased.setDateTime(new DateTime(mob.getCreated()));
                } else {
                    datePurchased.setDateTime(new DateTime(record.getPurchaseDate()));
                }

                // A non-positive arrival date counts as unrecorded, and the record's application
                // date stands in.
                if (record.getDateOnFarm() <= 0) {
                    datePurchasedMobArrivedOnFarm.setDateTime(new DateTime(record.getApplicationDate()));
                } else {
                    datePurchasedMobArrivedOnFarm.setDateTime(new DateTime(record.getDateOnFarm()));
                }

                if (BoughtRecord.PurchaseType.TotalMob.equals(record.getPurchaseType())) {
                    price.setRadioGroupSelection(PURCHASE_TYPE_TOTAL_MOB);
                    // A total mob price is rebuilt as price per head times heads bought: 12.5 per
                    // head for 40 head shows "500.00". Locale.ENGLISH keeps the decimal separator
                    // a dot on every device locale.
                    price.setText(String.format(Locale.ENGLISH, "%.2f", record.getPricePerHead() * record.getTotalHeadsBought()));
                } else {
                    price.setRadioGroupSelection(PURCHASE_TYPE_PER_HEAD);
                    price.setText(String.format(Locale.ENGLISH, "%.2f", record.getPricePerHead()));
                }
            } else {
                // Without a bought record, the price comes from the mob itself and both purchase
                // dates fall back to its creation time.
                price.setText(String.format(Locale.ENGLISH, "%.2f", mob.getPurchasePrice()));

                datePurchased.setDateTime(new DateTime(mob.getCreated()));
                datePurchasedMobArrivedOnFarm.setDateTime(new DateTime(mob.getCreated()));
            }

            // Origin is stored as the enum name, so it is compared by name.
            if (Origin.Purchased.name().equals(mob.getOrigin())) {
                origin.setSelection(1);
                MobDetails.this.showPurchasedOriginDetails();
            }
        }

        // Registered only after the edit-mode prefill, so the setSelection calls above are never
        // handled by this listener.
        origin.setListener(new DropDownField.ChangeListener() {
            @Override
            public void onItemSelected(int i, CharSequence string) {
                if (bound) {
                    if (Origin.Bred.name().equals(origin.getValue())) {
                        MobDetails.this.showBredOriginDetails();
                    } else if (Origin.Purchased.name().equals(origin.getValue())) {
                       MobDetails.this.showPurchasedOriginDetails();
                       // Posted to the main looper so the scroll runs after the purchased panel
                       // has become visible. It scrolls by two fifths of the container height,
                       // e.g. 400 px for a height of 1000. bound is checked again because the
                       // runnable runs later.
                       new Handler(Looper.getMainLooper()).post(new Runnable() {
                           @Override
                           public void run() {
                               if (bound) {
                                   addMobScrollContainer.smoothScrollBy(0, addMobScrollContainer.getHeight() * 2 / 5);
                               }
                           }
                       });
                    }
                    // Runs for either origin, since switching origin adds or removes the
                    // arrival-date constraints in all three checks.
                    validateDateLimits();
                }
            }
        });
        dateInPaddock.setListener(new DateField.DateChangeListener() {
            @Override
            public void onDateChange(DateTime newDate) {
                if (bound) {
                    validateDateLimits();
                }
            }
        });
        dateOfBirth.setListener(new DateField.DateChangeListener() {
            @Override
            public void onDateChange(DateTime newDate) {
                if (bound) {
                    // Regenerates the name here too, because a birth-year change can change the
                    // automatic tag colour the name uses.
                    generateMobName();
                    if (!tagColourSetExplicitly) {
                        updateTagColourWithBirthYear(newDate.getYear());
                    }
                    validateDateLimits();
                }
            }
        });
        datePurchasedMobArrivedOnFarm.setListener(new DateField.DateChangeListener() {
            @Override
            public void onDateChange(DateTime newDate) {
                if (bound) {
                    validateDateLimits();
                }
            }
        });
        // Shows errors for the prefilled or default values as soon as the view appears.
        validateDateLimits();
        return view;
    }

    /**
     * Re-runs every date check. The add-mode paddock check reads the mob's pasture id, so a
     * changed pasture can change the result.
     */
    void onPaddockChanged() {
        this.validateDateLimits();
    }

    private boolean validateDateLimits() {
        // All three checks run before the results are combined, so each date field shows or clears
        // its own error even when an earlier one fails.
        final boolean paddockDateValid = validateMinMaxPaddockDate();
        final boolean dateOfBirthValid = validateMaxDateOfBirth();
        final boolean purchaseArrivalDateValid = validateMinMaxPurchaseArrivalDate();
        return paddockDateValid && dateOfBirthValid && purchaseArrivalDateValid;
    }

    private boolean validateMinMaxPaddockDate() {
        return addMobBean.isEditMode()
                ? validateMinMaxPaddockDateEditScenario()
                : validateMinMaxPaddockDateAddScenario();
    }

    private boolean validateMinMaxPaddockDateEditScenario() {
        // No restriction on paddock date when editing
        return true;
    }

    /**
     * Lower bound for the paddock date, at day granularity. It is the later of the paddock's last
     * blocking time and the birth date; for a purchased mob, the arrival date lowers it when
     * earlier. For example, blocking time day 10, birth day 1 and arrival day 5 give a bound of
     * day 5.
     */
    private boolean validateMinMaxPaddockDateAddScenario() {
        long min = 0;
        final String paddockId = addMobBean.getMob().getPastureId();

        // With no pasture id, the picker gets no earliest limit and the bound starts from 0.
        if (paddockId != null && !paddockId.isEmpty()) {
            // Date of creation has to be after the date of the last mob event for this paddock
            final long conflictEventDate = mobMovementService.lastBlockingTime(paddockId);
            dateInPaddock.setEarliestDate(conflictEventDate);
            min = Math.max(min, conflictEventDate);
        } else {
            dateInPaddock.setEarliestDate(0);
        }

        // Date of creation has to be after mob born date
        min = Math.max(min, dateOfBirth.getDateAsLong());

        if (Origin.Purchased.name().equals(origin.getValue())) {
            min = Math.min(min, datePurchasedMobArrivedOnFarm.getDateAsLong());
        }

        // Date of creation has to be in the past, and today is fine
        dateInPaddock.setLatestDate(System.currentTimeMillis());

        // Only the add scenario caps the picker's latest date at now. The error check itself uses
        // the lower bound alone.
        final long currentDateInPaddockValue = dateInPaddock.getDateAsLong();
        final boolean valid;
        // Both sides are truncated to the start of their day in the default time zone, so a
        // paddock date on the same day as the bound passes.
        if (new DateTime(currentDateInPaddockValue).withTimeAtStartOfDay().getMillis() < new DateTime(min).withTimeAtStartOfDay().getMillis()) {
            dateInPaddock.showError();
            valid = false;
        } else {
            dateInPaddock.clearError();
            valid = true;
        }
        return valid;
    }

    private boolean validateMaxDateOfBirth() {
        // Upper bound for the birth date is the paddock date, and in edit mode the picker is
        // capped there too. A purchased mob also has to be born no later than its arrival date.
        long max = dateInPaddock.getDateAsLong();

        if (addMobBean.isEditMode()) {
            dateOfBirth.setLatestDate(max);
        }

        if (Origin.Purchased.name().equals(origin.getValue())) {
            max = Math.min(max, datePurchasedMobArrivedOnFarm.getDateAsLong());
        }

        final long currentDateOfBirthValue = dateOfBirth.getDateAsLong();
        final boolean valid;
        // Compared at day level, so being born on the same day as the bound is valid.
        if (new DateTime(currentDateOfBirthValue).withTimeAtStartOfDay().getMillis() > new DateTime(max).withTimeAtStartOfDay().getMillis()) {
            dateOfBirth.showError();
            valid = false;
        } else {
            dateOfBirth.clearError();
            valid = true;
        }
        return valid;
    }

    private boolean validateMinMaxPurchaseArrivalDate() {
        if (ignoreValidateMinMaxPurchaseArrivalDate) {
            return true;
        }

        // Arrival date only matters for purchased mobs, so other origins always pass and keep any
        // earlier error state.
        if (!Origin.Purchased.name().equals(origin.getValue())) {
            return true;
        }

        // The arrival date must fall within birth date to paddock date inclusive, after all three
        // are truncated to the start of the day.
        final long min = new DateTime(dateOfBirth.getDateAsLong()).withTimeAtStartOfDay().getMillis();
        final long max = new DateTime(dateInPaddock.getDateAsLong()).withTimeAtStartOfDay().getMillis();

        if (addMobBean.isEditMode()) {
            // Avoid triggering re-entrant validation of purchase arrival date
            ignoreValidateMinMaxPurchaseArrivalDate = true;
            datePurchasedMobArrivedOnFarm.setLatestDate(max);
            // Cleared right after the cap is set, so later change events validate the arrival date
            // normally.
            ignoreValidateMinMaxPurchaseArrivalDate = false;
        }

        final long currentDateOnFarmValue = new DateTime(datePurchasedMobArrivedOnFarm.getDateAsLong()).withTimeAtStartOfDay().getMillis();

        final boolean valid;
        if (currentDateOnFarmValue < min || currentDateOnFarmValue > max) {
            datePurchasedMobArrivedOnFarm.showError();
            valid = false;
        } else {
            datePurchasedMobArrivedOnFarm.clearError();
            valid = true;
        }
        return valid;
    }

    private void displayCustomBreedDialog() {
        // Creates a custom breed from the submitted text, saves it, appends it to the breed list,
        // selects it and regenerates the DSE and the default name. A null value or an unbound view
        // does nothing.
        viewFactory.showInputDialog(
                getActivity(),
                getString(R.string.dialog_create_breed),
                getString(R.string.dialog_name_breed),
                new ViewFactory.InputDialogValueSubmittedListener() {
                    @Override
                    public void onValueSubmitted(Object value) {
                        if (bound && value != null) {
                            final Breed breed = AssetFactory.create(Breed.class);
                            breed.setTitle(value.toString());
                            final AssetType mobAssetType = addMobBean.getMob().getAssetType();
                            final String breedType;
                            
                            // Bulls share the cattle breed type and rams the sheep type. Any other
                            // asset type throws from inside the dialog callback.
                            if (AssetType.BULL == mobAssetType || AssetType.CATTLE == mobAssetType) {
                                breedType = AssetType.CATTLE.name();
                            } else if (AssetType.RAM == mobAssetType || AssetType.SHEEP == mobAssetType) {
                                breedType = AssetType.SHEEP.name();
                            } else {
                                throw new IllegalArgumentException(String.format("Invalid animal type %s when creating mob.", mobAssetType));
                            }

                            breed.setType(breedType);

                            // A null user leaves the breed without a tenant id.
                            if (user != null) {
                                breed.setTenantId(user.getFarmName());
                            }
                            breed.save();

                            breeds.getDropDownAdapter().add(breed.getTitle());

                            // The new title is appended after the "add a breed" entry, so the last
                            // index selects the new breed.
                            breeds.setSelection(breeds.getDropDownAdapter().getCount() - 1);
                            generateDse();
                            generateMobName();

                            Toast.makeText(getActivity(), getString(R.string.dialog_breed_type), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).show();
    }

    private void updateTagColourWithBirthYear(int birthYear) {
        // Derives the tag from the birth year. The label shows the colour name followed by the
        // year in brackets.
        earTag = NlisEarTag.tagForYear(birthYear);

        tagColourSelector.setBackground(earTag.getRectangleBackgroundDrawable(getContext(), 3));
        tagColourSelector.setTextColor(earTag.getTextColour());
        tagColourSelector.setText(String.format(Locale.ENGLISH, "%s (%d)", earTag.getColourName(getContext()), birthYear));
    }

    private void updateTagColour() {
        // Shows the colour name without a year, as used for tags that did not come from the birth
        // year.
        tagColourSelector.setBackground(earTag.getRectangleBackgroundDrawable(getContext(), 3));
        tagColourSelector.setTextColor(earTag.getTextColour());
        tagColourSelector.setText(earTag.getColourName(getContext()));
    }

    @OnClick(R.id.tagColourSelector)
    public void openColourSelector() {
        // The picker always opens with NotSet as its initial value, not the current tag. The
        // reference is kept so the selection listener can dismiss it.
        nlisEarTagPickerDialog = NlisEarTagPicker.newInstance(NlisEarTag.NotSet);
        nlisEarTagPickerDialog.setSelectionListener(earTagSelectionListener);
        nlisEarTagPickerDialog.show(getActivity().getSupportFragmentManager(), NLIS_EAR_TAG_PICKER_FRAGMENT_TAG);
    }

    /**
     * A pick replaces the tag and refreshes the label and the default name. Setting the explicit
     * flag stops later birth-date changes from recolouring the tag.
     */
    private final NlisEarTagPicker.SelectionListener earTagSelectionListener = new NlisEarTagPicker.SelectionListener() {

        @Override
        public void onTagSelected(NlisEarTag tag) {
            earTag = tag;
            updateTagColour();
            generateMobName();

            tagColourSetExplicitly = true;

            if (nlisEarTagPickerDialog != null) {
                nlisEarTagPickerDialog.dismiss();
            }
        }
    };

    /**
     * May be null when no picker is showing. onResume refreshes it from the fragment manager.
     */
    private NlisEarTagPicker nlisEarTagPickerDialog;

    @Override
    public void onResume() {
        super.onResume();
        // A picker restored by the fragment manager after re-creation has no listener, so the
        // existing dialog is looked up by tag and reconnected.
        nlisEarTagPickerDialog = (NlisEarTagPicker) getActivity().getSupportFragmentManager().findFragmentByTag(NLIS_EAR_TAG_PICKER_FRAGMENT_TAG);
        if (nlisEarTagPickerDialog != null) {
            nlisEarTagPickerDialog.setSelectionListener(earTagSelectionListener);
        }
    }

    private void populateBreeds() {
        // Breeds are filtered by the mob's asset type and the user's farm name; the extra capacity
        // is for the "add a breed" entry, which always goes last.
        final List<Breed> breedList = Breed.getBreedsFor(getModel().getMob().getAssetType(), user.getFarmName());
        final List<CharSequence> breedTitles = new ArrayList<>(breedList.size() + 1);
        for (Breed breed : breedList) {
            breedTitles.add(breed.getTitle());
        }

        breedTitles.add(getString(R.string.mob__breed__add_a_breed));
        breeds.setDropDownValues(breedTitles);
    }

    private void populateAgeClasses() {
        final List<CharSequence> ageClassValues;
        // Each of the four livestock types has its own age-class list, and any other asset type
        // throws.
        switch (getModel().getMob().getAssetType()) {
            case CATTLE:
                ageClassValues = Subtype.getCattleSubtypeNames();
                break;
            case BULL:
                ageClassValues = Subtype.getBullSubtypeNames();
                break;
            case SHEEP:
                ageClassValues = Subtype.getSheepSubtypeNames();
                break;
            case RAM:
                ageClassValues = Subtype.getRamSubtypeNames();
                break;
            default:
                throw new IllegalArgumentException(String.format("Tried to set age classes for invalid animal type %s", getModel().getMob().getAssetType()));
        }
        ageClasses.setDropDownValues(ageClassValues);
    }

    private void showBredOriginDetails() {
        originBred.setVisibility(View.VISIBLE);
        originPurchased.setVisibility(View.GONE);
    }

    private void showPurchasedOriginDetails() {
        originBred.setVisibility(View.GONE);
        originPurchased.setVisibility(View.VISIBLE);
    }

    /**
     * Sets only the name field's default value, which finaliseTab uses when the typed name is
     * blank. Mixed tags and None or NotSet tags have their own formats without a colour; every
     * other tag puts its colour name first.
     */
    private void generateMobName() {
        switch (earTag) {
            case Mixed:
                name.setDefaultValue(String.format(getString(R.string.mob__add__details__mixed_tag_name_format), breeds.getValue(), getAgeClassDisplayName(ageClasses.getValue())));
                break;
            case None:
            case NotSet:
                name.setDefaultValue(String.format(getString(R.string.mob__add__details__no_tag_name_format), breeds.getValue(), getAgeClassDisplayName(ageClasses.getValue())));
                break;
            default:
                name.setDefaultValue(String.format(getString(R.string.mob__add__details__coloured_tag_name_format), earTag.getColourName(getContext()), breeds.getValue(), getAgeClassDisplayName(ageClasses.getValue())));
        }
    }

    private String getAgeClassDisplayName(String ageClass) {
        // Looks up a string resource named from the lower-cased age class, so a value of ABC reads
        // livestock__age_class__abc. getIdentifier returns 0 for a missing name, and getString
        // then throws Resources.NotFoundException.
        String subtypeString = "livestock__age_class__" + ageClass.toLowerCase();
        int subtypeStringId = getResources().getIdentifier(subtypeString, "string", getContext().getPackageName());
        String subtypeName = getResources().getString(subtypeStringId);
        return subtypeName;
    }

    void generateDse() {
        // DSE is computed from the mob's current fields, so breed and subtype have to be written
        // to the mob before this call.
        final double dseValue = dseService.getDse(addMobBean.getMob());
        dse.setDefaultValue(String.valueOf(dseValue));
    }

    @Override
    public void initModel(AddMobBean record) {
        addMobBean = record;
    }

    @Override
    public AddMobBean getModel() {
        return addMobBean;
    }

    public void setModel(AddMobBean addMobBean) {
        this.addMobBean = addMobBean;
    }

    @Override
    public void finaliseTab() {
        if (addMobBean != null) {
            addMobBean.setEarTagSetExplicitly(tagColourSetExplicitly);
            final MobLivestockGroup mob = addMobBean.getMob();

            if (!addMobBean.isEditMode()) {
                // Creation time is replaced only when adding, so an edited mob keeps its original
                // creation time.
                mob.setCreated(dateInPaddock.getDateAsLong());
            }

            if (name.getTrimmedTextValue().isEmpty()) {
                // A blank name falls back to the generated default.
                mob.setTitle(name.getDefaultValue());
            } else {
                mob.setTitle(name.getTrimmedTextValue());
            }

            mob.setDescription(description.getTrimmedTextValue());
            mob.setBreeds(breeds.getSelectedItem().toString());
            mob.setSubtype(ageClasses.getSelectedItem().toString());

            if (!addMobBean.isEditMode()) {
                // A blank DSE field uses the generated default. If that default cannot be parsed,
                // a warning is logged and the DSE is stored as 0.
                if (dse.getTrimmedTextValue().isEmpty()) {
                    try {
                        mob.setDse(Double.parseDouble(dse.getDefaultValue()));
                    } catch (NumberFormatException e) {
                        Timber.w(e, "Invalid default DSE value '%s' for mob type '%s'.", dse.getDefaultValue(), mob.getAssetType().name());
                        mob.setDse(0);
                    }
                } else {
                    mob.setDse(dse.getValueAsDouble());
                }
            }

            // Size is always written, while weight, like DSE, is written only when adding.
            mob.setSize(mobSize.getValueAsInt());
            if (!addMobBean.isEditMode()) {
                mob.setWeight(weight.getValueAsDouble());
            }

            mob.setDateOfBirth(dateOfBirth.getDateAsLong());
            mob.setColor(earTag.getDatabaseValue());
            mob.setOrigin(origin.getValue());

            if (Origin.Purchased.name().equals(origin.getValue())) {
                // The purchase type starts as the enum value at the radio selection's index and is
                // then set explicitly below from the selection constants.
                boughtRecord = recordFactory.createBoughtRecord(mob, datePurchasedMobArrivedOnFarm.getDateAsLong(), mob.getCreated(),
                        mob.getMobSize(), price.getValueAsDouble(), BoughtRecord.PurchaseType.values()[price.getRadioGroupSelection()]);
                boughtRecord.setVendor(purchaseVendor.getTrimmedTextValue());
                boughtRecord.setVendorPic(purchaseVendorPic.getTrimmedTextValue());
                boughtRecord.setNvd(purchaseNvd.getTrimmedTextValue());
                boughtRecord.setPurchaseDate(datePurchased.getDateAsLong());
                boughtRecord.setDateOnFarm(datePurchasedMobArrivedOnFarm.getDateAsLong());


                // Any selection other than the two constants throws instead of storing a purchase
                // type.
                if (price.getRadioGroupSelection() == PURCHASE_TYPE_PER_HEAD) {
                    boughtRecord.setPurchaseType(BoughtRecord.PurchaseType.PerHead);
                } else if(price.getRadioGroupSelection() == PURCHASE_TYPE_TOTAL_MOB) {
                    boughtRecord.setPurchaseType(BoughtRecord.PurchaseType.TotalMob);
                } else {
                    throw new IllegalArgumentException(String.format(Locale.ENGLISH, "Unexpected purchase type: %d", price.getRadioGroupSelection()));
                }
            }
        }
    }

    @Override
    public void updateModel() {
        // Passes whatever finaliseTab last built, which can be null.
        addMobBean.setBoughtRecord(boughtRecord);
    }

    @Override
    public boolean validate() {
        boolean mobSizeIsValid = true;
        // A blank size or any value of 0 or less is invalid, so "0" fails.
        if (mobSize.getTrimmedTextValue().isEmpty() || mobSize.getValueAsInt() <= 0) {
            mobSize.showError();
            mobSizeIsValid = false;
        } else {
            mobSize.clearError();
        }

        // Date checks run even when the size is invalid, so every error is shown at once.
        final boolean dateLimitsAreValid = validateDateLimits();
        return mobSizeIsValid && dateLimitsAreValid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // bound is cleared before unbinding, so pending runnables and late listener callbacks stop
        // touching the views.
        bound = false;
        unbinder.unbind();
    }
}
