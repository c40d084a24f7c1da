/*
 * Rebuilds the AllowednessModel table from the activity's savedStarts and savedPhases lists. It
 * then reads back three filtered lists, each ordered by position, into the activity and signals
 * the activity's handler. The delete must run before the two saves so that the table holds only
 * the current lists. Database errors are printed and swallowed, so the log line and the handler
 * signal still run with whatever the list fields hold at that point.
 */
package com.valrato.cc.chart;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.valrato.cc.model.AllowednessModel;
import com.valrato.cc.util.SilentLog;

class AstroConfigReloadTask implements Runnable {
    final AstroConfigActivity activity;

    AstroConfigReloadTask(AstroConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        try {
            // Clearing first means rows dropped from savedStarts or savedPhases do not survive the
            // save.
            activity.database.deleteAll(AllowednessModel.class);
            activity.database.saveAll(activity.savedStarts);
            activity.database.saveAll(activity.savedPhases);

            activity.activePhases =
                activity.database.findAll(Selector.from(AllowednessModel.class)
                    .where("type", "=", "phase").orderBy("position", false));

            // activeStarts keeps only start rows whose state column is the text "true", while
            // planetList below keeps every start row, so activeStarts is a subset of planetList.
            activity.activeStarts =
                activity.database.findAll(Selector.from(AllowednessModel.class)
                    .where("type", "=", "start").and("state", "=", "true")
                    .orderBy("position", false));

            activity.planetList =
                activity.database.findAll(Selector.from(AllowednessModel.class)
                    .where("type", "=", "start").orderBy("position", false));

        } catch (DbException e) {
            e.printStackTrace();
        }

        SilentLog.debug("astroConfig", "openPhaseList"
            + activity.activePhases.toString());
        // Sends what = 2 to the activity's handler whether or not the database calls succeeded.
        activity.handler.sendEmptyMessage(2);
    }

}
