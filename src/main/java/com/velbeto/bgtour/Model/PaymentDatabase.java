/*
 * Room database in "payment_database" holding the payment table. getInstance builds it once on the
 * application context, and paymentDao returns a new PaymentDaoImpl over it on each call.
 */
package com.velbeto.bgtour.Model;

import android.content.Context;

import androidx.room.Room;

import app.data.PaymentDao;
import app.data.PaymentDaoImpl;

public abstract class PaymentDatabase extends SingleTableDatabase {
    public static PaymentDatabase instance;

    @Override
    String table() {
        return "payment";
    }

    @Override
    String createSql() {
        // Apart from the autoincrement id, every column is nullable TEXT: three number columns and
        // three link columns.
        return "CREATE TABLE IF NOT EXISTS `payment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bkashNumber` TEXT, `nagadNumber` TEXT, `rocketNumber` TEXT, `addMoneyLink` TEXT, `roomLink` TEXT, `matchJoinLink` TEXT)";
    }

    public static synchronized PaymentDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), PaymentDatabase.class, "payment_database").build();
        }
        return instance;
    }

    public PaymentDao paymentDao() {
        return new PaymentDaoImpl(this);
    }
}
