/*
 * Builds the three DAOs for one session over a shared database. Each DAO configuration is cloned
 * from the master's map and given its own identity scope, so entity caches are not shared between
 * sessions. The DAOs are then registered under their entity classes, so the base session's generic
 * methods can find the right DAO for a given object.
 */
package com.jallelor.syrino.greendao.gen;

import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.entity.Item;
import com.jallelor.syrino.entity.User;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * Holds the DAOs of one session, each with its own copy of the DAO configuration.
 */
public class DaoSession extends AbstractDaoSession {

    private final org.greenrobot.greendao.internal.DaoConfig accountEntityDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig musicStyleEntityDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig runningResultEntityDaoConfig;

    private final AccountEntityDao accountEntityDao;
    private final MusicStyleEntityDao musicStyleEntityDao;
    private final RunningResultEntityDao runningResultEntityDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig> 
            daoConfigMap) {
        super(db);

        // Each DAO class must already be registered in DaoMaster; otherwise get returns null and
        // clone throws a NullPointerException.
        accountEntityDaoConfig = daoConfigMap.get(AccountEntityDao.class).clone();
        accountEntityDaoConfig.initIdentityScope(type);

        musicStyleEntityDaoConfig = daoConfigMap.get(MusicStyleEntityDao.class).clone();
        musicStyleEntityDaoConfig.initIdentityScope(type);

        runningResultEntityDaoConfig = daoConfigMap.get(RunningResultEntityDao.class).clone();
        runningResultEntityDaoConfig.initIdentityScope(type);

        // The configurations are set up before the DAOs are built, because each DAO takes its
        // configuration when it is constructed.
        accountEntityDao = new AccountEntityDao(accountEntityDaoConfig, this);
        musicStyleEntityDao = new MusicStyleEntityDao(musicStyleEntityDaoConfig, this);
        runningResultEntityDao = new RunningResultEntityDao(runningResultEntityDaoConfig, this);

        // The entity classes differ from the DAO names: Item is stored by MusicStyleEntityDao and
        // ExerciseRecord by RunningResultEntityDao.
        registerDao(User.class, accountEntityDao);
        registerDao(Item.class, musicStyleEntityDao);
        registerDao(ExerciseRecord.class, runningResultEntityDao);
    }

    public AccountEntityDao getAccountEntityDao() {
        return accountEntityDao;
    }

    public MusicStyleEntityDao getMusicStyleEntityDao() {
        return musicStyleEntityDao;
    }

    public RunningResultEntityDao getRunningResultEntityDao() {
        return runningResultEntityDao;
    }

}
