// A small replacement for the LitePal library's Connector.
package litepal.tablemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import litepal.LitePalApplication;
import litepal.crud.DataSupport;

/**
 * Opens the one app database (name, version and model classes from assets/litepal.xml) and keeps a table per
 * model class in step with its fields.
 */
public class Connector {

    private static final String TAG = "LitePal";

    private static SQLiteOpenHelper helper;
    private static Context helperContext;
    private static final Set<String> readyTables = new HashSet<>();

    public static SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public static synchronized SQLiteDatabase getWritableDatabase() {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            open(context);
        }
        return helper.getWritableDatabase();
    }

    /** The table of a model class, created or widened to its fields when first used. */
    public static synchronized String tableOf(Class<?> modelClass) {
        SQLiteDatabase db = getWritableDatabase();
        String table = modelClass.getSimpleName();
        if (!readyTables.contains(table)) {
            ensureTable(db, modelClass);
            readyTables.add(table);
        }
        return table;
    }

    private static void open(Context context) {
        // With no litepal.xml, or one without a dbname tag, the name stays litepal, whereas
        // LitePal throws when the file or its dbname is missing.
        String dbName = "litepal";
        int version = 1;
        List<String> mappings = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                String tag = parser.getName();
                if ("dbname".equals(tag)) {
                    dbName = parser.getAttributeValue(null, "value");
                } else if ("version".equals(tag)) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                } else if ("mapping".equals(tag)) {
                    mappings.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "no usable assets/litepal.xml, tables are made on first use", e);
        }
        if (!dbName.endsWith(".db")) dbName += ".db";
        if (helper != null) helper.close();
        readyTables.clear();
        helperContext = context;
        helper = new SQLiteOpenHelper(context, dbName, null, version) {
            // Both callbacks do nothing; LitePal creates mapped tables here and changes them on a
            // version rise, but this stub creates tables and adds missing columns only through
            // ensureTable, never dropping one.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String name : mappings) {
            try {
                Class<?> c = Class.forName(name);
                ensureTable(db, c);
                readyTables.add(c.getSimpleName());
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "mapped class not found: " + name);
            }
        }
    }

    private static void ensureTable(SQLiteDatabase db, Class<?> modelClass) {
        String table = modelClass.getSimpleName();
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (c.moveToNext()) existing.add(c.getString(c.getColumnIndex("name")).toLowerCase(Locale.US));
        }
        List<Field> fields = DataSupport.columnFields(modelClass);
        if (existing.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE \"").append(table)
                    .append("\" (id integer primary key autoincrement");
            for (Field f : fields) {
                sql.append(", \"").append(DataSupport.columnName(f)).append("\" ").append(DataSupport.columnType(f));
            }
            db.execSQL(sql.append(")").toString());
        } else {
            for (Field f : fields) {
                if (!existing.contains(DataSupport.columnName(f))) {
                    db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + DataSupport.columnName(f)
                            + "\" " + DataSupport.columnType(f));
                }
            }
        }
    }
}
