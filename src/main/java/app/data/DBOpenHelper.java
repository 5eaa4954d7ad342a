package app.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teltano.notdrink.app.App;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Raising NUMDB above the stored "create_db" value makes the next open copy the bundled database
 * from assets over the existing file.
 */
@SuppressLint("SdCardPath")
public class DBOpenHelper extends SQLiteOpenHelper {
    private static final int NUMDB = 3;

    private static String DB_PATH;
    private static String DB_FOLDER;
    private static String DB_ASSETS_PATH;
    private SQLiteDatabase database;
    public final Context context;


    DBOpenHelper(Context context, String name)
    {
        super(context, name, null, 1);
        this.context = context;
        DB_PATH = context.getDatabasePath(name).getPath();
        DB_FOLDER = context.getDatabasePath(name).getParent();
        DB_ASSETS_PATH = "db/" + name;
    }

    /**
     * The first call copies the file if needed, then opens it read-write and caches the handle.
     * Later calls return the same handle until close(). A failed copy throws SQLException.
     */
    public SQLiteDatabase openDataBase() throws SQLException {
        if(database == null) {
            createDataBase();
            database = SQLiteDatabase.openDatabase(
                    DB_PATH,
                    null,
                    SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    private void createDataBase() {
        // The stored value defaults to 0, so a fresh install always copies.
        int copiedVersion = App.preferences.getInt("create_db", 0);
        if (copiedVersion < NUMDB) {
            //Копируем только в том случае, если база в папке assets обновлена, т.е. NUMDB изменена
            try {
                copyDataBase();
            } catch (IOException e) {
                // A failed copy is not opened as if it were whole; the next open copies again.
                throw new SQLException("Error copying database", e);
            }
        }
        // Opening through the helper creates the file if no copy exists. It is closed at once
        // because openDataBase opens its own handle by path.
        SQLiteDatabase db = this.getReadableDatabase();
        db.close();
    }

    private void copyDataBase() throws IOException{

        try {
            //Open your local db as the input stream
            InputStream myInput = new BufferedInputStream(context.getAssets().open(DB_ASSETS_PATH));

            // Databases folder
            File f = new File(DB_FOLDER);

            //Create the folder if it does not exist
            if (!f.exists()) {
                f.mkdir();
            }

            //Open the db file as the output stream
            OutputStream myOutput = new BufferedOutputStream(new FileOutputStream(DB_PATH));

            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer))>0){
                myOutput.write(buffer, 0, length);
            }

            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
            // The version is stored only after the whole copy and both closes succeed, so a failed
            // copy is retried on the next open.
            App.preferences.edit().putInt("create_db", NUMDB).apply();
        } catch (IOException e) {
            throw e;
        }

    }

    @Override
    public synchronized void close() {
        // Closes the cached handle as well as any handle the helper itself holds. The cache is
        // cleared, so a later openDataBase opens a new handle.
        if(database != null) database.close();
        database = null;
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }



}
