/*
 * The three steps share the database field. The method named DBManager opens the database and
 * stores the handle. query reads provinces through the handle passed to it. initPCD then runs one
 * query per province and one per city on the stored handle and closes it at the end. So initPCD
 * can run only once per opening, and calling it before DBManager(packageName) leaves the field
 * null. Province, City and District objects are created only here, through their package-private
 * constructors.
 */
package com.quaritix.quaritix.entity.address;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Reads the province / city / district lists of the address pickers from the region database
 * shipped as the asset region.db (tables province(id, name), city(id, province_id, name) and
 * district(id, city_id, name)). The asset is copied into the app's database folder on first use.
 * Callers run DBManager(packageName), then query, then initPCD.
 */
public class DBManager {

    /**
     * Used both as the asset name and as the file name in the app's database folder.
     */
    public static final String DB_NAME = "region.db";

    private Context context;
    /**
     * Set by DBManager(packageName), then read and closed by initPCD.
     */
    private SQLiteDatabase database;

    public DBManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the region database read-only, copying it from the assets first when the database
     * folder of the package (the app's own; callers pass getPackageName()) does not hold it yet.
     */
    public SQLiteDatabase DBManager(String packageName) {
        File dbFile = context.getDatabasePath(DB_NAME);
        // An existing file is reused as it is; only a missing file triggers the copy.
        if (!dbFile.exists()) {
            copyAsset(dbFile);
        }
        // Opened read-only because the pickers only query it; passing null as the cursor factory
        // selects the default one.
        database = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        return database;
    }

    private void copyAsset(File dbFile) {
        // The database folder may not exist yet on a fresh install; if it already exists, mkdirs
        // returns false and that result is ignored.
        dbFile.getParentFile().mkdirs();
        // try-with-resources closes both streams even when the copy fails.
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the asset. Data is copied in chunks of up to 8192
            // bytes; for example, a 20000-byte asset is written as 8192, 8192 and 3616 bytes.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // A partial file would pass the exists check on the next run, so it is deleted before
            // the failure is rethrown as an unchecked exception.
            dbFile.delete();
            throw new IllegalStateException("cannot copy the asset " + DB_NAME, e);
        }
    }

    /**
     * All provinces, in the order of their ids, still without cities.
     */
    public ArrayList<Province> query(SQLiteDatabase db) {
        ArrayList<Province> provinces = new ArrayList<>();
        // Ordering by id keeps the picker order stable, just as the city and district queries in
        // initPCD do.
        Cursor cursor = db.rawQuery("SELECT id, name FROM province ORDER BY id", null);
        // finally closes the cursor even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                // Column 0 is the id and column 1 the name, in the order selected.
                provinces.add(new Province(cursor.getInt(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return provinces;
    }

    /**
     * Fills each province with its cities and each city with its districts from the database that
     * DBManager(packageName) opened, then closes it. Returns the same list.
     */
    public ArrayList<Province> initPCD(ArrayList<Province> provinces) {
        for (Province province : provinces) {
            // One query per province, with its id bound as a string argument; cities are appended
            // to the province's existing list in id order.
            Cursor cities = database.rawQuery("SELECT id, name FROM city WHERE province_id = ? ORDER BY id",
                    new String[]{String.valueOf(province.getId())});
            try {
                while (cities.moveToNext()) {
                    province.getCities().add(new City(cities.getInt(0), cities.getString(1)));
                }
            } finally {
                cities.close();
            }
            // Districts are loaded only after all of this province's cities have been read, with
            // one query per city.
            for (City city : province.getCities()) {
                Cursor districts = database.rawQuery("SELECT name FROM district WHERE city_id = ? ORDER BY id",
                        new String[]{String.valueOf(city.getId())});
                try {
                    while (districts.moveToNext()) {
                        // Only the name is selected, because District keeps no id.
                        city.getDistricts().add(new District(districts.getString(0)));
                    }
                } finally {
                    districts.close();
                }
            }
        }
        // Once this runs, both the handle returned by DBManager(packageName) and the stored field
        // are closed; loading again needs a new opening.
        database.close();
        return provinces;
    }
}
