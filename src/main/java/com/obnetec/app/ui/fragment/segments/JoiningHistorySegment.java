/*
 * Shows a mob's joining history as two tables, one for joins still running and one for joins that
 * have ended. The constructor binds the layout's views, injects services, loads the farm's
 * pastures once and then calls loadView through refresh. loadView turns the mob's current JoinInfo
 * entries into MovementRecord rows, pre-fetching partner stud ids into a map, and reads ended
 * joins as END_JOIN movement records. Two inner row mappers turn each record into TextView cells,
 * reading the segment's context, mobId, paddocks and domainService.
 */
package com.obnetec.app.ui.fragment.segments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.api.model.Subtype;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.animals.joining.JoinInfo;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.EndJoinRecord;
import com.obnetec.domain.model.record.MovementRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class JoiningHistorySegment {

    public static final String CLASS_NAME = JoiningHistorySegment.class.getName();
    private Unbinder unbinder;
    private String mobId;
    @Inject
    DomainAsync domainAsync;
    @Inject
    DomainService domainService;
    @Inject
    Bus eventBus;
    @Inject
    ViewFactory viewFactory;
    @BindView(R.id.noCurrentJoins)
    TextView noCurrentJoins;
    @BindView(R.id.currentJoinContent)
    ViewGroup currentJoinsContent;
    @BindView(R.id.noPastJoins)
    TextView noPastJoins;
    @BindView(R.id.pastJoinContent)
    ViewGroup pastJoinsContent;
    @Inject
    User user;
    @Inject
    MobStateService mobStateService;
    @Inject
    MobLifeCycleService mobLifeCycleService;
    Context context;
    /**
     * Pastures of the user's farm, read once in the constructor and used by getPaddockTitle;
     * refresh does not reload them.
     */
    private List<Pasture> paddocks;

    /**
     * Order matters: views are bound before refresh touches them, and injection runs before user
     * is read for the pasture lookup.
     */
    public JoiningHistorySegment(final View root, String mobId, final Activity activity) {
        unbinder = ButterKnife.bind(this, root);
        ObnetecApplication.get(activity).inject(this);
        this.mobId = mobId;
        this.context = activity;

        paddocks = Domain.get(Pasture.class, user.getFarmName());

        refresh();
    }

    public void onDestroy() {

    }

    public void onDestroyView() {
        unbinder.unbind();
    }

    /**
     * Linear search by uuid; a pasture id with no match yields the localized unknown-paddock text.
     */
    private String getPaddockTitle(String pastureId) {
        for(Pasture p : paddocks) {
            if(pastureId.equals(p.getUuid()))
                return p.getTitle();
        }
        return context.getString(R.string.mob__unknown_paddock);
    }

    public void refresh() {
        loadView(mobId, context);
    }

    private void loadView(String mobId, Context context) {
        // When the mob is not found the join set is empty, so the loop below, which dereferences
        // mob, never runs.
        final MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobId);
        final Set<JoinInfo> currentJoinsAsJoinInfo;
        if (mob != null) {
            currentJoinsAsJoinInfo = mob.getJoiningSummary().getCurrentJoins();
        } else {
            currentJoinsAsJoinInfo = new HashSet<>();
        }

        // Map holding cached stud ids for each joined mob.  Used to display stud ids for sires and rams.
        final Map<String, String> sireIdNumLookup = new HashMap<>();

        // Map the join info into movement records for display
        final List<MovementRecord> currentJoinsAsRecords = new ArrayList<>();
        // Keys of the lookup are partner mob uuids; a partner with no stud id is stored as an
        // empty string so it is looked up only once. For example, two joins with the same partner
        // uuid trigger one getMobWithState call, and the second is skipped by containsKey.
        for (final JoinInfo joinInfo : currentJoinsAsJoinInfo) {
            final MovementRecord joinRecord = new MovementRecord();
            // The record's uuid holds the partner mob's uuid, and CurrentJoinRowMapper uses it as
            // the lookup key.
            joinRecord.setUuid(joinInfo.getMobJoiningWithUuid());
            joinRecord.setApplicationDate(joinInfo.getJoinStartDate());
            joinRecord.setFromPaddock(mob.getPastureId());
            joinRecord.setMobId(mobId);
            joinRecord.setTitle(joinInfo.getMobJoiningWithTitle());
            joinRecord.setSize(joinInfo.getNumHeadJoiningWith());
            currentJoinsAsRecords.add(joinRecord);

            // If this mob is not a stud mob, cache the stud id of the mob it is joined with
            if (Subtype.Rams.name().equals(mob.getSubtype()) ||
                    Subtype.Bulls.name().equals(mob.getSubtype())) {
                // A ram or bull mob skips the lookup, so its current-join rows never show a stud
                // id.
                continue;
            }
            final String otherMobUuid = joinInfo.getMobJoiningWithUuid();
            if (otherMobUuid == null || otherMobUuid.isEmpty() ||
                    sireIdNumLookup.containsKey(joinRecord.getUuid())) {
                continue;
            }
            final MobLivestockGroup otherMob = domainService.getMobWithState(otherMobUuid, -1);
            if (otherMob == null || otherMob.getIdNum() == null) {
                // A missing partner or one without an id is cached as an empty string, which the
                // row mapper treats as nothing to append.
                sireIdNumLookup.put(joinRecord.getUuid(), "");
                continue;
            }
            sireIdNumLookup.put(joinRecord.getUuid(), otherMob.getIdNum());
        }
        // Display the current joins
        if (currentJoinsAsRecords.size() > 0 && currentJoinsContent != null) {
            noCurrentJoins.setVisibility(View.GONE);
            // Clearing first makes a refresh replace the previous table rather than add a second
            // one below it.
            currentJoinsContent.removeAllViews();
            currentJoinsContent.addView(viewFactory.createTableWithoutUserColumn(
                    context,
                    new String[]{"START DATE", "MOB", "MOB SIZE"},
                    Color.parseColor("#ff81b400"), /*header color*/
                    new CurrentJoinRowMapper(sireIdNumLookup),
                    currentJoinsAsRecords));
        } else {
            noCurrentJoins.setVisibility(View.VISIBLE);
        }

        // Load the past joins and display these
        final List<MovementRecord> pastJoins = mobLifeCycleService.getHistoryForMob(mobId, MovementRecord.MovementType.END_JOIN.name());
        // Ended joins come from the mob's lifecycle history filtered by the END_JOIN movement type
        // name; the mapper colours each row by whether its mobId matches this mob.
        if (pastJoins.size() > 0 && currentJoinsContent != null) {
            noPastJoins.setVisibility(View.GONE);
            pastJoinsContent.removeAllViews();
            // The stud flag is true only for a ram or bull mob and false when the mob is missing;
            // when true, the mapper skips partner stud id lookups.
            pastJoinsContent.addView(viewFactory.createTableWithoutUserColumn(
                    context,
                    new String[]{"START", "END", "MOB", "PADDOCK"},
                    Color.parseColor("#FF306dc1"), /*header color*/
                    new PastJoinRowMapper(mob != null && (
                            Subtype.Rams.name().equals(mob.getSubtype()) ||
                                    Subtype.Bulls.name().equals(mob.getSubtype()))),
                    pastJoins));
        } else {
            noPastJoins.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void handleUpdateEvent(final ItemChangedEvent itemChangedEvent) {
        // Only UPDATED events reload the tables; other modification types are ignored.
        if(itemChangedEvent.getType() == ModificationType.UPDATED) {
            loadView(mobId, context);
        }
    }

    /**
     * Builds one past-join row from an EndJoinRecord parsed from the movement record; unlike the
     * current table, it fetches the partner's stud id per row during mapping.
     */
    private class PastJoinRowMapper implements RowMapper<MovementRecord> {
        private final boolean thisMobIsStud;

        PastJoinRowMapper(final boolean thisMobIsStud) {
            this.thisMobIsStud = thisMobIsStud;
        }

        private void addColumn(final TextView[] columns, final int columnIndex, final String value) {
            final TextView column = new TextView(context);
            column.setText(value);
            columns[columnIndex] = column;
        }

        @Override
        public View[] mapRow(MovementRecord movementRecord) {
            // Rows whose mobId matches this mob are drawn in black and all others in grey.
            final boolean appliedToCurrentMob = movementRecord.getMobId().equals(mobId);
            final EndJoinRecord endJoinRecord = EndJoinRecord.parse(movementRecord);
            final TextView columns[] = new TextView[5];
            // Start and end dates come from the parsed record as millisecond values passed to the
            // shared record date formatter.
            addColumn(columns, PAST_COLUMN_START_DATE, FormatUtils.getInstance().formatDateForRecord(endJoinRecord.getStartDate().getMillis()));
            addColumn(columns, PAST_COLUMN_END_DATE, FormatUtils.getInstance().formatDateForRecord(endJoinRecord.getEndJoinDate().getMillis()));
            String mobJoiningWithText = endJoinRecord.getJoiningMobTitle();
            if (!thisMobIsStud) {
                final String otherMobUuid = endJoinRecord.getJoiningMobUuid();
                if (otherMobUuid != null && !otherMobUuid.isEmpty()) {
                    final MobLivestockGroup otherMob = domainService.getMobWithState(otherMobUuid, -1);
                    if (otherMob != null && otherMob.getIdNum() != null && !otherMob.getIdNum().isEmpty()) {
                        // The stud id goes on a second line inside the mob cell, using the
                        // formatted stud id label.
                        mobJoiningWithText += "\n" + context.getString(R.string.stud_id__label, otherMob.getIdNum());
                    }
                }
            }
            addColumn(columns, PAST_COLUMN_OTHER_MOB_TITLE, mobJoiningWithText);
            // The paddock column uses the movement record's from-paddock, resolved to a title
            // through the pasture list.
            addColumn(columns, PAST_COLUMN_PADDOCK, getPaddockTitle(movementRecord.getFromPaddock()));

            if (appliedToCurrentMob) {
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.black), columns);
            } else {
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.grey_8), columns);
            }
            return columns;
        }

        @Override
        public void rowClicked(MovementRecord movementRecord, LinearLayout linearLayout) {
        }

    }

    /**
     * Builds a current-join row from records made in loadView, taking stud ids from the map
     * loadView filled, so it makes no service calls itself.
     */
    private class CurrentJoinRowMapper implements RowMapper<MovementRecord> {
        private final Map<String, String> sireIdNumLookup;

        CurrentJoinRowMapper(final Map<String, String> sireLookup) {
            this.sireIdNumLookup = sireLookup;
        }

        private void addColumn(final TextView[] columns, final int columnIndex, final String value) {
            final TextView column = new TextView(context);
            column.setText(value);
            columns[columnIndex] = column;
        }

        @Override
        public View[] mapRow(MovementRecord movementRecord) {
            final TextView columns[] = new TextView[5];
            // The application date was set from the join start date in loadView.
            addColumn(columns, CURRENT_COLUMN_START_DATE, FormatUtils.getInstance().formatDateForRecord(movementRecord.getApplicationDate()));
            String mobJoiningWithText = movementRecord.getTitle();
            // Append any stud numbers on
            final String sireIdNum = sireIdNumLookup.get(movementRecord.getUuid());
            if (sireIdNum != null && !sireIdNum.isEmpty()) {
                mobJoiningWithText += "\n" + context.getString(R.string.stud_id__label, sireIdNum);
            }
            addColumn(columns, CURRENT_COLUMN_OTHER_MOB_TITLE, mobJoiningWithText);
            // Head count of the partner mob, rendered as a plain decimal string.
            addColumn(columns, CURRENT_COLUMN_OTHER_MOB_SIZE, String.format("%s", Integer.toString(movementRecord.getSize())));

            return columns;
        }

        @Override
        public void rowClicked(MovementRecord movementRecord, LinearLayout linearLayout) {
        }

    }

    /**
     * Cell positions in the five-slot arrays that the current-join mapper fills.
     */
    private static final int CURRENT_COLUMN_START_DATE = 0;
    private static final int CURRENT_COLUMN_OTHER_MOB_TITLE = 2;
    private static final int CURRENT_COLUMN_OTHER_MOB_SIZE = 3;

    /**
     * Cell positions for the past-join table, matching its four header labels START, END, MOB and
     * PADDOCK in order.
     */
    private static final int PAST_COLUMN_START_DATE = 0;
    private static final int PAST_COLUMN_END_DATE = 1;
    private static final int PAST_COLUMN_OTHER_MOB_TITLE = 2;
    private static final int PAST_COLUMN_PADDOCK = 3;

}
