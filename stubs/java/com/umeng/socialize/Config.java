// Stands in for Config of the Umeng share SDK: the dialog shown while a platform opens.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {

    public static Dialog dialog;
}
