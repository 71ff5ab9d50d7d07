package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.medicineserve.BeanApplication;

/**
 * Stand-in for LitePal's Connector, written for this app: opens the app's own SQLite database
 * ("medicineserve.db") on the Application context. Tables are made by DataSupport on first use.
 */
public class Connector {

    private static Context context;
    private static SQLiteOpenHelper helper;

    public static synchronized SQLiteDatabase getDatabase() {
        Context ctx = BeanApplication.getContext();
        if (helper == null || ctx != context) {
            context = ctx;
            helper = new SQLiteOpenHelper(ctx, "medicineserve.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
