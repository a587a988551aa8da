package com.tormerio.activity;

import com.tormerio.app.framework.activity.HSActivity;

/**
 * The activity base under the name com.tormerio.activity; the same as HSActivity.
 */
public class BaseActivity extends HSActivity {
}
