/*
 * Room database in the file "api_database" with the single walletdb table of per-user wallet
 * figures; SingleTableDatabase creates, drops and clears that table through table() and
 * createSql(). getInstance builds the database once on the application context and returns that
 * same instance on later calls. walletDao wraps the database in a new WalletDaoImpl on each call.
 */
package com.velbeto.bgtour.Model;

import android.content.Context;

import androidx.room.Room;

import app.data.WalletDao;
import app.data.WalletDaoImpl;

public abstract class ApiDatabase extends SingleTableDatabase {
    public static ApiDatabase instance;

    @Override
    String table() {
        return "walletdb";
    }

    @Override
    String createSql() {
        return "CREATE TABLE IF NOT EXISTS `walletdb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `username` TEXT, `amountwon` INTEGER NOT NULL, `balance` INTEGER NOT NULL, `bonus` INTEGER NOT NULL, `kill` INTEGER NOT NULL, `paid` INTEGER NOT NULL, `totalplayed` INTEGER NOT NULL, `transaction` INTEGER NOT NULL, `withdrawableamount` INTEGER NOT NULL, `referer_id` INTEGER NOT NULL)";
    }

    public static synchronized ApiDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), ApiDatabase.class, "api_database").build();
        }
        return instance;
    }

    public WalletDao walletDao() {
        return new WalletDaoImpl(this);
    }
}
