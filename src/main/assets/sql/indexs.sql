-- Indexes for the lookups the app runs most; executed once, after the tables are created.
CREATE INDEX IF NOT EXISTS idx_User_emailAddress ON User (emailAddress);
CREATE INDEX IF NOT EXISTS idx_UserFarm_userId ON UserFarm (userId);
CREATE INDEX IF NOT EXISTS idx_SyncTask_accountName ON SyncTask (accountName, tenantId);
CREATE INDEX IF NOT EXISTS idx_Mob_tenantId ON Mob (tenantId, state);
CREATE INDEX IF NOT EXISTS idx_MobLivestockGroup_mobId ON MobLivestockGroup (mobId, state);
CREATE INDEX IF NOT EXISTS idx_MobLivestockGroup_tenantId ON MobLivestockGroup (tenantId, state);
CREATE INDEX IF NOT EXISTS idx_Pasture_tenantId ON Pasture (tenantId, state);
CREATE INDEX IF NOT EXISTS idx_Task_tenantId ON Task (tenantId, state);
CREATE INDEX IF NOT EXISTS idx_Comment_referenceId ON Comment (referenceId, tenantId, state);
CREATE INDEX IF NOT EXISTS idx_AssetPictures_assetId ON AssetPictures (assetId, assetType);
CREATE INDEX IF NOT EXISTS idx_MovementRecord_mobId ON MovementRecord (mobId, applicationDate);
CREATE INDEX IF NOT EXISTS idx_WeightRecord_mobId ON WeightRecord (mobId, applicationDate);
