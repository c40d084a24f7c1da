/*
 * Writes the configuration lists to the database, reloads them split by state, then signals the
 * screen. All AllowednessModel rows are deleted first and the planet and aspect lists are saved
 * back, so the stored rows match memory; the reloaded lists then replace the activity's fields.
 * Message 1 is sent even after a DbException, so the handler always refreshes the adapters and
 * closes the dialog.
 */
package com.valrato.cc.chart;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.valrato.cc.model.AllowednessModel;

/**
 * 后台保存配置数据
 *
 */
class ConfigSaveTask implements Runnable{
    final AstroConfigActivity activity;

    ConfigSaveTask(AstroConfigActivity astroConfigActivity) {
        activity = astroConfigActivity;
    }

    @Override
    public void run() {
        try {
            activity.database.deleteAll(AllowednessModel.class);
            activity.database.saveAll(activity.planetList);
            // State is stored as the strings "true" and "false", which these queries match.
            activity.activeStarts = activity.database.findAll(Selector.from(AllowednessModel.class).where("type", "=", "start").and("state", "=", "true").orderBy("position", false));
            activity.inactiveStarts = activity.database.findAll(Selector.from(AllowednessModel.class).where("type", "=", "start").and("state", "=", "false").orderBy("position", false));
            activity.database.saveAll(activity.activePhases);
            activity.database.saveAll(activity.inactivePhases);
            activity.activePhases = activity.database.findAll(Selector.from(AllowednessModel.class).where("type", "=", "phase").and("state", "=", "true").orderBy("position", false));
            activity.inactivePhases = activity.database.findAll(Selector.from(AllowednessModel.class).where("type", "=", "phase").and("state", "=", "false").orderBy("position", false));
        } catch (DbException e) {
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(1);
    }
}
