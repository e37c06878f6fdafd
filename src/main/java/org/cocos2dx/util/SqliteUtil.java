/*
 * Copies the bundled assets file db/save.db into the app's database directory the first time it is
 * needed, leaving any existing file alone. It reads the application context through
 * TestCCandroid.context, so it must run after that activity's onCreate.
 */
package org.cocos2dx.util;

import android.content.Context;

import com.garrobex.and.TestCCandroid;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SqliteUtil {

	public static void copySqlite(){
        String PARENT_PATH = "db/";
        String DB_NAME = "save.db";
        
        Context ctx = TestCCandroid.context.getApplicationContext();
        File outFile = ctx.getDatabasePath(DB_NAME);
        
        // getDatabasePath does not create the databases folder, so it is created here before the
        // FileOutputStream opens the file.
        outFile.getParentFile().mkdirs();
        
        boolean bExist = outFile.exists();
        
        try {
            // An existing save.db is never overwritten, which keeps saved progress across
            // launches.
            if (!bExist)
            {
                try (InputStream is = ctx.getAssets().open(PARENT_PATH + DB_NAME);
                    FileOutputStream out = new FileOutputStream(
                                    outFile)) {
                    byte buf[] = new byte[4096];
                    int len;
                    // Copies in 4096-byte chunks until read returns -1; try-with-resources closes
                    // both streams even when the copy throws.
                    while ((len = is.read(buf)) != -1) {
                            out.write(buf, 0, len);
                    }
                    out.flush();
                }
            }

    } catch (IOException e) {
            // A copy that failed partway leaves no truncated save.db, so the next run copies again.
            outFile.delete();
            e.printStackTrace();
    }
	}
}
