package com.velvono.common.utils;

import android.os.Bundle;

/** A callback that takes its arguments in a Bundle. */
public interface RunnableBundle {
    void run(Bundle b);
}
