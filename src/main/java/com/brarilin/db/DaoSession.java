package com.brarilin.db;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The greenDAO session over the app's database; it holds the one DAO, for TRAINING_MOVEMENT.
 */
public class DaoSession extends AbstractDaoSession {
    private final TrainingMovementDao trainingMovementDao;

    /**
     * Creates the TRAINING_MOVEMENT table when the database does not have it yet.
     */
    public DaoSession(Database db) {
        super(db);
        // true creates the table only if it does not exist, so this runs on every start without
        // failing.
        TrainingMovementDao.createTable(db, true);
        trainingMovementDao = new TrainingMovementDao(new DaoConfig(db, TrainingMovementDao.class), this);
        // Registered by entity class, so AbstractDaoSession's generic calls find this DAO.
        registerDao(TrainingMovement.class, trainingMovementDao);
    }

    public TrainingMovementDao getTrainingMovementDao() {
        return trainingMovementDao;
    }
}
