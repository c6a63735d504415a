/*
 * Exercises the farm's business services as the app wires them. Each test injects a screen or
 * dialog with app.inject and pulls a service out of a private field through the field helper, then
 * calls it directly against the local store. The before method signs in a user whose farm name is
 * the tenant key used by every query and saved entity. paddock, fertiliser, treatment and addMob
 * build the entities the services act on. The snapshot test builds SnapshotService from the
 * module's provider method and points its database path at a temporary folder.
 */
package com.obnetec.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.obnetec.api.model.AssetType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.MobFarmExplorer;
import com.obnetec.app.activity.mob.add.AddMob;
import com.obnetec.app.activity.mob.add.AddMobBean;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.services.inventory.InventoryLifeCycleService;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobMovementService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.services.paddock.PastureGrowthService;
import com.obnetec.app.ui.dialog.AddFeedOnOfferRecordDialog;
import com.obnetec.app.ui.dialog.DrenchDialog;
import com.obnetec.app.ui.dialog.MobDeathDialog;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.AnimalFactory;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.inventory.Chemical;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.ChemicalRecord;
import com.obnetec.domain.model.record.DeathRecord;
import com.obnetec.domain.model.record.ImprovementRecord;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.model.record.facet.Paddock;
import com.obnetec.domain.model.inventory.Fertilizer;
import com.obnetec.app.activity.treatment.PaddockTreatment;
import com.obnetec.domain.model.record.FeedOnOfferRecord;
import com.obnetec.domain.model.record.SaleRecord;
import com.obnetec.domain.persistence.Transaction;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kamranzafar.jtar.TarEntry;
import org.kamranzafar.jtar.TarOutputStream;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;

/** The farm's business services, each taken from the graph through a class of the app that injects it. */
@RunWith(RobolectricTestRunner.class)
public class FarmServicesTest {

    private ObnetecApplication app;
    private User farmer;

    @Before
    public void signIn() {
        app = ObnetecApplication.get(RuntimeEnvironment.getApplication());
        farmer = new User();
        farmer.setUuid("farmer");
        farmer.setEmailAddress("farmer@example.com");
        // The farm name is the tenant key every Domain query and saved entity below uses.
        farmer.setFarmName("QABC1234");
        app.signInUser(farmer, "token");
    }

    /** J15 + J18: a mob is added, part of it sold, the rest moved; the dashboard counts follow. */
    @Test
    public void addSellAndMoveAMobAndCountIt() throws Exception {
        // Two paddocks, and a mob of 20 in North.
        Pasture north = paddock("North", 10);
        Pasture south = paddock("South", 10);
        MobLivestockGroup mob = addMob(north, 20);

        // The death dialog serves only as a holder: the sale, state and movement services are all
        // read from its fields.
        MobDeathDialog death = new MobDeathDialog();
        app.inject(death);
        MobLifeCycleService lifeCycle = field(death, "mobLifeCycleService");
        // Sells 5 of the 20 head for 500. This writes one SaleRecord and leaves 15 head.
        assertTrue(lifeCycle.sell(farmer, mob.getUuid(), 5, 500f, new DateTime(), null));
        assertEquals(1, Domain.get(SaleRecord.class, "QABC1234").size());

        MobStateService state = field(death, "mobStateService");
        MobLivestockGroup left = state.getMob("QABC1234", mob.getUuid());
        assertEquals(15, left.getSize());
        MobMovementService movement = field(death, "mobMovementService");
        long now = System.currentTimeMillis();
        // Moves all 15 remaining head to South with a single move context, passing the same time
        // for both timestamps.
        assertTrue(movement.move(new Transaction(), south,
                Collections.singletonList(movement.createMoveContext(left, 15, south)), 1, 2, now, now));
        // All 15 are now in South, and North holds no mob.
        assertEquals(15, state.getMobs("QABC1234", south.getUuid()).iterator().next().getSize());
        assertTrue(state.getMobs("QABC1234", north.getUuid()).isEmpty());

        MobFarmExplorer explorer = new MobFarmExplorer();
        app.inject(explorer);
        // The expected counts are 15 from both the cattle and mob counts, 2 paddocks and no sheep.
        StatisticsService statistics = field(explorer, "statisticsService");
        assertEquals(15, statistics.getCattleCount(false));
        assertEquals(15, statistics.getMobsCount(false));
        assertEquals(2, statistics.getPaddocksCount(false));
        assertEquals(0, statistics.getSheepCount(false));
    }

    /** J15: deaths shrink the mob; deleting the death record with return gives the head back. */
    @Test
    public void deathAndItsDeletionWithReturn() throws Exception {
        // A mob of 20 on a 5 ha paddock.
        MobLivestockGroup mob = addMob(paddock("Hill", 5), 20);
        MobDeathDialog dialog = new MobDeathDialog();
        app.inject(dialog);
        MobLifeCycleService lifeCycle = field(dialog, "mobLifeCycleService");
        MobStateService state = field(dialog, "mobStateService");
        DateTime died = new DateTime();
        // Records 3 deaths, shrinking the mob from 20 to 17.
        assertTrue(lifeCycle.death(farmer, state.getMob("QABC1234", mob.getUuid()), 3, "", "snake", died, died, "burial", 0f, "", ""));
        assertEquals(17, state.getMob("QABC1234", mob.getUuid()).getSize());

        DeathRecord record = Domain.get(DeathRecord.class, "QABC1234").get(0);
        // Deleting with return set to true puts the 3 head back (17 + 3 = 20) and removes the
        // record.
        assertTrue(lifeCycle.deleteDeathRecord(record, true, farmer));
        assertEquals(20, state.getMob("QABC1234", mob.getUuid()).getSize());
        assertTrue(Domain.get(DeathRecord.class, "QABC1234").isEmpty());
    }

    /** J17: a drench uses stock and sets the mob's withholding; deleting it with return puts the stock back. */
    @Test
    public void treatmentUsesStockAndDeletingItReturnsIt() throws Exception {
        MobLivestockGroup mob = addMob(paddock("Yards", 2), 10);
        Chemical drench = new Chemical();
        drench.setUuid(UUID.randomUUID().toString());
        drench.setTenantId("QABC1234");
        drench.setTitle("Drench");
        drench.setAssetTypeEnum(AssetType.DRENCH);
        drench.setMeasurementTypeEnum(InventoryMeasurementType.MILLILITRES);
        // 1000 ml in stock, with a 14-day WHB withholding period.
        drench.setCurrentVolumn(1000);
        drench.addWitholdingPeriod(new com.obnetec.domain.model.inventory.WithholdingPeriod(14,
                com.obnetec.domain.model.metric.DurationMetric.DAY,
                com.obnetec.domain.model.inventory.WithholdingPeriod.Type.WHB));
        drench.save(farmer);

        DrenchDialog dialog = new DrenchDialog();
        app.inject(dialog);
        InventoryLifeCycleService inventory = field(dialog, "inventoryLifeCycleService");
        DateTime applied = new DateTime();
        // After this treatment the stock falls from 1000 to 900.
        assertTrue(inventory.treatment(mob, applied, drench, 100, 5, 10, "worms", "oral", "me", 12f));

        assertEquals(900, Domain.getById(Chemical.class, drench.getUuid()).getCurrentVolumn(), 0.001);
        // The mob's withholding ends 14 days after the application time, in millis.
        assertEquals(applied.plusDays(14).getMillis(), Domain.getById(MobLivestockGroup.class, mob.getUuid()).getWitholding());
        ChemicalRecord record = Domain.get(ChemicalRecord.class, "QABC1234").get(0);

        // Deleting with return restores the full 1000 ml and removes the record.
        assertTrue(inventory.deleteTreatment(record, true));
        assertEquals(1000, Domain.getById(Chemical.class, drench.getUuid()).getCurrentVolumn(), 0.001);
        assertTrue(Domain.get(ChemicalRecord.class, "QABC1234").isEmpty());
    }

    /** J17: a paddock treatment takes the fertiliser used from stock; deleting it with return puts it back. */
    @Test
    public void paddockTreatmentUsesFertiliserAndDeletingItReturnsIt() throws Exception {
        Fertilizer urea = fertiliser("Urea");
        PaddockTreatment screen = new PaddockTreatment();
        app.inject(screen);
        ImprovementRecord record = treatment(screen, urea);
        InventoryLifeCycleService inventory = field(screen, "inventoryService");

        // false is used for a first recording and true for the edit in the swap test. This
        // recording takes 50 kg from 500, leaving 450.
        assertTrue(inventory.recordPaddockTreatment(record, false));
        assertEquals(450, Domain.getById(Fertilizer.class, urea.getUuid()).getCurrentVolumn(), 0.001);
        // Deleting by uuid with return puts the 50 kg back, giving 500.
        assertTrue(inventory.deletePaddockTreatment(record.getUuid(), true));
        assertEquals(500, Domain.getById(Fertilizer.class, urea.getUuid()).getCurrentVolumn(), 0.001);
    }

    /** J17: editing a paddock treatment to use another fertiliser puts the one no longer used back in stock. */
    @Test
    public void swappingTheFertiliserOfAPaddockTreatmentReturnsTheOldOne() throws Exception {
        Fertilizer urea = fertiliser("Urea");
        Fertilizer potash = fertiliser("Potash");
        PaddockTreatment screen = new PaddockTreatment();
        app.inject(screen);
        ImprovementRecord record = treatment(screen, urea);
        InventoryLifeCycleService inventory = field(screen, "inventoryService");
        assertTrue(inventory.recordPaddockTreatment(record, false));

        com.obnetec.domain.model.record.facet.Chemical instead = new com.obnetec.domain.model.record.facet.Chemical(potash);
        instead.setTotalUsed(50);
        // Replaces the chemicals with 50 of potash. Recording again as an edit restores urea to
        // 500 and takes potash to 450.
        record.setChemicals(new java.util.ArrayList<>(Collections.singletonList(instead)));
        assertTrue(inventory.recordPaddockTreatment(record, true));
        assertEquals(500, Domain.getById(Fertilizer.class, urea.getUuid()).getCurrentVolumn(), 0.001);
        assertEquals(450, Domain.getById(Fertilizer.class, potash.getUuid()).getCurrentVolumn(), 0.001);
    }

    /** J16: feed on offer is the last measure plus the growth since, less what the stock ate. */
    @Test
    public void feedOnOfferEstimateAddsGrowthSinceTheLastMeasure() throws Exception {
        Pasture paddock = paddock("Creek", 10);
        AddFeedOnOfferRecordDialog dialog = new AddFeedOnOfferRecordDialog();
        app.inject(dialog);
        PastureGrowthService growth = field(dialog, "pastureGrowthService");
        // A 1500 measure and a growth rate of 20 per day, both dated ten days ago.
        long tenDaysAgo = new DateTime().minusDays(10).getMillis();
        Transaction transaction = new Transaction();
        // The transaction is marked successful before finish, which is what the stored values
        // below depend on.
        transaction.setSuccessful(true);
        growth.createFeedOnOfferRecord(paddock.getUuid(), 1500, tenDaysAgo, FeedOnOfferRecord.EventType.MANUAL,
                FeedOnOfferRecord.Method.EDIT, transaction);
        growth.createPastureGrowthRateRecord(paddock.getUuid(), 20, tenDaysAgo, transaction);
        transaction.finish();

        assertEquals(1500, growth.getFeedOnOffer(paddock.getUuid()).getFeedOnOffer(), 0.001);
        // With no stock on the paddock, the estimate for now is 1500 plus 10 days at 20, giving
        // 1700.
        PastureGrowthService.FeedBudgetResult empty = growth.estimatePaddockFeedOnOffer(paddock, System.currentTimeMillis());
        assertEquals(1700, empty.feedOnOffer, 0.001);
        assertEquals(20, empty.pastureGrowthRate, 0.001);

        addMob(paddock, 10);
        // Five days on, with a mob grazing, the load is positive and the estimate falls below the
        // 1800 that growth alone would give.
        PastureGrowthService.FeedBudgetResult grazed = growth.estimatePaddockFeedOnOffer(paddock, new DateTime().plusDays(5).getMillis());
        assertTrue(grazed.dseLoad > 0);
        assertTrue(grazed.feedOnOffer < 1700 + 5 * 20);
        // The expected values fit (1100 − 1000) / 10 = 10 days, and 0 when 900 already sits below
        // 1000.
        assertEquals(0, growth.calculateGrazingDaysRemaining(5, 900, 1000), 0);
        assertEquals(10, growth.calculateGrazingDaysRemaining(-10, 1100, 1000), 0);
    }

    /** J20: a snapshot is a tar of the database files in Backup; loading one restores the files it holds and drops the rest. */
    @Test
    public void snapshotIsWrittenAndLoaded() throws Exception {
        // The service is built as the module provides it, by calling the private provider method
        // reflectively on a new module.
        java.lang.reflect.Method provides = com.obnetec.app.module.ApplicationServicesModule.class.getDeclaredMethod("providesSnapshotService");
        provides.setAccessible(true);
        SnapshotService snapshots = (SnapshotService) provides.invoke(new com.obnetec.app.module.ApplicationServicesModule());
        File tar = snapshots.takeSnapshot();
        assertTrue(tar.isFile());
        // The snapshot is written into the public Backup directory.
        assertEquals(Environment.getExternalStoragePublicDirectory(SnapshotService.DIRECTORY_BACKUP), tar.getParentFile());

        File databases = Files.createTempDirectory("databases").toFile();
        // The static database path is pointed at a temporary folder, with the trailing slash the
        // loader's path joins expect.
        SnapshotService.DATABASE_PATH = databases.getPath() + "/";
        // A stray file that loading must delete, because the tar does not hold it.
        Files.write(new File(databases, "history").toPath(), new byte[] {1});
        File db = new File(databases.getParentFile(), "obnetec.migration.db");
        // db is written before the entry is built from it, so the entry carries the size of the
        // four bytes written into the tar.
        Files.write(db.toPath(), "rows".getBytes("UTF-8"));
        File backup = new File(databases.getParentFile(), "backup.tar");
        try (TarOutputStream out = new TarOutputStream(new FileOutputStream(backup))) {
            out.putNextEntry(new TarEntry(db, db.getName()));
            out.write("rows".getBytes("UTF-8"));
        }
        snapshots.loadSnapshot(backup);
        // The restored file holds exactly the bytes from the tar.
        assertEquals("rows", new String(Files.readAllBytes(new File(databases, "obnetec.migration.db").toPath()), "UTF-8"));
        assertFalse(new File(databases, "history").exists());
    }

    /**
     * Saves a pasture with a random uuid under the tenant, through the farmer's save.
     */
    private Pasture paddock(String title, double arableHectares) {
        Pasture pasture = AssetFactory.createPasture();
        pasture.setUuid(UUID.randomUUID().toString());
        pasture.setTenantId("QABC1234");
        pasture.setTitle(title);
        pasture.setArableLandSize(arableHectares);
        pasture.save(farmer);
        return pasture;
    }

    /**
     * A fresh fertiliser with 500 kg in stock, the figure the treatment tests count from.
     */
    private Fertilizer fertiliser(String title) {
        Fertilizer fertiliser = new Fertilizer();
        fertiliser.setUuid(UUID.randomUUID().toString());
        fertiliser.setTenantId("QABC1234");
        fertiliser.setTitle(title);
        fertiliser.setAssetTypeEnum(AssetType.FERTILISER);
        fertiliser.setMeasurementTypeEnum(InventoryMeasurementType.KILOGRAMS);
        fertiliser.setCurrentVolumn(500);
        fertiliser.save(farmer);
        return fertiliser;
    }

    /** A treatment of a new paddock, made by the screen's record factory, that uses 50 of the fertiliser. */
    private ImprovementRecord treatment(PaddockTreatment screen, Fertilizer fertiliser) throws Exception {
        RecordFactory records = field(screen, "recordFactory");
        long now = System.currentTimeMillis();
        ImprovementRecord record = records.createRecord(ImprovementRecord.class, now, now);
        record.setUuid(UUID.randomUUID().toString());
        record.setTenantId("QABC1234");
        // The treated paddock, Flat, is saved new on each call.
        record.setPaddocks(new java.util.ArrayList<>(Collections.singletonList(new Paddock(paddock("Flat", 8)))));
        com.obnetec.domain.model.record.facet.Chemical used = new com.obnetec.domain.model.record.facet.Chemical(fertiliser);
        used.setTotalUsed(50);
        record.setChemicals(new java.util.ArrayList<>(Collections.singletonList(used)));
        return record;
    }

    /** Adds a mob as AddMob does: its factory's defaults, then the life-cycle service. */
    private MobLivestockGroup addMob(Pasture pasture, int size) throws Exception {
        AddMob addMob = new AddMob();
        app.inject(addMob);
        AnimalFactory animals = field(addMob, "animalFactory");
        // Factory defaults with a time 20 days ago, then cattle of the given size at 1 DSE on the
        // paddock.
        MobLivestockGroup mob = animals.createMobLivestockGroupWithDefaults(new DateTime().minusDays(20).getMillis());
        mob.setAssetType(AssetType.CATTLE.name());
        mob.setBreeds("Angus");
        mob.setMobSize(size);
        mob.setDse(1);
        mob.setPasture(pasture);
        MobLifeCycleService lifeCycle = field(addMob, "mobLifecycleService");
        // The life-cycle service must accept the mob, or the helper fails the test.
        assertTrue(lifeCycle.addMob(farmer, new AddMobBean(mob, false)));
        return mob;
    }

    /**
     * Reads a private field declared on the holder's own class, so inherited fields are not found.
     * The cast to T is unchecked, so a wrong type fails only where the caller uses the value.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object holder, String name) throws Exception {
        Field field = holder.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(holder);
    }
}
