/*
 * Reports record counts for the current user's farm, each taken from Domain using that user's farm
 * name. Every count is 0 when no user is set. setUser changes which farm later calls count.
 */
package com.obnetec.app.services;

import com.obnetec.api.model.AssetType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.calendar.OperationalCalendar;
import com.obnetec.domain.model.inventory.Chemical;
import com.obnetec.domain.model.inventory.Fertilizer;
import com.obnetec.domain.model.inventory.Storage;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.sensor.Sensor;

public class StatisticsService {
    public static final String TAG = "StatisticsService";

    Bus eventBus;
    ObnetecApplication application;
    User user;


    public StatisticsService(ObnetecApplication application, Bus eventBus, User user) {
        this.application = application;
        this.eventBus = eventBus;
        this.user = user;
    }

    /**
     * Counts cattle assets only; bulls, rams and sheep each have their own method.
     */
    public int getCattleCount(boolean refresh) {
        return user == null ? 0
                : Domain.getCount(AssetType.CATTLE, user.getFarmName());
    }
    public int getBullCount(boolean refresh) {
        return user == null ? 0
                : Domain.getCount(AssetType.BULL, user.getFarmName());
    }
    public int getRamCount(boolean refresh) {
        return user == null ? 0
                : Domain.getCount(AssetType.RAM, user.getFarmName());
    }

    public int getSheepCount(boolean refresh) {
        return user == null ? 0
                : Domain.getCount(AssetType.SHEEP, user.getFarmName());
    }

    public User getUser() {
        return user;
    }

    /**
     * Replacing the user changes the farm that every later count uses; setting null makes all
     * counts 0.
     */
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Uses Domain.getMobSum for the farm instead of the generic getCount.
     */
    public int getMobsCount(boolean refresh) {
        return user == null ? 0 : Domain.getMobSum(user.getFarmName());
    }
    public int getPaddocksCount(boolean refresh) {
        return user == null ? 0 : Domain.getCount(Pasture.class, user.getFarmName());
    }

    public int getSensorsCount(boolean refresh) {
        return user == null ? 0 : Domain.getCount(Sensor.class, user.getFarmName());
    }

    /**
     * Uses Domain.getTaskCount, a separate call from the generic getCount.
     */
    public int getTasksCount(boolean refresh) {
        return user == null ? 0 : Domain.getTaskCount(user.getFarmName());
    }

    public int getOperationalCalendarCount(boolean refresh) {
        return user == null ? 0 : Domain.getCount(OperationalCalendar.class, user.getFarmName());
    }
    /**
     * Adds the fertilizer and chemical counts together, so 3 fertilizers and 5 chemicals give 8.
     */
    public int getChemicalCount(boolean refresh) {
        return user == null ? 0 :
                (Domain.getCount(Fertilizer.class, user.getFarmName()) + Domain.getCount(Chemical.class, user.getFarmName()));
    }

    public int getInventoryStorageCount(boolean refresh) {
        return user == null ? 0 : Domain.getCount(Storage.class, user.getFarmName());
    }


}
