/** Stand-in for the host app's AHSQLiteOpenHelper (com.calbedor.mainlib.common.stroage): the SQLiteOpenHelper base of the plug-in's databases, files under the app's database folder. */
package com.calbedor.mainlib.common.stroage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class AHSQLiteOpenHelper extends SQLiteOpenHelper {
    public AHSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
