package com.jallelor.syrino.greendao.gen;

import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.entity.Item;
import com.jallelor.syrino.entity.User;

import g.a.a.c_2;
import g.a.a.i.d_2;

import java.util.Map;

/**
 * Holds the DAOs of one session, each with its own copy of the DAO configuration.
 */
public class DaoSession extends c_2 {

    private final g.a.a.j.a_2 accountEntityDaoConfig;
    private final g.a.a.j.a_2 musicStyleEntityDaoConfig;
    private final g.a.a.j.a_2 runningResultEntityDaoConfig;

    private final AccountEntityDao accountEntityDao;
    private final MusicStyleEntityDao musicStyleEntityDao;
    private final RunningResultEntityDao runningResultEntityDao;

    public DaoSession(g.a.a.h.a_2 db, d_2 type, Map<Class<? extends g.a.a.a_2<?, ?>>, g.a.a.j.a_2> 
            daoConfigMap) {
        super(db);

        // daoConfigMap must hold an entry for each of the three DAO classes. A missing key makes
        // get return null, and clone() then throws NullPointerException.
        accountEntityDaoConfig = daoConfigMap.get(AccountEntityDao.class).clone();
        accountEntityDaoConfig.a(type);

        musicStyleEntityDaoConfig = daoConfigMap.get(MusicStyleEntityDao.class).clone();
        musicStyleEntityDaoConfig.a(type);

        runningResultEntityDaoConfig = daoConfigMap.get(RunningResultEntityDao.class).clone();
        runningResultEntityDaoConfig.a(type);

        // Configs are prepared before the DAOs are built because each DAO receives its config, and
        // this session, at construction.
        accountEntityDao = new AccountEntityDao(accountEntityDaoConfig, this);
        musicStyleEntityDao = new MusicStyleEntityDao(musicStyleEntityDaoConfig, this);
        runningResultEntityDao = new RunningResultEntityDao(runningResultEntityDaoConfig, this);

        // Pairs each entity class with its DAO: User with ACCOUNT, Item with MUSIC_STYLE,
        // ExerciseRecord with RUNNING_RESULT.
        a(User.class, accountEntityDao);
        a(Item.class, musicStyleEntityDao);
        a(ExerciseRecord.class, runningResultEntityDao);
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
