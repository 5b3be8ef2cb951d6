/*
 * Room database in "support_database" with one support table. getInstance lazily creates the
 * single instance on the application context, and supportDao returns a new SupportDaoImpl over it
 * on each call.
 */
package com.velbeto.bgtour.Model;

import android.content.Context;

import androidx.room.Room;

import app.data.SupportDao;
import app.data.SupportDaoImpl;

public abstract class SupportDatabase extends SingleTableDatabase {
    public static SupportDatabase instance;

    @Override
    String table() {
        return "support";
    }

    @Override
    String createSql() {
        return "CREATE TABLE IF NOT EXISTS `support` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `support_number` TEXT)";
    }

    /**
     * This method is synchronized, so two threads making the first call cannot build two database
     * objects on the same file.
     */
    public static synchronized SupportDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), SupportDatabase.class, "support_database").build();
        }
        return instance;
    }

    public SupportDao supportDao() {
        return new SupportDaoImpl(this);
    }
}
