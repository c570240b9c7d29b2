package com.brinelio.android.base;

import android.app.Application;

/**
 * The base Application of the maker's apps; the app's own Application does its set-up on top of it.
 */
public class BaseApplication extends Application {
}
