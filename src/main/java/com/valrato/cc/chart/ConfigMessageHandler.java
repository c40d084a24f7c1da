/*
 * Applies results to the configuration screen on the thread of the handler's Looper. Message 1,
 * sent by ConfigSaveTask after it reloads the lists from the database, pushes the active and
 * inactive planet and aspect lists into their adapters and closes the dialog. Message 2 builds a
 * new AstroConfig from the activity's current lists, stores its JSON in the config model as model
 * 3, saves it, and asks ChartActivity to redraw. Both cases read and replace the activity's fields
 * directly, so they rely on those lists being filled first.
 */
package com.valrato.cc.chart;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.DbException;
import com.valrato.cc.chart.modle.AstroConfig;
import com.valrato.cc.util.SilentLog;

/**
 * 更新列表，保存星盘配置
 *
 */
class ConfigMessageHandler extends Handler {
    final AstroConfigActivity activity;

    ConfigMessageHandler(AstroConfigActivity astroConfigActivity) {
        activity = astroConfigActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.startAdapter.setData(activity.activeStarts, activity.inactiveStarts);
                activity.phaseAdapter.setData(activity.activePhases, activity.inactivePhases);
                activity.dismissDialog();

                break;

            case 2:

                // Joins the display names of the enabled planets with single spaces, looking each
                // stored name up in planetNameMap; names A and B give "A B".
                String activePlanet = null;
                for (int i = 0; i < activity.activeStarts.size(); i++) {
                    if (activePlanet == null) {
                        activePlanet = activity.planetNameMap.get(activity.activeStarts.get(i).getName());

                    } else {
                        activePlanet += " " + activity.planetNameMap.get(activity.activeStarts.get(i).getName());
                    }
                }
                SilentLog.i("Ink", "开着的" + activePlanet);
                // With no enabled planets the result is an empty string rather than null.
                if (activePlanet == null) {
                    activePlanet = "";
                }
                // A fresh AstroConfig starts from its own defaults, so fields not set below keep
                // them; an activity houseCusp of -1 leaves the default cusp in place.
                activity.astroConfig = new AstroConfig();
                activity.astroConfig.planets = activePlanet;
                activity.astroConfig.chartType = activity.astroConfig.chartType;
                if (activity.houseCusp != -1) {
                    activity.astroConfig.houseCusp = activity.houseCusp;
                } else {
                    activity.astroConfig.houseCusp = activity.astroConfig.houseCusp;
                }

                // Positions in activePhases are read in a fixed order rather than by field: 0 to 4
                // feed the a0, a60, a90, a120 and a180 fields, and 5 to 10 feed a30, a45, a72,
                // a135, a144 and a150. The list needs at least 11 entries, or get throws
                // IndexOutOfBoundsException.
                activity.astroConfig.a0Enable = activity.activePhases.get(0).getState();
                activity.astroConfig.a30Enable = activity.activePhases.get(5).getState();
                activity.astroConfig.a45Enable = activity.activePhases.get(6).getState();
                activity.astroConfig.a60Enable = activity.activePhases.get(1).getState();
                activity.astroConfig.a72Enable = activity.activePhases.get(7).getState();
                activity.astroConfig.a90Enable = activity.activePhases.get(2).getState();
                activity.astroConfig.a120Enable = activity.activePhases.get(3).getState();
                activity.astroConfig.a135Enable = activity.activePhases.get(8).getState();
                activity.astroConfig.a144Enable = activity.activePhases.get(9).getState();
                activity.astroConfig.a150Enable = activity.activePhases.get(10).getState();
                activity.astroConfig.a180Enable = activity.activePhases.get(4).getState();


                // The first seven planetList offsets are parsed as doubles; a null or non-numeric
                // offset throws, and the list needs at least seven entries.
                activity.astroConfig.sunAdd = Double.parseDouble(activity.planetList.get(0).getOffset());
                activity.astroConfig.moonAdd = Double.parseDouble(activity.planetList.get(1).getOffset());
                activity.astroConfig.mercAdd = Double.parseDouble(activity.planetList.get(2).getOffset());
                activity.astroConfig.venuAdd = Double.parseDouble(activity.planetList.get(3).getOffset());
                activity.astroConfig.marsAdd = Double.parseDouble(activity.planetList.get(4).getOffset());
                activity.astroConfig.jupiAdd = Double.parseDouble(activity.planetList.get(5).getOffset());
                activity.astroConfig.satuAdd = Double.parseDouble(activity.planetList.get(6).getOffset());


                // Aspect offsets use the same position order as the enable flags and must parse as
                // integers.
                activity.astroConfig.cont = Integer.parseInt(activity.activePhases.get(0).getOffset());
                activity.astroConfig.sext = Integer.parseInt(activity.activePhases.get(1).getOffset());
                activity.astroConfig.trit = Integer.parseInt(activity.activePhases.get(3).getOffset());

                activity.astroConfig.oppt = Integer.parseInt(activity.activePhases.get(4).getOffset());
                activity.astroConfig.squt = Integer.parseInt(activity.activePhases.get(2).getOffset());
                activity.astroConfig.a30t = Integer.parseInt(activity.activePhases.get(5).getOffset());
                activity.astroConfig.a45t = Integer.parseInt(activity.activePhases.get(6).getOffset());
                activity.astroConfig.a72t = Integer.parseInt(activity.activePhases.get(7).getOffset());

                activity.astroConfig.a135t = Integer.parseInt(activity.activePhases.get(8).getOffset());

                activity.astroConfig.a144t = Integer.parseInt(activity.activePhases.get(9).getOffset());
                activity.astroConfig.a150t = Integer.parseInt(activity.activePhases.get(10).getOffset());

                activity.astroConfig.chartType = activity.chartType;


                // Persisting happens only after the whole config is built; a DbException is
                // printed, and the chart is redrawn anyway.
                activity.configModel.setAstroConfig(activity.astroConfig.getJson());
                activity.configModel.setModel(3);
                try {
                    activity.saveOwnConfig();
                } catch (DbException e) {
                    e.printStackTrace();
                }

                ChartActivity.reShowChart();
                break;
        }
    }
}
