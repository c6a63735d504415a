/*
 * Registers the app's ordered chain of SQLite schema upgrade steps with a Sprinkles instance, and
 * holds the step bodies those steps run. runMigrations adds one anonymous Migration per step. The
 * existing comment on the empty step shows that each registration advances the schema version, so
 * the registration order is the upgrade order and new steps go after the last one. Each body gets
 * the open SQLiteDatabase and mostly guards its ALTER TABLE or CREATE TABLE with
 * Table.isFieldExist or Table.isTableExists, so a table that already has the change is left as it
 * is. The application field is used only to run an SQL script; every other step works through the
 * database handle alone.
 */
package com.obnetec.app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.Domain;
import com.obnetec.data.sql.Database;
import com.obnetec.data.sql.Table;
import com.obnetec.domain.audit.AuditLog;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.doc.ChemicalCatalog;
import com.obnetec.domain.model.record.BoughtRecord;
import com.obnetec.domain.model.record.CrutchingRecord;
import com.obnetec.domain.model.record.CultivationRecord;
import com.obnetec.domain.model.record.FeedOnOfferRecord;
import com.obnetec.domain.model.record.FeedOnOfferTargetRecord;
import com.obnetec.domain.model.record.MicronRecord;
import com.obnetec.domain.model.record.PastureGrowthRateRecord;
import com.obnetec.domain.model.record.SyncSumAndCount;
import com.obnetec.domain.model.record.WormTestRecord;
import com.obnetec.domain.model.sync.SyncTask;
import com.obnetec.domain.persistence.Migration;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.Sprinkles;
import com.obnetec.domain.persistence.Utils;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class Migrations {
    /**
     * Context passed to Database.executeSqlScript in the trigger-removal step; no other step reads
     * it.
     */
    private ObnetecApplication application;
    /**
     * Receiver of every addMigration call in runMigrations; after the constructor stores it,
     * nothing else here reads it.
     */
    private Sprinkles sprinkles;

    /**
     * Only stores its two arguments; no migration is registered until runMigrations is called.
     */
    public Migrations(ObnetecApplication application, Sprinkles sprinkles) {
        this.application = application;
        this.sprinkles = sprinkles;
    }

    /**
     * Registers every step in a fixed sequence. Each registration stands for one schema version
     * step, so reordering, removing or inserting a registration in the middle would change which
     * body is tied to a stored version. A new schema change is therefore added as a new
     * registration at the end, even when it has no body, as the empty step below shows.
     */
    public void runMigrations() {
        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase database) {
                // The tenantId column has to exist before the next call runs, because that call's
                // UPDATE reads and writes tenantId on every domain table.
                migrate__v2__addTenantIdColumn(database);
                migrate__v2__setTenantId(database);
                database.execSQL(Domain.generateSqlForTable(MicronRecord.class));
            }
        });

        // The second step repeats the MicronRecord table SQL, then runs the v3 column additions.
        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase database) {
                database.execSQL(Domain.generateSqlForTable(MicronRecord.class));
                migrateV3(database);
            }
        });


        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrateV4(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrateV5(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrateV6(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrateV7(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrateV8(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrateV9(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrateV10(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrateV11(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrateV12(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrateV13(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrateV14(db);
            }
        });

        // Adds the meta column to asset tables; it sits between the v14 step and the first step
        // whose method name carries a dotted version.
        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrate_Joining(db);
            }
        });

        // Registration order here, not the version text in the method names, decides the order in
        // which these steps run.
        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrate__1_0_42__DeathAndChemicalRecords(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrate_ArableArea(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrate__1_0_43__WormTestTable(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrate__1_0_44__UserSwitching(db);
            }
        });

        // Trigger removal is the only step that needs the application context, which is held in
        // the application field.
        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrate__1_0_49__RemoveTriggers(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrate__1_0_50__RemoveVTables(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrate__1_0_51__AddSyncCountAndSum(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrate__1_0_52__AddChemicalCatalogStateAndRemoveOldChemicalTable(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrate__1_0_55__AddRainGauge(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrate__1_0_56__AddUserToken(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrate__1_0_61__FarmTable(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrate__1_0_66__AddUserParentUuid(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                /* Intentionally empty; only advances the schema version. */
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migration__1_0_68__UpdateWormTable(db);
            }
        });

        // The meta column added to SyncTask in this step stays when the next step deletes all
        // SyncTask rows.
        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migration__1_0_72__UpdateSyncTaskTable_AddMeta(db);
            }
        });

        // Clears sync bookkeeping rows; it runs after the SyncTask meta column exists, so the
        // table keeps its full column set and loses only its data.
        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrate__1_0_75__ClearSyncTable(db);
            }
        });

        // The FeedOnOfferRecord table created here is the one the last registration extends.
        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migrate__1_0_76__createFOOAndPGR(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migration__1_0_77__WeightRecord_MinMaxTotal(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migration__1_0_77__ScoreRecord_MinMaxSize(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migration__1_0_78__ShearRecord(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migration__1_0_78__create_CrutchingRecord(db);
            }
        });

        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migration__1_0_82__AddMob(db);
            }
        });

        // Three bodies share one version step: SeedRecord and HarvestRecord gain columns, and
        // CultivationRecord is created if it is absent.
        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migration__1_0_84__SeedRecord(db);
                migration__1_0_84__HarvestRecord(db);
                migration__1_0_84__CreateCultivationRecord(db);
            }
        });

        // Both bodies share one version step: FeedOnOfferRecord gains eventType and the matching
        // target table is created when it is missing.
        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                migration__1_1_5__AlterFooRecrod(db);
                migration__1_1_5__CreateFooTargetRecrod(db);
            }
        });
    }

    /**
     * Walks every class in Domain.DOMAIN_CLASSES and adds a TEXT tenantId column to the table
     * named by the class's simple name when that column is absent. The try/catch sits inside the
     * loop, so an exception for one class is logged through Timber and the loop moves on to the
     * next class instead of ending the step.
     */
    private void migrate__v2__addTenantIdColumn(SQLiteDatabase database) {
        for (Class<? extends Model> domainClass : Domain.DOMAIN_CLASSES) {
            try {
                // SQLite rejects ADD COLUMN for a name the table already has, so the isFieldExist
                // check is what lets this run against a table that already carries tenantId.
                if (!Table.isFieldExist(domainClass.getSimpleName(), "tenantId", database)) {
                    String sql = Utils.createAlterTable(domainClass, "tenantId", "TEXT");
                    database.execSQL(sql);
                }
            }
            catch (Exception e) {
                Timber.e(e, e.getMessage());
            }
        }
    }

    /**
     * Fills tenantId on every domain table from the farmName of a User row that has isLoggedIn = 1
     * and a non-null emailAddress. Only the first matching row is read. If no row matches,
     * moveToFirst returns false and no table is updated, so tenantId stays NULL. Only rows whose
     * tenantId is still NULL are changed, so values that are already set are kept. Example: one
     * logged-in user whose farmName is Ridge gives every NULL tenantId the value Ridge.
     */
    private void migrate__v2__setTenantId(SQLiteDatabase database) {
        Cursor cur = database.query(
                User.class.getSimpleName(),
                new String[]{"farmName"},
                "isLoggedIn = 1 and emailAddress IS NOT NULL",
                null, null, null, null);
        try {
            if (cur.moveToFirst()) {
                String tenantId = cur.getString(0);
                for (Class<? extends Model> domainClass : Domain.DOMAIN_CLASSES) {
                    // The tenant value is bound as a parameter instead of being concatenated, so
                    // quotes in a farm name stay literal. Only the table name, taken from the
                    // class's simple name, is built into the SQL text.
                    String sql = "UPDATE " + domainClass.getSimpleName() + " set tenantId = ? WHERE tenantId is NULL";
                    database.execSQL(sql, new Object[]{tenantId});
                }
            }
        }
        finally {
            // Closing in finally releases the cursor even when one of the UPDATE statements
            // throws.
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Brings ImprovementRecord, FarmBounds, the record tables and Breed up to the v3 shape one
     * column at a time. Each ALTER is preceded by isFieldExist, so a database that already has
     * some of these columns gets only the missing ones.
     */
    private void migrateV3(SQLiteDatabase database) {
        if (!Table.isFieldExist("ImprovementRecord", "paddockId", database)) {
            database.execSQL("ALTER TABLE ImprovementRecord ADD COLUMN paddockId TEXT;");
        }
        if (!Table.isFieldExist("ImprovementRecord", "cost", database)) {
            database.execSQL("ALTER TABLE ImprovementRecord ADD COLUMN cost REAL;");
        }
        if (!Table.isFieldExist("FarmBounds", "created", database)) {
            database.execSQL("ALTER TABLE FarmBounds ADD COLUMN created INTEGER;");
        }
        if (!Table.isFieldExist("FarmBounds", "lastModified", database)) {
            database.execSQL("ALTER TABLE FarmBounds ADD lastModified created INTEGER;");
        }
        if (!Table.isFieldExist("FarmBounds", "creator", database)) {
            database.execSQL("ALTER TABLE FarmBounds ADD COLUMN creator TEXT;");
        }
        
        // Each record type must already have a table before it is altered; record types with no
        // table are skipped by the isTableExists check.
        for(Class<?> recordClass: Domain.RECORD_TYPES) {
            if (Table.isTableExists(recordClass.getSimpleName(), database) &&
                    !Table.isFieldExist(recordClass.getSimpleName(), "applicationDate", database)) {
                database.execSQL("ALTER TABLE " + recordClass.getSimpleName() + " ADD COLUMN applicationDate INTEGER;");
            }
        }
        
        if (!Table.isFieldExist("Breed", "created", database)) {
            database.execSQL("ALTER TABLE Breed ADD COLUMN created INTEGER;");
        }
        if (!Table.isFieldExist("Breed", "lastModifiedDate", database)) {
            database.execSQL("ALTER TABLE Breed ADD COLUMN lastModifiedDate INTEGER;");
        }
        
    }
    private void migrateV4(SQLiteDatabase database) {
        if (!Table.isFieldExist("NotificationTask", "tenantId", database)) {
            database.execSQL("ALTER TABLE NotificationTask ADD COLUMN tenantId TEXT;");
        }
    }
    private void migrateV5(SQLiteDatabase database) {
        if (!Table.isFieldExist("PastureMovementRecord", "paddockId", database)) {
            database.execSQL("ALTER TABLE PastureMovementRecord ADD COLUMN paddockId TEXT;");
        }
        if (!Table.isFieldExist("ChemicalRecord", "chemicalId", database)) {
            database.execSQL("ALTER TABLE ChemicalRecord ADD COLUMN chemicalId TEXT;");
        }
    }
    /**
     * Creates the BoughtRecord and AuditLog tables from their model classes through
     * Utils.createTable. Each table is checked and created on its own, so if one already exists,
     * the other is still created.
     */
    private void migrateV6(SQLiteDatabase database) {
        if (!Table.isTableExists(BoughtRecord.class.getSimpleName(), database)) {
            String sql = Utils.createTable(BoughtRecord.class);
            database.execSQL(sql);
        }

        if (!Table.isTableExists(AuditLog.class.getSimpleName(), database)) {
            String sql = Utils.createTable(AuditLog.class);
            database.execSQL(sql);
        }
    }
    private void migrateV7(SQLiteDatabase database) {
        if (!Table.isTableExists(SyncTask.class.getSimpleName(), database)) {
            String sql = Utils.createTable(SyncTask.class);
            database.execSQL(sql);
        }
    }
    private void migrateV8(SQLiteDatabase database) {
        if (!Table.isFieldExist("SyncTask", "versionName", database)) {
            database.execSQL("ALTER TABLE SyncTask ADD COLUMN versionName TEXT;");
        }
    }
    private void migrateV9(SQLiteDatabase database) {
        if (!Table.isTableExists(ChemicalCatalog.class.getSimpleName(), database)) {
            String sql = Utils.createTable(ChemicalCatalog.class);
            database.execSQL(sql);
        }
    }
    /**
     * Adds latestItemModDate to SyncTask as TEXT. When AuditLog exists, every row in it is
     * deleted, but the table itself and its columns stay.
     */
    private void migrateV10(SQLiteDatabase database) {
        if (!Table.isFieldExist("SyncTask", "latestItemModDate", database)) {
            database.execSQL("ALTER TABLE SyncTask ADD COLUMN latestItemModDate TEXT;");
        }

        if (Table.isTableExists(AuditLog.class.getSimpleName(), database)) {
            database.execSQL("DELETE FROM AuditLog");
        }
    }
    /**
     * Adds totalSalePrice to SaleRecord, then repeats the AuditLog wipe from the v10 step: only
     * rows are removed, and the check skips the delete when the table is absent.
     */
    private void migrateV11(SQLiteDatabase database) {
        if (!Table.isFieldExist("SaleRecord", "totalSalePrice", database)) {
            database.execSQL("ALTER TABLE SaleRecord ADD COLUMN totalSalePrice REAL;");
        }

        if (Table.isTableExists(AuditLog.class.getSimpleName(), database)) {
            database.execSQL("DELETE FROM AuditLog");
        }
    }
    /**
     * MovementRecord gains six columns. Each one is checked on its own, so a partly upgraded table
     * gets only the columns it lacks.
     */
    private void migrateV12(SQLiteDatabase database) {
        if (!Table.isFieldExist("MovementRecord", "size", database)) {
            database.execSQL("ALTER TABLE MovementRecord ADD COLUMN size INTEGER;");
        }
        if (!Table.isFieldExist("MovementRecord", "sizeChange", database)) {
            database.execSQL("ALTER TABLE MovementRecord ADD COLUMN sizeChange INTEGER;");
        }
        if (!Table.isFieldExist("MovementRecord", "linkedAction", database)) {
            database.execSQL("ALTER TABLE MovementRecord ADD COLUMN linkedAction TEXT;");
        }
        if (!Table.isFieldExist("MovementRecord", "dse", database)) {
            database.execSQL("ALTER TABLE MovementRecord ADD COLUMN dse REAL;");
        }
        if (!Table.isFieldExist("MovementRecord", "weight", database)) {
            database.execSQL("ALTER TABLE MovementRecord ADD COLUMN weight REAL;");
        }
        if (!Table.isFieldExist("MovementRecord", "meta", database)) {
            database.execSQL("ALTER TABLE MovementRecord ADD COLUMN meta TEXT;");
        }

    }
    /**
     * Adds measurementType to Fertilizer, Chemical and Storage, and two dosage columns to
     * ChemicalRecord. It then gives every existing record-type table a meta TEXT column.
     */
    private void migrateV13(SQLiteDatabase database) {
        if (!Table.isFieldExist("Fertilizer", "measurementType", database)) {
            database.execSQL("ALTER TABLE Fertilizer ADD COLUMN measurementType TEXT;");
        }
        if (!Table.isFieldExist("Chemical", "measurementType", database)) {
            database.execSQL("ALTER TABLE Chemical ADD COLUMN measurementType TEXT;");
        }
        if (!Table.isFieldExist("Storage", "measurementType", database)) {
            database.execSQL("ALTER TABLE Storage ADD COLUMN measurementType TEXT;");
        }

        if (!Table.isFieldExist("ChemicalRecord", "dosageReal", database)) {
            database.execSQL("ALTER TABLE ChemicalRecord ADD COLUMN dosageReal REAL;");
        }
        if (!Table.isFieldExist("ChemicalRecord", "dosageVolume", database)) {
            database.execSQL("ALTER TABLE ChemicalRecord ADD COLUMN dosageVolume REAL;");
        }

        // Same exists-then-missing-column guard as the applicationDate loop in the v3 step,
        // applied here to meta.
        for (Class<?> recordClass : Domain.RECORD_TYPES) {
            if (Table.isTableExists(recordClass.getSimpleName(), database) &&
                    !Table.isFieldExist(recordClass.getSimpleName(), "meta", database)) {
                database.execSQL("ALTER TABLE " + recordClass.getSimpleName() + " ADD COLUMN meta TEXT;");
            }
        }
    }
    /**
     * Adds a REAL cost-per-kilo column to Storage and a REAL cost column to FeedRecord, each only
     * when absent.
     */
    private void migrateV14(SQLiteDatabase database) {
        if (!Table.isFieldExist("Storage", "costPerKilo", database)) {
            database.execSQL("ALTER TABLE Storage ADD COLUMN costPerKilo REAL;");
        }

        if (!Table.isFieldExist("FeedRecord", "cost", database)) {
            database.execSQL("ALTER TABLE FeedRecord ADD COLUMN cost REAL;");
        }
    }
    /**
     * Adds meta TEXT to the table of every class in Domain.ASSET_CLASSES that does not have it
     * yet.
     */
    private void migrate_Joining(SQLiteDatabase database) {
        for (Class<?> assetClass : Domain.ASSET_CLASSES) {
            if (!Table.isFieldExist(assetClass.getSimpleName(), "meta", database)) {
                database.execSQL("ALTER TABLE " + assetClass.getSimpleName() + " ADD COLUMN meta TEXT;");
            }
        }
    }
    /**
     * Adds six disposal columns to DeathRecord and four application columns to ChemicalRecord,
     * each guarded on its own. The date is INTEGER and the two costs are REAL, the same types used
     * for the created and cost columns in the v3 step.
     */
    private void migrate__1_0_42__DeathAndChemicalRecords(SQLiteDatabase database) {
        if (!Table.isFieldExist("DeathRecord", "tagNumbers", database)) {
            database.execSQL("ALTER TABLE DeathRecord ADD COLUMN tagNumbers TEXT;");
        }
        if (!Table.isFieldExist("DeathRecord", "disposalDate", database)) {
            database.execSQL("ALTER TABLE DeathRecord ADD COLUMN disposalDate INTEGER;");
        }
        if (!Table.isFieldExist("DeathRecord", "disposalMethod", database)) {
            database.execSQL("ALTER TABLE DeathRecord ADD COLUMN disposalMethod TEXT;");
        }
        if (!Table.isFieldExist("DeathRecord", "disposalCost", database)) {
            database.execSQL("ALTER TABLE DeathRecord ADD COLUMN disposalCost REAL;");
        }
        if (!Table.isFieldExist("DeathRecord", "burialPitLocation", database)) {
            database.execSQL("ALTER TABLE DeathRecord ADD COLUMN burialPitLocation TEXT;");
        }
        if (!Table.isFieldExist("DeathRecord", "disposalWorkers", database)) {
            database.execSQL("ALTER TABLE DeathRecord ADD COLUMN disposalWorkers TEXT;");
        }

        if (!Table.isFieldExist("ChemicalRecord", "reason", database)) {
            database.execSQL("ALTER TABLE ChemicalRecord ADD COLUMN reason TEXT;");
        }
        if (!Table.isFieldExist("ChemicalRecord", "applicationMethod", database)) {
            database.execSQL("ALTER TABLE ChemicalRecord ADD COLUMN applicationMethod TEXT;");
        }
        if (!Table.isFieldExist("ChemicalRecord", "appliedBy", database)) {
            database.execSQL("ALTER TABLE ChemicalRecord ADD COLUMN appliedBy TEXT;");
        }
        if (!Table.isFieldExist("ChemicalRecord", "applicationCost", database)) {
            database.execSQL("ALTER TABLE ChemicalRecord ADD COLUMN applicationCost REAL;");
        }
    }
    private void migrate_ArableArea(SQLiteDatabase database) {
        if (!Table.isFieldExist("Pasture", "arableAreaSize", database)) {
            database.execSQL("ALTER TABLE Pasture ADD COLUMN arableAreaSize REAL;");
        }
    }
    /**
     * Creates the WormTestRecord table from its class only when it is absent; the 1.0.68 step
     * later adds columns to this table.
     */
    private void migrate__1_0_43__WormTestTable(SQLiteDatabase database) {
        if (!Table.isTableExists(WormTestRecord.class.getSimpleName(), database)) {
            String sql = Utils.createTable(WormTestRecord.class);
            database.execSQL(sql);
        }
    }
    /**
     * isLoggedOut is added with DEFAULT(1), so SQLite gives every User row that exists at upgrade
     * time the value 1. The column is added only when it is absent, so a value that is already
     * stored is never reset. SyncTask also gains lastSyncStarted as INTEGER.
     */
    private void migrate__1_0_44__UserSwitching(SQLiteDatabase database) {
        if (!Table.isFieldExist("User", "isLoggedOut", database)) {
            database.execSQL("ALTER TABLE User ADD COLUMN isLoggedOut INTEGER DEFAULT(1);");
        }

        if (!Table.isFieldExist("SyncTask", "lastSyncStarted", database)) {
            database.execSQL("ALTER TABLE SyncTask ADD COLUMN lastSyncStarted INTEGER;");
        }
    }
    /**
     * Runs the SQL script at sql/removeTriggers.sql through Database.executeSqlScript, passing the
     * application along with the database. Any exception is logged with Timber and swallowed, so
     * doMigration returns normally even if the script fails partway.
     */
    private void migrate__1_0_49__RemoveTriggers(SQLiteDatabase database) {
        try {
            new Database();
            Database.executeSqlScript(application, database, "sql/removeTriggers.sql");
        }
        catch (Exception e) {
            Timber.e(e, e.getMessage());
        }
    }
    /**
     * Drops a fixed list of 43 tables: eight base names, where seven of them (all but VBULL) are
     * each followed by the _content, _docsize, _segdir, _segments and _stat tables that SQLite
     * FTS4 keeps beside a full-text table.
     */
    private void migrate__1_0_50__RemoveVTables(SQLiteDatabase database) {
        List<String> vTables = Arrays.asList("VBULL","VCHEMICALS","VCHEMICALS_content","VCHEMICALS_docsize","VCHEMICALS_segdir","VCHEMICALS_segments","VCHEMICALS_stat","VMOB","VMOB_content","VMOB_docsize","VMOB_segdir","VMOB_segments","VMOB_stat","VPASTURE","VPASTURE_content","VPASTURE_docsize","VPASTURE_segdir","VPASTURE_segments","VPASTURE_stat","VRAM","VRAM_content","VRAM_docsize","VRAM_segdir","VRAM_segments","VRAM_stat","VSENSOR","VSENSOR_content","VSENSOR_docsize","VSENSOR_segdir","VSENSOR_segments","VSENSOR_stat","VSTORAGE","VSTORAGE_content","VSTORAGE_docsize","VSTORAGE_segdir","VSTORAGE_segments","VSTORAGE_stat","VTASK","VTASK_content","VTASK_docsize","VTASK_segdir","VTASK_segments","VTASK_stat");
        // Each name is dropped through its own Table.drop call, in list order, so a base table
        // goes before its shadow tables.
        for (String tableName: vTables) {
            new Table(database, tableName).drop();
        }
    }
    /**
     * Static because it reads no instance state. It creates SyncSumAndCount when that table is
     * missing and adds dirtyTypes TEXT to SyncTask when that column is missing.
     */
    private static void migrate__1_0_51__AddSyncCountAndSum(SQLiteDatabase database) {
        if (!Table.isTableExists(SyncSumAndCount.class.getSimpleName(), database)) {
            String sql = Utils.createTable(SyncSumAndCount.class);
            database.execSQL(sql);
        }

        if (!Table.isFieldExist("SyncTask", "dirtyTypes", database)) {
            database.execSQL("ALTER TABLE SyncTask ADD COLUMN dirtyTypes TEXT;");
        }
    }

    /**
     * Gives ChemicalCatalog an integer state column, with the literal 0 passed as the second
     * argument, and drops the ChemicalInfo table. When the state column is not there yet, every
     * ChemicalCatalog row is deleted first, so no catalogue row that predates the column survives
     * the step.
     */
    private void migrate__1_0_52__AddChemicalCatalogStateAndRemoveOldChemicalTable(SQLiteDatabase db) {
        String stateColumnName = "state";
        Table table = new Table(db, ChemicalCatalog.class.getSimpleName());
        // The column check must come before addIntegerColumn: once the column is added, hasColumn
        // would return true and the catalogue would never be emptied.
        if (!table.hasColumn(stateColumnName)) {
            table.deleteData();
        }
        table.addIntegerColumn(stateColumnName, "0");
        new Table(db, "ChemicalInfo").drop();
    }
    
    /**
     * Adds a TEXT rainGauge column to RainfallRecord when it is missing.
     */
    private void migrate__1_0_55__AddRainGauge(SQLiteDatabase db) {
        if (!Table.isFieldExist("RainfallRecord", "rainGauge", db)) {
            db.execSQL("ALTER TABLE RainfallRecord ADD COLUMN rainGauge TEXT;");
        }
    }
    
    private void migrate__1_0_56__AddUserToken(SQLiteDatabase db) {
        if (!Table.isFieldExist("User", "token", db)) {
            db.execSQL("ALTER TABLE User ADD COLUMN token TEXT;");
        }
    }
    

    /**
     * Drops the Farm table when it exists; this step creates no replacement table.
     */
    private void migrate__1_0_61__FarmTable(SQLiteDatabase db) {
        if (Table.isTableExists("Farm", db)) {
            db.execSQL("DROP TABLE Farm");
        }
    }

    private void migrate__1_0_66__AddUserParentUuid(SQLiteDatabase db) {
        if (!Table.isFieldExist("User", "parentUuid", db)) {
            db.execSQL("ALTER TABLE User ADD COLUMN parentUuid TEXT;");
        }
    }

    /**
     * Runs only when WormTestRecord exists. Whether action is present decides the fate of both
     * columns, so action and mobType are added together or not at all.
     */
    private void migration__1_0_68__UpdateWormTable(SQLiteDatabase db) {
        if (Table.isTableExists("WormTestRecord", db)) {
            String actionColumnName = "action";
            String mobTypeColumnName = "mobType";

            Table table = new Table(db, WormTestRecord.class.getSimpleName());
            if (!table.hasColumn(actionColumnName)) {
                table.addStringColumn(actionColumnName, "''");
                table.addStringColumn(mobTypeColumnName, "''");
            }
        }
    }

    private void migration__1_0_72__UpdateSyncTaskTable_AddMeta(SQLiteDatabase db) {
        if (!Table.isFieldExist("SyncTask", "meta", db)) {
            db.execSQL("ALTER TABLE SyncTask ADD COLUMN meta TEXT;");
        }
    }

    /**
     * Deletes every row from SyncTask and from SyncSumAndCount, each only when its table exists;
     * both tables keep their columns. The warnings go through android.util.Log instead of Timber,
     * tagged with this class's name.
     */
    private void migrate__1_0_75__ClearSyncTable(SQLiteDatabase db) {
        if (Table.isTableExists("SyncTask", db)) {
            Log.w(Migrations.class.getName(), "Deleting all from SyncTask");
            db.execSQL("DELETE FROM SyncTask");
        }
        if (Table.isTableExists("SyncSumAndCount", db)) {
            Log.w(Migrations.class.getName(), "Deleting all from SyncSumAndCount");
            db.execSQL("DELETE FROM SyncSumAndCount");
        }
    }

    /**
     * Creates the PastureGrowthRateRecord and FeedOnOfferRecord tables from their classes, each
     * only when absent; the 1.1.5 step later adds eventType to FeedOnOfferRecord.
     */
    private void migrate__1_0_76__createFOOAndPGR(SQLiteDatabase database) {
        if (!Table.isTableExists(PastureGrowthRateRecord.class.getSimpleName(), database)) {
            String sql = Utils.createTable(PastureGrowthRateRecord.class);
            database.execSQL(sql);
        }
        if (!Table.isTableExists(FeedOnOfferRecord.class.getSimpleName(), database)) {
            String sql = Utils.createTable(FeedOnOfferRecord.class);
            database.execSQL(sql);
        }
    }

    /**
     * Adds REAL min, max and total weight columns to WeightRecord, each guarded on its own.
     */
    private void migration__1_0_77__WeightRecord_MinMaxTotal(SQLiteDatabase db) {
        if (!Table.isFieldExist("WeightRecord", "minWeight", db)) {
            db.execSQL("ALTER TABLE WeightRecord ADD COLUMN minWeight REAL;");
        }
        if (!Table.isFieldExist("WeightRecord", "maxWeight", db)) {
            db.execSQL("ALTER TABLE WeightRecord ADD COLUMN maxWeight REAL;");
        }
        if (!Table.isFieldExist("WeightRecord", "totalWeight", db)) {
            db.execSQL("ALTER TABLE WeightRecord ADD COLUMN totalWeight REAL;");
        }
    }

    /**
     * Adds REAL min and max score columns and an INTEGER size column to ScoreRecord, each only
     * when missing.
     */
    private void migration__1_0_77__ScoreRecord_MinMaxSize(SQLiteDatabase db) {
        if (!Table.isFieldExist("ScoreRecord", "minScore", db)) {
            db.execSQL("ALTER TABLE ScoreRecord ADD COLUMN minScore REAL;");
        }
        if (!Table.isFieldExist("ScoreRecord", "maxScore", db)) {
            db.execSQL("ALTER TABLE ScoreRecord ADD COLUMN maxScore REAL;");
        }
        if (!Table.isFieldExist("ScoreRecord", "size", db)) {
            db.execSQL("ALTER TABLE ScoreRecord ADD COLUMN size INTEGER;");
        }
    }

    /**
     * Adds six ShearRecord columns, each only when missing: the per-head weight, bales and sale
     * price are INTEGER, and the other three are TEXT.
     */
    private void migration__1_0_78__ShearRecord(SQLiteDatabase db) {
        if (!Table.isFieldExist("ShearRecord", "greasyWeightPerHead", db)) {
            db.execSQL("ALTER TABLE ShearRecord ADD COLUMN greasyWeightPerHead INTEGER;");
        }
        if (!Table.isFieldExist("ShearRecord", "bales", db)) {
            db.execSQL("ALTER TABLE ShearRecord ADD COLUMN bales INTEGER;");
        }
        if (!Table.isFieldExist("ShearRecord", "contractor", db)) {
            db.execSQL("ALTER TABLE ShearRecord ADD COLUMN contractor TEXT;");
        }
        if (!Table.isFieldExist("ShearRecord", "buyer", db)) {
            db.execSQL("ALTER TABLE ShearRecord ADD COLUMN buyer TEXT;");
        }
        if (!Table.isFieldExist("ShearRecord", "salePrice", db)) {
            db.execSQL("ALTER TABLE ShearRecord ADD COLUMN salePrice INTEGER;");
        }
        if (!Table.isFieldExist("ShearRecord", "notes", db)) {
            db.execSQL("ALTER TABLE ShearRecord ADD COLUMN notes TEXT;");
        }
    }

    /**
     * Creates CrutchingRecord from its class only when no table of that name exists.
     */
    private void migration__1_0_78__create_CrutchingRecord(SQLiteDatabase db) {
        if (!Table.isTableExists("CrutchingRecord", db)) {
            db.execSQL(Utils.createTable(CrutchingRecord.class));
        }
    }

    /**
     * Extends MobLivestockGroup and BoughtRecord through the Table column helpers instead of raw
     * ALTER statements. This method makes no isFieldExist or isTableExists call, so what happens
     * with an existing column or a missing table is decided inside those helpers.
     */
    private void migration__1_0_82__AddMob(SQLiteDatabase db) {
        Table mobTable = new Table(db, "MobLivestockGroup");
        mobTable.addStringColumn("nlisId");
        mobTable.addStringColumn("eid");
        mobTable.addStringColumn("sireId");
        mobTable.addStringColumn("damId");

        // BoughtRecord is the table the v6 step creates when it is missing; this step adds the
        // vendor and purchase columns to it.
        Table boughtTable = new Table(db, "BoughtRecord");
        boughtTable.addStringColumn("vendor");
        boughtTable.addStringColumn("vendorPic");
        boughtTable.addIntegerColumn("purchaseDate");
        boughtTable.addIntegerColumn("dateOnFarm");
        boughtTable.addStringColumn("nvd");
        boughtTable.addStringColumn("purchaseType");
    }

    /**
     * SeedRecord gains notes plus contractor and operator cost columns. The shared contractor and
     * operator columns are added with the same helper types as in the HarvestRecord step that runs
     * right after it.
     */
    private void migration__1_0_84__SeedRecord(SQLiteDatabase db) {
        Table table = new Table(db, "SeedRecord");
        table.addStringColumn("notes");
        table.addStringColumn("applicationType");
        table.addStringColumn("contractor");
        table.addIntegerColumn("contractorCost");
        table.addIntegerColumn("operatorFuelUsage");
        table.addIntegerColumn("operatorFuelCostPerLitre");
        table.addStringColumn("operatorMachineType");
        table.addIntegerColumn("operatorMachineUsageHours");
        table.addStringColumn("operatorLabourType");
        table.addIntegerColumn("operatorLabourCostPerHour");
        table.addRealColumn("operatorLabourHours");
    }

    /**
     * HarvestRecord gets the same contractor and operator columns as SeedRecord, plus moisture,
     * protein, grade, transport and storage columns, all through the Table helpers with no
     * existence checks in this method.
     */
    private void migration__1_0_84__HarvestRecord(SQLiteDatabase db) {
        Table table = new Table(db, "HarvestRecord");
        table.addRealColumn("moisture");
        table.addRealColumn("protein");
        table.addStringColumn("grade");
        table.addStringColumn("notes");
        table.addStringColumn("transportDetails");
        table.addIntegerColumn("transportCost");
        table.addStringColumn("applicationType");
        table.addStringColumn("contractor");
        table.addIntegerColumn("contractorCost");
        table.addIntegerColumn("operatorFuelUsage");
        table.addIntegerColumn("operatorFuelCostPerLitre");
        table.addStringColumn("operatorMachineType");
        table.addIntegerColumn("operatorMachineUsageHours");
        table.addStringColumn("operatorLabourType");
        table.addIntegerColumn("operatorLabourCostPerHour");
        table.addRealColumn("operatorLabourHours");
        table.addStringColumn("storageLocation");
        table.addStringColumn("offFarmStorageDetails");
        table.addIntegerColumn("offFarmStorageCost");
    }

    /**
     * Creates CultivationRecord from its class when absent; it is the third body in the same
     * registration as the seed and harvest column additions.
     */
    private void migration__1_0_84__CreateCultivationRecord(SQLiteDatabase db) {
        if (!Table.isTableExists("CultivationRecord", db)) {
            db.execSQL(Utils.createTable(CultivationRecord.class));
        }
    }

    /**
     * Adds eventType as a string column to the FeedOnOfferRecord table, with no table or column
     * check in this method.
     */
    private void migration__1_1_5__AlterFooRecrod(SQLiteDatabase db) {
        new Table(db, "FeedOnOfferRecord").addStringColumn("eventType");
    }

    /**
     * Creates FeedOnOfferTargetRecord from its class only when no table of that name exists yet.
     */
    private void migration__1_1_5__CreateFooTargetRecrod(SQLiteDatabase db) {
        if (!Table.isTableExists("FeedOnOfferTargetRecord", db)) {
            db.execSQL(Utils.createTable(FeedOnOfferTargetRecord.class));
        }
    }

}
