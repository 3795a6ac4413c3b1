/*
 * Stores one flag in a private SharedPreferences file, telling whether the app is being launched
 * for the first time. The constructor opens the file and an editor once, and both are reused by
 * the setter and getter.
 */
package com.welletro.relax;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE=Context.MODE_PRIVATE;

    private static final String PREF_NAME=	"The world of music";
    private  static final  String IS_FIRST_TIME_LAUNCH="IsFirstTimeLaunch";

    public PrefManager(Context context)
    {
        this._context = context;
        pref=_context.getSharedPreferences(PREF_NAME,PRIVATE_MODE);
        editor=pref.edit();
    }
    public void setFirstTimeLaunch(boolean isFirstTime)
    {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH,isFirstTime);
        // commit() writes to storage synchronously before returning, so a read straight after sees
        // the new value.
        editor.commit();
    }

    public boolean isFirstTimeLaunch(){
        // A missing key yields true, so this reports a first launch until setFirstTimeLaunch has
        // stored a value.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH,true);
    }

}
